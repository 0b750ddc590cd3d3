/*
 * Handles player errors: logs both error codes, sets the owning view's current and target state to
 * -1, and passes the codes to the optional open-failed listener.
 */
package cn.com.oblenex.venvy.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class ErrorListener implements IMediaPlayer.OnErrorListener{

    final VideoViewBase videoView;
    ErrorListener(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int framework_err,
                           int impl_err) {
        DebugLog.dfmt(VideoViewBase.TAG, "Error: %d, %d", framework_err, impl_err);
        videoView.mCurrentState = -1; // error
        videoView.mTargetState = -1;

        if (videoView.mOnJjErrorListener != null) {
            if (videoView.mOnJjErrorListener.onJjOpenFailed(videoView, framework_err, impl_err)) {
                return true;
            }
        }
        // True is returned whatever the listener answers, so the player always treats the error as
        // handled.
        return true;
    }
}
