// Stand-in for the TalkingData analytics SDK: the app reports its start and each screen's
// resume/pause here; nothing is collected or sent, every call is a no-op.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
