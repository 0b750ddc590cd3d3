/*
 * Tracks screen state for the fragment: screen-off broadcasts clear screenOn and pause playback,
 * while screen-on broadcasts only set screenOn back, leaving playback paused.
 */
package cn.com.oblenex.venvy.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenReceiver extends BroadcastReceiver {
    final VenvyVideoFragment fragment;
    /**
     * Starts true, taking the screen to be on when the receiver is created.
     */
    boolean screenOn;

    ScreenReceiver(VenvyVideoFragment fragment) {
        super();
        this.screenOn = true;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            this.screenOn = false;
            this.fragment.pausePlayback();
        } else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            this.screenOn = true;
        }

    }
}
