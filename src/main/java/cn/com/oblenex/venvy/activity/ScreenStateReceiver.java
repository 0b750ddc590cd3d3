/*
 * Tracks screen-off and screen-on broadcasts in screenOn, which starts as true. A screen-off
 * broadcast also stops playback on the activity, and any other action is ignored.
 */
package cn.com.oblenex.venvy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenStateReceiver extends BroadcastReceiver {
	final VenvyVideoActivity activity;
	boolean screenOn = true;

	ScreenStateReceiver(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			this.screenOn = false;
			activity.stopPlayback();
		} else if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			this.screenOn = true;
		}
	}
}
