// Stand-in for the Sina Weibo SDK: the sign-in. There is no Weibo client or web page: authorize
// signs in a local account named after the platform (uid "local_sinaweibo", a local token valid
// for 30 days) and, as the real SDK does, answers later on the main looper with that account.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * The activity and authInfo go unused, and onCancel or onWeiboException never come, while the
     * real sign-in can be cancelled or fail.
     */
    public void authorize(final WeiboAuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle values = new Bundle();
                values.putString("uid", "local_sinaweibo");
                values.putString("access_token", "local_sinaweibo_token");
                values.putString("expires_in", String.valueOf(30L * 24 * 3600));
                listener.onComplete(values);
            }
        });
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        // authorize starts no client activity, so no result comes back here.
    }
}
