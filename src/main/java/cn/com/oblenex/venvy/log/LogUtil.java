/*
 * Static logging helpers that write under the tag MediaSdk, with sLogEnabled gating the two error
 * methods.
 */
package cn.com.oblenex.venvy.log;

import android.util.Log;

public final class LogUtil {

    private static boolean sLogEnabled = true;

    public static void logError(String tag, Throwable throwable) {
        if (sLogEnabled) Log.e("MediaSdk", tag, throwable);
    }

    public static void logError(Throwable throwable) {
        if (sLogEnabled) Log.e("MediaSdk", "", throwable);
    }

    /**
     * logDebug does not check sLogEnabled.
     */
    public static void logDebug(String debug) {
        Log.d("MediaSdk", debug);
    }
}
