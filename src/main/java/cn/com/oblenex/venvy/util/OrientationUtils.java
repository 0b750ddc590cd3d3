/*
 * Helpers that flip an Activity's requested orientation and check whether the current
 * configuration is portrait.
 */
package cn.com.oblenex.venvy.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public final class OrientationUtils {

    /**
     * 页面切换方向
     */
    public static void toggleOrientation(Activity activity) {
        // Any request other than fixed landscape, including sensor or unspecified, switches to
        // landscape; only landscape switches back to portrait.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 判断竖屏还是横屏
     */
    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
