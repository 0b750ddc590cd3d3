/*
 * Asks ActivityManager whether a named process runs in the foreground and whether a given activity
 * class sits on top of the front task.
 */
package cn.com.oblenex.venvy.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ProcessUtils {


    public static boolean isProcessRunning(Context context, String processName) {

        ActivityManager am = (ActivityManager) context
                .getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfos
                = am.getRunningAppProcesses();
        // An empty list means nothing matches; otherwise a process counts only if it is foreground
        // and its name matches exactly.
        if (processInfos.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : processInfos) {
            // Processes that are visible but not foreground never count, even when the name
            // matches.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(processName)) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True when the top activity of the app's front task is the named class.
     */
    public static boolean isTopActivity(Context context, String className) {
        ActivityManager am = (ActivityManager) context
                .getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Requests just one task, the front one; the class name must be fully qualified to match.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return false;
        }
        return className.equals(tasks.get(0).topActivity.getClassName());
    }
}
