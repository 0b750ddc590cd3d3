/*
 * Bridges player service callbacks to PlayerHandler by message code: opening is 1, ready 2, open
 * or load failure 0 or 3, buffering start 11 and end 13, and the resets 21 and 22. Buffering,
 * completion and size changes also call the fragment at once, on the callback's own thread.
 */
package cn.com.oblenex.venvy.fragment;

import cn.com.oblenex.venvy.service.PlayerCallback;

/**
 * Turns player events into handler message codes, so UI work runs on the handler's thread. A few
 * events act on the fragment directly.
 */
final class PlayerCallbackImpl implements PlayerCallback {
    final VenvyVideoFragment fragment;

    PlayerCallbackImpl(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPlaybackError(int status) {
        // -10000 is the only status that opens the video. Any other value takes the load-failure
        // path (3).
        if(status == -10000) {
            this.fragment.mPlayerHandler.sendEmptyMessage(0);
        } else {
            this.fragment.mPlayerHandler.sendEmptyMessage(3);
        }

    }

    @Override
    public final void onBufferingEnd() {
        // Code 13 lets the handler stop the buffer poll that 11 started.
        this.fragment.mPlayerHandler.sendEmptyMessage(13);
        // Resumes only when the player exists and is not already in a playback state.
        if(this.fragment.player != null && !this.fragment.player.isInPlaybackState()) {
            this.fragment.resumeIfReady();
            this.fragment.dismissQualityDialog();
        }
    }

    @Override
    public final void onBufferingStart() {
        // Code 11 shows the quality panel and starts the 100 ms buffer poll, and pausing right
        // after keeps the video still while it fills.
        this.fragment.mPlayerHandler.sendEmptyMessage(11);
        this.fragment.pausePlayback();
    }

    @Override
    public final void onAfterReset() {
        // PlayerHandler has no case for 22 either, so it ends at the default return.
        this.fragment.mPlayerHandler.sendEmptyMessage(22);
    }

    @Override
    public final void onBeforeReset() {
        // PlayerHandler has no case for 21, so the message falls to the default return.
        this.fragment.mPlayerHandler.sendEmptyMessage(21);
    }

    @Override
    public final void onOpening() {
        this.fragment.mPlayerHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onVideoReady() {
        // Code 2 hides the loading view, starts the player and sets up the controller.
        this.fragment.mPlayerHandler.sendEmptyMessage(2);
        // The tag thread starts only when there are tags.
        if(this.fragment.mTags.size() > 0) {
            this.fragment.startBackgroundThread();
        }

    }

    @Override
    public final void onPlaybackCompleted() {
        // The fragment is marked before the player is stopped, and stop runs only on an
        // initialized player.
        this.fragment.setPlayedToEnd();
        if(this.fragment.player.isInitialized()) {
            this.fragment.player.stop();
        }

    }

    @Override
    public final void onVideoSizeChanged() {
        if(this.fragment.mSurfaceView != null) {
            this.fragment.updateVideoSize();
        }

    }
}
