/*
 * Clamps with Math.max, then hands the time to CommonUtils.formatDuration.
 */
package cn.com.oblenex.venvy.util;

public final class TimeUtils {
    /** Player time as "mm:ss", or "hh:mm:ss" from an hour on; negative values show as 00:00. */
    public static String formatTime(long millis) {
        return CommonUtils.formatDuration(Math.max(0, millis));
    }
}
