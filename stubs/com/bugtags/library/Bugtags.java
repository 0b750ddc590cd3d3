// Stand-in for the Bugtags crash/bug reporting SDK: starting it is a no-op, nothing is reported.
package com.bugtags.library;

import android.app.Application;

public class Bugtags {

    public static void start(String appKey, Application application, int invocationEvent,
            BugtagsOptions options) {
    }
}
