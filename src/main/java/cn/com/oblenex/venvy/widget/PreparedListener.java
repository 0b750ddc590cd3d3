/*
 * Runs once the player has prepared the media. It marks the view prepared with playing as the
 * target, enables the controller, records the video size and seeks to a saved or start position.
 * It starts playback now, or leaves the start to surfaceChanged when the surface size does not
 * match the video yet. It then reports the video start when a video id is set.
 */
package cn.com.oblenex.venvy.widget;

import android.text.TextUtils;

import cn.com.oblenex.venvy.net.ServerRequest;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class PreparedListener implements IMediaPlayer.OnPreparedListener{

    final VideoViewBase videoView;
    PreparedListener(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void onPrepared(IMediaPlayer mp) {
        DebugLog.d(VideoViewBase.TAG, "onPrepared");
        videoView.mCurrentState = 2; // prepared
        videoView.mTargetState = 3; // playing

        if (null != videoView.mMediaController) {
            videoView.mMediaController.setEnabled(true);
        }
        videoView.mVideoWidth = mp.getVideoWidth();
        videoView.mVideoHeight = mp.getVideoHeight();

        long seekToPosition = 0;
        try {
            // An explicit seek time takes priority over the start position; a start position that
            // is not a number leaves the seek at 0.
            seekToPosition = videoView.mSeekTotime != 0 ? videoView.mSeekTotime : Long.valueOf(videoView.getStartPosition());
        } catch (NumberFormatException e) {}
        videoView.attachMediaController();

        // && binds tighter than ||, so a non-zero mSeekTotime always seeks, while a start position
        // seeks only when mFromStart is false.
        if (0 != seekToPosition && !videoView.mFromStart || 0 != videoView.mSeekTotime) {// 跳转到指定位置
            videoView.seekTo(seekToPosition);
        }

        if (0 != videoView.mVideoWidth && 0 != videoView.mVideoHeight) {
            videoView.setVideoLayout(videoView.mVideoLayout);
            // If the sizes differ, nothing starts here; surfaceChanged starts playback once the
            // surface reports the video's width and height.
            if (videoView.mSurfaceWidth == videoView.mVideoWidth
                    && videoView.mSurfaceHeight == videoView.mVideoHeight) {
                if (3 == videoView.mTargetState) {
                    if (null != videoView.mOnJjOpenSuccess) {
                        videoView.mOnJjOpenSuccess.onJjOpenSuccess();
                    }
                    videoView.start();
                }
            }
        } else {
            if (3 == videoView.mTargetState) {
                if (null != videoView.mOnJjOpenSuccess) {
                    videoView.mOnJjOpenSuccess.onJjOpenSuccess();
                }
                videoView.start();
            }
        }
        if (!TextUtils.isEmpty(videoView.mVideoId)) {
            ServerRequest.reportVideoStart(videoView.mVideoId, videoView.mAppKey, videoView.mBundleID, videoView.mBase64AppKey);
        }
    }
}
