/*
 * Records the new video size and sample aspect ratio reported by the player, then re-applies the
 * view's current layout mode.
 */
package cn.com.oblenex.venvy.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

import cn.com.oblenex.venvy.util.OrientationUtils;

final class VideoSizeChangedListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final VideoViewBase videoBase;

    VideoSizeChangedListener(VideoViewBase videoView) {
        videoBase = videoView;
    }

    @Override
    public final void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        DebugLog.dfmt(VideoViewBase.TAG, "onVideoSizeChanged: (%dx%d)", width, height);
        // The size is read back from mp rather than taken from the width and height arguments,
        // which are only logged.
        videoBase.mVideoWidth = mp.getVideoWidth();
        videoBase.mVideoHeight = mp.getVideoHeight();
        videoBase.mVideoSarNum = sarNum;
        videoBase.mVideoSarDen = sarDen;
        // Lays out with the video's own size first when it is known. In portrait with a non-zero
        // mWidth, the stored size is then replaced by mWidth and mHeight and the layout runs
        // again, so the final layout uses the view's size.
        if (videoBase.mVideoWidth != 0 && videoBase.mVideoHeight != 0) {
            videoBase.setVideoLayout(videoBase.mVideoLayout);
        }
        if (OrientationUtils.isPortrait(videoBase.mContext) && videoBase.mWidth != 0) {
            videoBase.mVideoWidth = videoBase.mWidth;
            videoBase.mVideoHeight = videoBase.mHeight;
        }
        videoBase.setVideoLayout(videoBase.mVideoLayout);
    }
}
