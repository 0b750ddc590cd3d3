/*
 * Broadcast receiver that restarts playback through resumeIfReady, but only while the fragment's
 * activity is on top.
 */
package cn.com.oblenex.venvy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class UserPresentReceiver extends BroadcastReceiver {
    final VenvyVideoFragment fragment;

    UserPresentReceiver(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Any broadcast received resumes playback when canResume allows it. The intent's contents
        // are not read.
        if(this.fragment.isTopActivity()) {
            this.fragment.resumeIfReady();
        }

    }
}
