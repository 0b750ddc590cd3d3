/*
 * Turns PlayerCallback events into message codes sent to the activity's mPlayerHandler, plus a few
 * direct calls on the activity. When buffering starts, it queues code 11 and stops playback. When
 * buffering ends, it queues code 13 and restarts playback if the player is not in a playback
 * state. A ready video queues code 2 and starts the background thread only when tags exist, and
 * completion marks the activity completed and finishes with -1.
 */
package cn.com.oblenex.venvy.activity;

import cn.com.oblenex.venvy.service.PlayerCallback;

final class PlayerEventListener implements PlayerCallback {
	final VenvyVideoActivity activity;

	PlayerEventListener(VenvyVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onBufferingStart() {
		activity.mPlayerHandler.sendEmptyMessage(11);
		activity.stopPlayback();
	}

	@Override
	public final void onVideoReady() {
		activity.mPlayerHandler.sendEmptyMessage(2);
		
		if(activity.mTags.size() > 0) {
			activity.startBackgroundThread();
		}
	}

	@Override
	public final void onVideoSizeChanged() {
		if(activity.surfaceView != null) {
			activity.refreshVideoLayout();
		}
	}

	@Override
	public final void onPlaybackCompleted() {
		activity.completed = true;
		activity.finishWithResult(-1);
	}

	@Override
	public final void onBeforeReset() {
		activity.mPlayerHandler.sendEmptyMessage(21);
	}

	@Override
	public final void onPlaybackError(int code) {
		// Error -10000 queues code 0 so the video is opened again; every other error code queues
		// 3.
		if(code == -10000) {
			activity.mPlayerHandler.sendEmptyMessage(0);
		}else {
			activity.mPlayerHandler.sendEmptyMessage(3);
		}
		
	}

	@Override
	public final void onOpening() {
		activity.mPlayerHandler.sendEmptyMessage(1);
	}

	@Override
	public final void onAfterReset() {
		activity.mPlayerHandler.sendEmptyMessage(22);
	}

	@Override
	public final void onBufferingEnd() {
		activity.mPlayerHandler.sendEmptyMessage(13);
		if(activity.playerService != null && !activity.playerService.isInPlaybackState()) {
			activity.startPlayback();
			activity.hideLoading();
		}
	}
}
