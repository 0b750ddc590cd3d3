/*
 * Takes the player service from the LocalBinder, stores it on the activity and sets serviceBound;
 * a disconnect clears both. If the surface is ready, a URI is set and mUrlPlatform is 2 or 3, it
 * copies the URI into playUrl and queues code 0 to open the video. Otherwise no playback is
 * started here.
 */
package cn.com.oblenex.venvy.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.oblenex.venvy.service.LocalBinder;

final class PlayerServiceConnection implements ServiceConnection {
	final VenvyVideoActivity activity;

	PlayerServiceConnection(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		activity.playerService = ((LocalBinder)service).getService();
		activity.serviceBound = true;
		if(activity.surfaceReady && activity.mUri != null && (activity.mUrlPlatform == 2 || activity.mUrlPlatform == 3)) {
			activity.playUrl = activity.mUri.toString();
			// Code 0 reads playUrl, so it must be set before this message is sent.
			activity.mPlayerHandler.sendEmptyMessage(0);
		}

	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		activity.playerService = null;
		activity.serviceBound = false;
	}
}
