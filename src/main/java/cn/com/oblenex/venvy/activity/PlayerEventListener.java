package cn.com.oblenex.venvy.activity;

import cn.com.oblenex.venvy.service.PlayerCallback;

/**
 * Turns player callbacks into handler messages so the work runs on the handler's thread.
 */
final class PlayerEventListener implements PlayerCallback {
	final VenvyVideoActivity activity;

	PlayerEventListener(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.mPlayerHandler.sendEmptyMessage(11);
		activity.suspendPlayback();
	}

	@Override
	public final void onResumed() {
		activity.mPlayerHandler.sendEmptyMessage(2);
		
		if(activity.mTags.size() > 0) {
			activity.startTagThread();
		}
	}

	@Override
	public final void onPause() {
		if(activity.mSurfaceView != null) {
			activity.onPlayerPaused();
		}
	}

	@Override
	public final void onStopped() {
		activity.onPlayStopped();
		activity.exitWithCode(-1);
	}

	@Override
	public final void onBuffering() {
		activity.mPlayerHandler.sendEmptyMessage(21);
	}

	@Override
	public final void onError(int code) {
		// Error -10000 retries by reopening the video through code 0; every other code deletes the
		// cache and exits.
		if(code == -10000) {
			activity.mPlayerHandler.sendEmptyMessage(0);
		}else {
			activity.mPlayerHandler.sendEmptyMessage(3);
		}
		
	}

	@Override
	public final void onPrepared() {
		activity.mPlayerHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onSeekComplete() {
		activity.mPlayerHandler.sendEmptyMessage(22);
	}

	@Override
	public final void onCompletion() {
		// Sent first so the buffering poll stops even when the state refresh below is skipped.
		activity.mPlayerHandler.sendEmptyMessage(13);
		if(activity.mPlayerService != null && !activity.mPlayerService.isInPlaybackState()) {
			activity.refreshPlayState();
			activity.hideBufferingLoading();
		}
	}
}
