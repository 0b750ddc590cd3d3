/*
 * Logs each completed seek and forwards it to the owning view's optional seek-complete listener,
 * passing the view rather than the player.
 */
package cn.com.oblenex.venvy.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener{

    final VideoViewBase videoView;
    SeekCompleteListener(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void onSeekComplete(IMediaPlayer mp) {
        DebugLog.d(VideoViewBase.TAG, "onSeekComplete");

        if (videoView.mOnJjSeekCompleteListener != null) {
            videoView.mOnJjSeekCompleteListener.onJjSeekComplete(videoView);
        }
    }
}
