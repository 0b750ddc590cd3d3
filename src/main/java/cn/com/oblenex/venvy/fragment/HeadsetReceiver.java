/*
 * Pauses playback on a broadcast whose int extra "state" is 0, and calls resumeIfReady on state 1
 * only if the fragment was playing at that pause; the fragment's sdkReady field carries this
 * between broadcasts, and other states are ignored.
 */
package cn.com.oblenex.venvy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class HeadsetReceiver extends BroadcastReceiver {
    final VenvyVideoFragment fragment;

    HeadsetReceiver(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent != null && intent.hasExtra("state")) {
            int state = intent.getIntExtra("state", -1);
            if(state == 0) {
                this.fragment.sdkReady = this.fragment.isPlaying();
                this.fragment.pausePlayback();
            } else if(state == 1 && this.fragment.sdkReady) {
                this.fragment.resumeIfReady();
            }
        }

    }
}
