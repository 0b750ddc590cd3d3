/*
 * Static helpers that read an Activity's manifest meta-data (app key and bundle id), make
 * millisecond timestamps, encode maps to JSON, format durations and check for empty strings.
 */
package cn.com.oblenex.venvy.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.text.SimpleDateFormat;
import java.util.Map;

public final class CommonUtils {
    public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    public static String getTimestamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns null when the package manager cannot find the component; the printed stack trace is
     * the only sign of that.
     */
    private static ActivityInfo getActivityInfo(Activity activity) {
        ActivityInfo activityInfo = null;
        try {
            activityInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return activityInfo;
    }

    public static <T> String toJson2(Map<String, T> map) {
        GsonBuilder builder = new GsonBuilder();
        // With HTML escaping off, characters such as < and = stay literal in the JSON output.
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(map);
    }

    public static String getAppKey(Activity activity) {
        ActivityInfo activityInfo = getActivityInfo(activity);
        Bundle bundle = activityInfo.metaData;
        // Expects the activity lookup to succeed; missing meta-data or a missing key yields null.
        String appKey = bundle == null ? null : bundle.getString("app_key");
        return appKey;
    }

    public static String formatDuration(long millis) {
        // Truncates to whole seconds: 3725000 ms is 1 h 2 m 5 s and gives 01:02:05, while 65000 ms
        // gives 01:05 with no hour field.
        int totalSeconds = (int) (millis / 1000);
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public static String getBundleId(Activity activity) {
        ActivityInfo activityInfo = getActivityInfo(activity);
        Bundle bundle = activityInfo.metaData;
        String bundleId = bundle == null ? null : bundle.getString("app_bundleId");
        return bundleId;
    }

    public static boolean isEmpty(String input) {
        return input == null || input.length() == 0;
    }
}
