// Stand-in for the TuSdk photo-editing SDK: no licence key or resources to load, so starting the
// SDK and switching its debug log are no-ops (TLog always writes to logcat).
package org.lasque.tusdk.core;

import android.content.Context;

public class TuSdk {

    public static void init(Context context, String appKey) {
    }

    public static void enableDebugLog(boolean enable) {
    }
}
