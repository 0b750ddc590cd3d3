/*
 * Reads one of the stub server's stored tables, such as sdk_reports or sdk_tags, while holding the
 * StubServer class lock.
 */
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/** Test access to what the local server stored for the video SDK (its tables are package-private). */
public final class VideoRows {
    public static List<JSONObject> rows(String table) {
        synchronized (StubServer.class) {
            return StubServer.rows(table);
        }
    }
}
