/*
 * Opens the current video. It checks that a URI and a surface exist, asks a music player to pause
 * and releases any previous player. It then builds a fresh IjkMediaPlayer, wires in the listeners
 * held by the view and starts asynchronous preparation. Results arrive later through those
 * listeners. Open and argument errors go at once to the view's error listener. The view's fields
 * are the shared state: this runnable writes the player, duration, buffer percentage and states
 * that the listeners read.
 */
package cn.com.oblenex.venvy.widget;

import android.content.Intent;
import android.media.MediaPlayer;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

final class OpenVideoRunnable implements Runnable {
    final VideoViewBase videoBase;

    OpenVideoRunnable(VideoViewBase videoViewBase) {
        videoBase = videoViewBase;
    }

    @Override
    public final void run() {
        if (videoBase.mUri == null || videoBase.mSurfaceHolder == null) {
            // not ready for playback just yet
            return;
        }
        {
            // Broadcasts the pause command understood by the Android music service, so other audio
            // stops before this video starts.
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            videoBase.mContext.sendBroadcast(i);
        }

        // Called before mMediaPlayer is overwritten, while the previous instance can still be
        // reached for release.
        videoBase.release(false);
        try {
            // Duration -1 and buffer 0 clear the previous video's values until the new stream
            // reports its own.
            videoBase.mDuration = -1;
            videoBase.mCurrentBufferPercentage = 0;
            IjkMediaPlayer player = null;
            if (videoBase.mUri != null) {
                player = new IjkMediaPlayer();
                // The ffmpeg option safe set to 0 lets the demuxer accept file names it would
                // otherwise refuse, such as absolute paths in concat lists; hardware decoding
                // follows mCodecEnable, and a user agent is sent only when one is set.
                player.setAvFormatOption("safe", "0");
                player.setMediaCodecEnabled(videoBase.mCodecEnable);
                if (videoBase.mUserAgent != null) {
                    player.setAvFormatOption("user_agent", videoBase.mUserAgent);
                }
            }
            videoBase.mMediaPlayer = player;
            // Listeners are attached before setDataSource and prepareAsync, so no callback from
            // preparation is missed.
            videoBase.mMediaPlayer.setOnPreparedListener(videoBase.mPreparedListener);
            videoBase.mMediaPlayer.setOnVideoSizeChangedListener(videoBase.mSizeChangedListener);
            videoBase.mMediaPlayer.setOnCompletionListener(videoBase.mCompletionListener);
            videoBase.mMediaPlayer.setOnErrorListener(videoBase.mErrorListener);
            videoBase.mMediaPlayer.setOnBufferingUpdateListener(videoBase.mBufferingUpdateListener);
            videoBase.mMediaPlayer.setOnInfoListener(videoBase.mInfoListener);
            videoBase.mMediaPlayer.setOnSeekCompleteListener(videoBase.mSeekCompleteListener);
            if (videoBase.mUri != null) {
                videoBase.mMediaPlayer.setDataSource(videoBase.mUri.toString());
            }
            videoBase.mMediaPlayer.setLogEnabled(false);
            videoBase.mMediaPlayer.setDisplay(videoBase.mSurfaceHolder);
            videoBase.mMediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; the prepared listener fires when the stream is ready.
            videoBase.mMediaPlayer.prepareAsync();
            // we don't set the target state here, but preserve the
            // target state that was there before.
            videoBase.mCurrentState = 1;
        } catch (IOException ex) {
            // An unreadable source and a bad argument are handled alike: both states become -1,
            // and the error listener is called directly with MEDIA_ERROR_UNKNOWN as if the player
            // had reported it.
            DebugLog.e(VideoViewBase.TAG, "Unable to open content: " + videoBase.mUri, ex);
            videoBase.mCurrentState = -1;
            videoBase.mTargetState = -1;
            videoBase.mErrorListener.onError(videoBase.mMediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (IllegalArgumentException ex) {
            DebugLog.e(VideoViewBase.TAG, "Unable to open content: " + videoBase.mUri, ex);
            videoBase.mCurrentState = -1;
            videoBase.mTargetState = -1;
            videoBase.mErrorListener.onError(videoBase.mMediaPlayer,
                    MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }
}
