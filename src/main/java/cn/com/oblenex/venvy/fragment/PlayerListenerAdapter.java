package cn.com.oblenex.venvy.fragment;

import cn.com.oblenex.venvy.service.PlayerCallback;

/**
 * Turns player events into handler message codes, so UI work runs on the handler's thread. A few
 * events act on the fragment directly.
 */
final class PlayerListenerAdapter implements PlayerCallback {
    final VenvyVideoFragment fragment;

    PlayerListenerAdapter(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatusChanged(int status) {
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
        this.fragment.mPlayerHandler.sendEmptyMessage(13);
        // Resumes only when the player exists and is not already in a playback state.
        if(this.fragment.player != null && !this.fragment.player.isInPlaybackState()) {
            this.fragment.resumeIfReady();
            this.fragment.dismissQualityDialog();
        }
    }

    @Override
    public final void onBufferingStart() {
        this.fragment.mPlayerHandler.sendEmptyMessage(11);
        this.fragment.pausePlayback();
    }

    @Override
    public final void onProgressUpdate() {
        this.fragment.mPlayerHandler.sendEmptyMessage(22);
    }

    @Override
    public final void onPrepared() {
        // FragmentHandler has no case for 21, so the message falls to the default return.
        this.fragment.mPlayerHandler.sendEmptyMessage(21);
    }

    @Override
    public final void onStart() {
        this.fragment.mPlayerHandler.sendEmptyMessage(1);
    }

    @Override
    public final void onPlaybackStart() {
        this.fragment.mPlayerHandler.sendEmptyMessage(2);
        // The tag thread starts only when there are tags.
        if(this.fragment.mTags.size() > 0) {
            this.fragment.startTagThread();
        }

    }

    @Override
    public final void onPlaybackEnd() {
        this.fragment.onPlaybackCompleted();
        if(this.fragment.player.isInitialized()) {
            this.fragment.player.stop();
        }

    }

    @Override
    public final void onSizeChanged() {
        if(this.fragment.surfaceView != null) {
            this.fragment.updateVideoSize();
        }

    }
}
