/*
 * Handles playback reaching the end. Sets the owning view's current and target state to 5, the
 * completed code, then notifies the optional completion listener and the media controller, in that
 * order.
 */
package cn.com.oblenex.venvy.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class CompletionListener implements IMediaPlayer.OnCompletionListener{

    final VideoViewBase videoView;
    CompletionListener(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void onCompletion(IMediaPlayer mp) {
        DebugLog.d(VideoViewBase.TAG, "onCompletion");
        videoView.mCurrentState = 5; // playback completed
        videoView.mTargetState = 5;

        if (null != videoView.mOnJjCompletionListener) {
            videoView.mOnJjCompletionListener.onJjCompletion(videoView);
        }
        if (null != videoView.mMediaController) {
            videoView.mMediaController.onVideoCompletion();
        }
    }
}
