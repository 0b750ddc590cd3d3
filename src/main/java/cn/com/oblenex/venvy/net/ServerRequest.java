/*
 * Two kinds of call share one signing step. fetchVideo hands its map and token to VideoApi
 * together with the caller's handler, so the dialog content comes back later. The four reports
 * each start a separate task on a path under REPORT_URL and return at once. Every map is a fresh
 * LinkedHashMap, so the signed JSON follows the put order inside each method.
 */
package cn.com.oblenex.venvy.net;

import android.os.Handler;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.oblenex.venvy.util.CommonUtils;
import cn.com.oblenex.venvy.util.MD5Util;

/**
 * Requests sent with the host's app key: the tag content request and the fire-and-forget
 * statistics. Each is signed like the VideoApi calls: the token covers the JSON of the values in
 * the order they are added, and the Appkey header carries the Base64 app key.
 */
public final class ServerRequest {
    private static final String REPORT_URL = "http://service.example/api/report/";

    /** Loads a tag's content (dialog); the answer arrives on the handler as message 400. */
    public static void fetchVideo(String dgId, String appKey, String bundleId, String base64AppKey, Handler handler) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("utctime", CommonUtils.getTimestamp());
        // The token is taken while the map holds only utctime; dgID and base64_appkey are added
        // afterwards and so are not part of the signed JSON.
        String token = MD5Util.vvcommontokenencryption(appKey, CommonUtils.toJson2(map), bundleId);
        map.put("dgID", dgId);
        map.put("base64_appkey", base64AppKey);
        VideoApi.fetchDg(map, token, handler);
    }

    /** A tag was clicked. */
    public static void reportTag(String tagId, String appKey, String bundleId, String base64AppKey) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // tagId goes in before utctime; swapping the two puts changes the JSON and with it the
        // token.
        map.put("tagId", tagId);
        map.put("utctime", CommonUtils.getTimestamp());
        new ReportTask(base64AppKey, sign(appKey, map, bundleId), map).execute(REPORT_URL + "tag/click");
    }

    /** A tag came on screen. */
    public static void reportTagShown(String tagId, String appKey, String bundleId, String base64AppKey) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("tagId", tagId);
        map.put("utctime", CommonUtils.getTimestamp());
        new StatsReportTask(base64AppKey, sign(appKey, map, bundleId), map).execute(REPORT_URL + "tag/show");
    }

    /** A link of a tag's content was clicked while the video played. */
    public static void reportLinkClick(String linkId, String videoId, String appKey, String bundleId, String base64AppKey) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("linkId", linkId);
        map.put("videoId", videoId);
        map.put("utctime", CommonUtils.getTimestamp());
        new LogReportTask(base64AppKey, sign(appKey, map, bundleId), map).execute(REPORT_URL + "link/click");
    }

    /** A video started to play. */
    public static void reportVideoStart(String videoId, String appKey, String bundleId, String base64AppKey) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("videoId", videoId);
        map.put("utctime", CommonUtils.getTimestamp());
        new PostParamsTask(base64AppKey, sign(appKey, map, bundleId), map).execute(REPORT_URL + "video/start");
    }

    /**
     * Uses the same token recipe as fetchVideo, but over the whole map, so every value of a report
     * is covered; each report calls it before anything else is added.
     */
    private static String sign(String appKey, Map<String, String> map, String bundleId) {
        return MD5Util.vvcommontokenencryption(appKey, CommonUtils.toJson2(map), bundleId);
    }
}
