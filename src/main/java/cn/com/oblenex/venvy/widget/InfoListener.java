/*
 * Reacts only to buffering info events. At buffer start it notifies the start listener with the
 * last stored buffer percentage and shows the buffering indicator. At buffer end it notifies the
 * complete listener and hides the indicator. Any other event code is ignored.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class InfoListener implements IMediaPlayer.OnInfoListener{

    final VideoViewBase videoView;
    InfoListener(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Events that arrive after the view's player field has been cleared are dropped but still
        // reported as handled.
        if (videoView.mMediaPlayer == null)
            return true;

        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
            DebugLog.dfmt(VideoViewBase.TAG, "onInfo: (MEDIA_INFO_BUFFERING_START)");
            if (null != videoView.mBufferStartListener) {
                videoView.mBufferStartListener.onJjBufferStartListener(videoView.mCurrentBufferPercentage);
            }
            if (null != videoView.mMediaBufferingIndicator)
                videoView.mMediaBufferingIndicator.setVisibility(View.VISIBLE);
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            DebugLog.dfmt(VideoViewBase.TAG, "onInfo: (MEDIA_INFO_BUFFERING_END)");
            if (null != videoView.mBufferCompleteListener) {
                videoView.mBufferCompleteListener.onJjBufferCompleteListener(videoView.mCurrentBufferPercentage);
            }
            if (videoView.mMediaBufferingIndicator != null)
                videoView.mMediaBufferingIndicator.setVisibility(View.GONE);

        }
        // Every event is reported as handled.
        return true;
    }
}
