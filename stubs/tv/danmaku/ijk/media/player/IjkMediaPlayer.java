// Stand-in for ijkplayer's IjkMediaPlayer (the native player cannot be had): hands every call
// on to android.media.MediaPlayer. The ffmpeg options (format options, overlay format, frame
// drop, codec choice, log level) have no MediaPlayer counterpart and are ignored.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

/**
 * Plays through android.media.MediaPlayer instead of ijkplayer's native ffmpeg engine, so
 * supported formats and timing follow the platform player; each listener is wrapped to report this
 * object.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private final MediaPlayer player = new MediaPlayer();

    public void setOnPreparedListener(final OnPreparedListener listener) {
        player.setOnPreparedListener(listener == null ? null : new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                listener.onPrepared(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                listener.onCompletion(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                listener.onBufferingUpdate(IjkMediaPlayer.this, percent);
            }
        });
    }

    public void setOnSeekCompleteListener(final OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                listener.onSeekComplete(IjkMediaPlayer.this);
            }
        });
    }

    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // MediaPlayer reports square pixels.
                listener.onVideoSizeChanged(IjkMediaPlayer.this, width, height, 1, 1);
            }
        });
    }

    public void setOnErrorListener(final OnErrorListener listener) {
        player.setOnErrorListener(listener == null ? null : new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return listener.onError(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        player.setOnInfoListener(listener == null ? null : new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return listener.onInfo(IjkMediaPlayer.this, what, extra);
            }
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void reset() {
        player.reset();
    }

    public void release() {
        player.release();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    /**
     * The cast to int wraps positions past Integer.MAX_VALUE milliseconds, unlike ijkplayer, which
     * seeks with the full long.
     */
    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    /**
     * This and the option setters below have empty bodies, so none of these options take effect,
     * unlike ijkplayer, which hands them to its native player.
     */
    public void setAvOption(AvFormatOption_HttpDetectRangeSupport option) {
    }

    public void setOverlayFormat(int chromaFourCC) {
    }

    public void setAvFormatOption(String name, String value) {
    }

    public void setFrameDrop(int frameDrop) {
    }

    public void setMediaCodecEnabled(boolean enabled) {
    }

    public void setLogEnabled(boolean enabled) {
    }
}
