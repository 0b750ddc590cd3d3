/*
 * Static screen and API-level helpers. Two pairs report pixel sizes from different sources: the
 * resources' display metrics and the window manager's default display. The version checks compare
 * SDK_INT with fixed platform levels.
 */
package cn.com.oblenex.venvy.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DeviceUtil {
    /**
     * Rounds to the nearest pixel for positive values: 33 dp at density 1.5 is 49.5, plus 0.5
     * gives 50.
     */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Current width of the screen in px, following the orientation. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Width of the default display in px, as the window manager reports it. */
    public static int getDisplayWidth(Context context) {
        return displayMetrics(context).widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return displayMetrics(context).heightPixels;
    }

    private static DisplayMetrics displayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A fresh DisplayMetrics is filled by the default display on each call; the context must
        // offer WINDOW_SERVICE.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /** Low-profile and hidden-navigation system UI flags (API 14). */
    public static boolean supportsSystemUiVisibility() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /** Layout-hide-navigation flag for the popup's window type (API 16). */
    public static boolean isWindowLayoutTypeSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * Gives the same answer as isWindowLayoutTypeSupported, which it calls.
     */
    public static boolean supportsWindowLayoutType() {
        return isWindowLayoutTypeSupported();
    }
}
