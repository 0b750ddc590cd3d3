/*
 * Reports the pixel size of the default display, including the area taken by system bars where the
 * platform exposes it. API 17 and above read the real metrics directly. Older versions call
 * getRawWidth and getRawHeight by reflection and fall back to the resource display metrics if that
 * fails.
 */
package cn.com.oblenex.venvy.widget;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public final class DisplayUtil {

    /**
     * 获取屏幕的实际尺寸（宽，高）
     */
    public static Pair<Integer, Integer> getDisplaySize(Context context) {
        // getRealMetrics exists only from API 17, hence the version check; its size is not reduced
        // by the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getRealMetrics(metrics);
            return new Pair<>(metrics.widthPixels, metrics.heightPixels);
        } else {
            return getRawDisplaySize(context);
        }
    }

    private static Pair<Integer, Integer> getRawDisplaySize(Context context) {
        try {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = manager.getDefaultDisplay();
            // getMethod throws when the method is absent and invoke wraps failures in its own
            // exception; either case lands in the catch below.
            Method getRawWidth = Display.class.getMethod("getRawWidth");
            Method getRawHeight = Display.class.getMethod("getRawHeight");
            Integer width = (Integer) getRawWidth.invoke(display);
            Integer height = (Integer) getRawHeight.invoke(display);
            return new Pair<>(width, height);
        } catch (Exception e) {
            // These resource metrics can leave out the system bars, so the fallback may be smaller
            // than the full panel.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            return new Pair<>(metrics.widthPixels, metrics.heightPixels);
        }
    }
}
