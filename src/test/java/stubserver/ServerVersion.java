/*
 * Lets tests overwrite the version record in the stub server's db while holding the StubServer
 * class lock.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Test access to the version record that the local server's 11052 answers from (its state is package-private). */
public final class ServerVersion {
    /** Puts a newer version into the server's state: its id, name, file and the app version codes that must / may update. */
    public static void put(int vId, String version, String file, List<Integer> force, List<Integer> optional) {
        synchronized (StubServer.class) {
            JSONObject v = StubServer.db.getJSONObject("version");
            v.put("v_id", vId);
            v.put("version", version);
            v.put("file", file);
            // Each list is copied into a List<Object> for the JSONArray constructor, so the stored
            // record does not hold the caller's list.
            v.put("force_update", new JSONArray(new java.util.ArrayList<Object>(force)));
            v.put("selecte_update", new JSONArray(new java.util.ArrayList<Object>(optional)));
        }
    }
}
