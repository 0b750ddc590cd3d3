/*
 * Thin wrappers over one private SharedPreferences file, which is fetched again on every call.
 * Writes use apply, so they reach disk in the background while later reads in the process already
 * see them.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's saved positions, in the SDK's own preferences file.
 */
public final class PreferenceUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("venvy_video_sdk", Context.MODE_PRIVATE);
    }

    /** The stored value, or 0 when there is none. */
    public static float getFloat(Context context, String key) {
        // A key stored with another type makes getFloat throw ClassCastException.
        return prefs(context).getFloat(key, 0);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
