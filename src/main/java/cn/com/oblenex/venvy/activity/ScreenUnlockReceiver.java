/*
 * Resumes playback on every broadcast it receives, but only while isActivityOnTop reports the
 * activity in front; the intent's action is not checked.
 */
package cn.com.oblenex.venvy.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ScreenUnlockReceiver extends BroadcastReceiver {
	final VenvyVideoActivity activity;

	ScreenUnlockReceiver(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if(this.activity.isActivityOnTop()) {
			activity.startPlayback();
		}
	}
}
