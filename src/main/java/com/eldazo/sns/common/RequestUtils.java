package com.eldazo.sns.common;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request signs: the parameters sorted by key, joined as k=v&, followed by the app key, then MD5.
 * The sign covers exactly the map given, which callers keep equal to the parameters sent.
 */
public class RequestUtils {

    /** Sign key of the community API (config placeholder). */
    public static final String APP_KEY = "YOUR_COMMUNITY_SIGN_KEY";
    /** Sign key of the mall API (config placeholder). */
    public static final String ELDAZO_APP_KEY = "YOUR_MALL_SIGN_KEY";

    /** Sign of a community request. */
    public static String getRequestSign(Map<String, String> map) {
        return sign(map, APP_KEY);
    }

    /** Sign of a community request sent without the member id (sendRequestNotMember). */
    public static String getRequestSigns(Map<String, String> map) {
        return sign(map, APP_KEY);
    }

    /** Sign of a mall request. */
    public static String getRequestSignEldazo(Map<String, String> map) {
        return sign(map, ELDAZO_APP_KEY);
    }

    private static String sign(Map<String, String> map, String key) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        builder.append("key=").append(key);
        return CommUtil.MD5(builder.toString());
    }
}
