// Stand-in for the Xiaomi push SDK (MiPush): registration is a no-op, no push ever arrives.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
