/*
 * Listens for headset plug broadcasts and drives the player activity through its shared
 * wasPlayingBeforeUnplug flag. An unplug records whether video was running and then stops it. A
 * plug restarts playback only if that flag is set.
 */
package cn.com.oblenex.venvy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses playback when a headset is unplugged. It resumes on re-plug only if the video was playing
 * before.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {
    final VenvyVideoActivity activity;

    public HeadsetPlugReceiver(VenvyVideoActivity videoPlayerActivity) {
        activity = videoPlayerActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // ACTION_HEADSET_PLUG is sticky, so one arrives right after registering. Without a prior
        // unplug, state 1 then does nothing.
        if (intent == null || !intent.hasExtra("state")) {
            return;
        }
        int state = intent.getIntExtra("state", -1);
        // States other than 0 and 1 are ignored.
        switch (state) {
            case 0: { // pull out, pause video
                // This is read before stopPlayback because after stopping isPlaying would report
                // false, and a later plug would then never resume.
                activity.wasPlayingBeforeUnplug = activity.isPlaying();
                activity.stopPlayback();
                break;
            }
            case 1: { // plugged in
                if (activity.wasPlayingBeforeUnplug) {
                    activity.startPlayback();
                }
                break;
            }
        }
    }
}
