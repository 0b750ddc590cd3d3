/*
 * Keeps the owning view in step with its drawing surface. Each new or changed surface is stored
 * and attached to the player. Playback starts once the surface matches the video size, and
 * destroying the surface pauses playback.
 */
package cn.com.oblenex.venvy.widget;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback{

    final VideoViewBase videoView;
    SurfaceCallback(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int w,
                               int h) {
        videoView.mSurfaceHolder = holder;

        if (null != videoView.mMediaPlayer) {
            videoView.mMediaPlayer.setDisplay(videoView.mSurfaceHolder);
        }

        videoView.mSurfaceWidth = w;
        videoView.mSurfaceHeight = h;
        boolean isValidState = (videoView.mTargetState == 3); // playing
        // Playback starts only when playing is the target and the surface is exactly the video
        // size, the same condition PreparedListener checks.
        boolean hasValidSize = (videoView.mVideoWidth == w && videoView.mVideoHeight == h);
        if (null != videoView.mMediaPlayer && isValidState && hasValidSize) {
            if (videoView.mSeekWhenPrepared != 0) {
                videoView.seekTo(videoView.mSeekWhenPrepared);
            }
            videoView.start();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        videoView.mSurfaceHolder = holder;

        // 6: suspended, 7: resume requested
        if (null != videoView.mMediaPlayer && videoView.mCurrentState == 6 && videoView.mTargetState == 7) {
            videoView.mMediaPlayer.setDisplay(videoView.mSurfaceHolder);
            videoView.resume();
        } else if (null != videoView.mMediaPlayer && !videoView.mCodecEnable) {
            videoView.start();
        } else {
            videoView.openVideo();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (videoView.isInPlaybackState()) {
            videoView.mMediaPlayer.pause();
        }
    }
}
