// Stand-in for the Sina Weibo SDK: its debug logger, writing to logcat.
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
