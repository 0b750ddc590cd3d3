// Stand-in for ijkplayer's DebugLog: hands on to android.util.Log.
package tv.danmaku.ijk.media.player.pragma;

import android.util.Log;

/**
 * Always logs, unlike ijkplayer's DebugLog, which first checks its enable flags.
 */
public class DebugLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void dfmt(String tag, String fmt, Object... args) {
        Log.d(tag, String.format(fmt, args));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
