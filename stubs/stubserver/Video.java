// Local replacement server for the app's hosts, for runs and tests: the video SDK's host (service.example/api/...).
package stubserver;

import static stubserver.StubServer.*;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

/** Video SDK API: a played URL gets an id once; parse hands the URL back in two qualities; tags and their dialogs are stored. */
class Video {

    static Object handle(String path, Req r) {
        if (path.equals("videos") || path.equals("videos/local")) {
            JSONObject v = video(decode(r.str("url")));
            String url = v.getString("url");
            return obj("msg", obj("_id", "" + v.getLongValue("id"), "source", new JSONArray(List.of(obj("link", url))),
                    "localInfo", obj("url", url)));
        }
        if (path.equals("videos/parse")) {
            String url = decode(r.str("url"));
            JSONObject stored = find("videos", "url", url.replaceAll(".*/media/", ""));
            // youku's standard (Mobile-m3u8-SD) and high (Mobile-m3u8-MP4-HD) qualities, one segment each
            return obj("msg", obj("site", "youku", "title", stored == null ? "" : stored.getString("title"),
                    "segs", obj("Mobile-m3u8-SD", new JSONArray(List.of(obj("url", url + "?quality=sd", "seconds", "0"))),
                            "Mobile-m3u8-MP4-HD", new JSONArray(List.of(obj("url", url, "seconds", "0"))))));
        }
        if (path.equals("tags")) {
            JSONArray tags = new JSONArray();
            for (JSONObject t : rows("sdk_tags")) {
                if (t.getString("v").equals(r.str("v"))) {
                    tags.add(t);
                }
            }
            return obj("msg", tags);
        }
        if (path.startsWith("dgs/")) {
            JSONObject dg = find("sdk_dgs", "_id", path.substring(4));
            return dg == null ? null : obj("msg", dg);
        }
        if (path.startsWith("report/")) {
            // kept as sent: tag click/show (tagId), link click (linkId, videoId), video start (videoId)
            JSONObject report = new JSONObject(new java.util.HashMap<String, Object>(r.p));
            report.put("kind", path.substring(7));
            insert("sdk_reports", report);
            return obj("msg", "ok");
        }
        return null;
    }

    /** The stored SDK video of a URL, created on first use. */
    static JSONObject video(String url) {
        JSONObject v = find("sdk_videos", "url", url);
        return v != null ? v : insert("sdk_videos", obj("url", url));
    }

    /** Base64 of "scheme:ssp" (plain or URL-safe); text that is not Base64 is taken as is. */
    static String decode(String s) {
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            try {
                return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e2) {
                return s;
            }
        }
    }
}
