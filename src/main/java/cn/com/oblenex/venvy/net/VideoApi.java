/*
 * Entry points that build a request URL, create the matching AsyncTask around the caller's handler
 * and start it with execute, so each call returns at once and results arrive later as handler
 * messages. The GET endpoints take an id and utctime from the params map and put them URL-encoded
 * into the query or path. The POST endpoints pass the whole map to their task as a form body.
 * Since AsyncTask.execute must run on the main thread, so must these methods.
 */
package cn.com.oblenex.venvy.net;

import android.os.Handler;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public final class VideoApi {

    /**
     * The argument is used as the whole URL, neither encoded nor changed.
     */
    public static void fetchPlu(String base64_fmt, Handler pluTaskCall) {
        final PluTask pluTask = new PluTask(pluTaskCall);
        pluTask.execute(base64_fmt);
    }

    public static void fetchTags(Map<String, String> params, String token, Handler tagsTaskCall) {
        final TagsTask tagsTask = new TagsTask(params, token, tagsTaskCall);
        String vid = params.get("v");
        String utctime = params.get("utctime");
        // A missing v or utctime key makes encode return null, and string concatenation then
        // writes the text null into the query.
        tagsTask.execute("http://service.example/api/tags?v=" + encode(vid) + "&utctime=" + encode(utctime));
    }

    /**
     * params is not read here; VideosTask sends it as the form body to a fixed URL.
     */
    public static void fetchVideos(Map<String, String> params, String mAppKey, String mToken, Handler videosTaskCall) {
        final VideosTask task = new VideosTask(mAppKey, mToken, params, videosTaskCall);
        task.execute("http://service.example/api/videos");
    }

    public static void parseVideo(Map<String, String> params, String token, Handler parseTaskCall) {
        final ParseTask parseTask = new ParseTask(params, token, parseTaskCall);
        String url = params.get("url");
        String utctime = params.get("utctime");
        parseTask.execute("http://service.example/api/videos/parse?url=" + encode(url) + "&utctime=" + encode(utctime));
    }

    public static void fetchLocalVideos(Map<String, String> params, String mAppKey, String mToken, Handler localVideosTaskCall) {
        final LocalVideosTask task = new LocalVideosTask(mAppKey, mToken, params, localVideosTaskCall);
        task.execute("http://service.example/api/videos/local");
    }

    public static void fetchDg(Map<String, String> params, String token, Handler dgTaskCall) {
        final DgTask dgTask = new DgTask(params, token, dgTaskCall);
        String dgID = params.get("dgID");
        String utctime = params.get("utctime");
        // dgID is encoded as a form value, so a space in it becomes + rather than %20 even though
        // it sits in the path.
        dgTask.execute("http://service.example/api/dgs/" + encode(dgID) + "?utctime=" + encode(utctime));
    }

    /**
     * Null passes through unchanged. UTF-8 is supported on every Java platform, so the catch
     * exists only because the checked exception must be handled, with the raw value as its
     * fallback.
     */
    private static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

}
