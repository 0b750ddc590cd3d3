/*
 * Stores each buffering percentage reported by the player on the owning view, where the buffer
 * start and end callbacks read it later, then passes the percentage to the optional buffering
 * listener.
 */
package cn.com.oblenex.venvy.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener{

    final VideoViewBase videoView;
    BufferingUpdateListener(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void onBufferingUpdate(IMediaPlayer mp, int percent) {
        videoView.mCurrentBufferPercentage = percent;

        if (videoView.mOnJjBufferingUpdateListener != null) {
            videoView.mOnJjBufferingUpdateListener.onJjBufferingUpdate(videoView, percent);
        }
    }
}
