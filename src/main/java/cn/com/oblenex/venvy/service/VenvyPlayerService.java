/*
 * An Android service that owns one IjkMediaPlayer and exposes playback controls to a bound client,
 * which supplies a PlayerCallback through openVideo or setListener. The player is built lazily by
 * onStartCommand or openVideo. It registers this service for its prepare, size, buffering, info,
 * error and completion events, and the service forwards these to the callback. The initialized
 * flag is set only when preparation finishes or an open reuses the same url; until then most
 * queries return zero and most controls do nothing. resetPlayer clears the callback and url, and
 * releaseMediaPlayer frees the player; onDestroy does both and also stops the call-state listening
 * that onCreate registered.
 */
package cn.com.oblenex.venvy.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceHolder;

import java.io.IOException;

import cn.com.oblenex.venvy.log.LogUtil;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.AvFourCC;
import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

public class VenvyPlayerService extends Service implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnInfoListener {
    /**
     * Fraction of the duration to seek to once the player is ready; -1 means none, and only values
     * strictly between 0 and 1 are applied.
     */
    private float seekFraction = -1;
    private boolean initialized;
    /**
     * True when the last openVideo kept the prepared player because the url matched; it suppresses
     * the pending seek in onPlayerReady.
     */
    private boolean reusePlayer;
    private PlayerCallback callback;

    private IjkMediaPlayer mediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private String dataSource;
    private String referer;
    private int bufferPercent;
    private String label;

    private final IBinder binder = new LocalBinder(this);
    private int videoWidth = -1;
    private int videoHeight = -1;
    private long lastPosition = -1;
    private boolean videoSizeKnown = false;
    private boolean prepared = false;

    private TelephonyManager telephonyManager;
    /**
     * Built together with the field so that onCreate registers, and onDestroy unregisters, the
     * same instance.
     */
    private PhoneStateListener phoneStateListener = new CallStateListener(this);
    /**
     * Set to 0 by start() and by outside callers through setState; isInPlaybackState treats only 1
     * and -1 as playback states.
     */
    private int mCurrentState;

    /**
     * Builds a fresh player and registers this service for six of its event kinds.
     */
    private void initPlayMedia() {
        mediaPlayer = new IjkMediaPlayer();
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    /**
     * Marks the player usable, then applies a pending seek only after a fresh preparation; e.g.
     * seekFraction 0.5 on a 120000 ms video seeks to 60000 ms. The fraction is cleared either way,
     * and callback is used without a null check, so one must be set by the time this runs.
     */
    private void onPlayerReady() {
        initialized = true;
        if (!reusePlayer) {
            if ((seekFraction > 0) && (seekFraction < 1)) {
                seekTo(seekFraction);
            }
        }
        seekFraction = -1;
        callback.onVideoReady();
    }


    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        bufferPercent = percent;
    }


    /**
     * Wraps the player reset in before/after callbacks and clears the readiness flags. It then
     * drops the callback and url even when no player exists, so a later openVideo of the same url
     * prepares from scratch rather than reusing.
     */
    private void resetPlayer() {
        if (mediaPlayer != null) {
            if (callback != null) {
                callback.onBeforeReset();
            }
            mediaPlayer.reset();
            initialized = false;
            prepared = false;
            videoSizeKnown = false;
            if (callback != null) {
                callback.onAfterReset();
            }
        }
        callback = null;
        dataSource = null;
    }


    @Override
    public void onCompletion(IMediaPlayer mp) {
        // With no client attached, a finished video resets the player instead.
        if (callback != null) {
            callback.onPlaybackCompleted();
        } else {
            resetPlayer();
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        initialized = false;
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops call-state updates before resetting and releasing the player.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        resetPlayer();
        releaseMediaPlayer();
    }


    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        // Returning true keeps completion from also firing after an error.
        if (callback != null) {
            callback.onPlaybackError(what);
        }
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Without a callback the service handles buffering itself, pausing at buffering start and
        // resuming at buffering end; with a callback, the client decides.
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (callback != null) {
                    callback.onBufferingEnd();
                } else {
                    mediaPlayer.start();
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (callback != null) {
                    callback.onBufferingStart();
                } else {
                    mediaPlayer.pause();
                }
                break;

            default:
                break;

        }
        // Reports every info code as handled, including ones that were ignored.
        return true;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        prepared = true;
        onPlayerReady();
    }


    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }


    /**
     * A start command builds a player only when the service has none.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaPlayer == null) {
            initPlayMedia();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        videoSizeKnown = true;
        if (callback != null) {
            callback.onVideoSizeChanged();
        }
    }


    public final void release() {
        resetPlayer();
    }

    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Cleared even when already null, so onStartCommand or openVideo will build a new player
        // next time.
        mediaPlayer = null;
    }

    public final void setListener(PlayerCallback playerCallback) {
        callback = playerCallback;
    }

    /**
     * Opens url for the given callback and returns the current readiness. It returns true at once
     * only on reuse, because a fresh prepareAsync completes later through onPrepared. currPos is a
     * fraction of the duration to seek to once ready. A null url skips preparation and leaves the
     * previous readiness unchanged.
     */
    public final boolean openVideo(String url, String referer, float currPos, PlayerCallback playerCallback) {
        if (mediaPlayer == null) {
            initPlayMedia();
        }
        this.referer = referer;
        this.callback = playerCallback;
        String previousSource = this.dataSource;
        this.dataSource = url;
        this.seekFraction = currPos;
        lastPosition = -1;
        videoWidth = -1;
        videoHeight = -1;
        label = "";
        // Reuse requires a prepared player and a non-null url equal to the previous one.
        reusePlayer = initialized && this.dataSource != null && this.dataSource.equals(previousSource);
        // playerCallback must be non-null; it is told about the open before any preparation
        // starts.
        callback.onOpening();
        if (reusePlayer) {
            onPlayerReady();
        } else {
            if (this.dataSource != null && mediaPlayer != null) {
                // Resets first so a player used for a previous url can accept a new data source.
                mediaPlayer.reset();
                initialized = false;
                prepared = false;
                videoSizeKnown = false;
                try {
                    mediaPlayer.setScreenOnWhilePlaying(true);
                    mediaPlayer.setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
                    mediaPlayer.setOverlayFormat(AvFourCC.SDL_FCC_RV32);
                    mediaPlayer.setAvFormatOption("safe", "0");
                    mediaPlayer.setFrameDrop(0);
                    // Attaches the surface only if it is currently valid; otherwise setDisplay
                    // supplies it later.
                    if (mSurfaceHolder != null && mSurfaceHolder.getSurface() != null && mSurfaceHolder.getSurface().isValid()) {
                        mediaPlayer.setDisplay(mSurfaceHolder);
                    }
                    mediaPlayer.setDataSource(this.dataSource);
                    // Asynchronous: readiness arrives through onPrepared, so initialized is still
                    // false when openVideo returns on this path.
                    mediaPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    // Each setup failure is logged and reported to the client as an unknown error,
                    // and the player stays unprepared.
                    LogUtil.logError("openVideo", e);
                    callback.onPlaybackError(IMediaPlayer.MEDIA_ERROR_UNKNOWN);
                } catch (IllegalStateException e) {
                    LogUtil.logError("openVideo", e);
                    callback.onPlaybackError(IMediaPlayer.MEDIA_ERROR_UNKNOWN);
                } catch (IOException e) {
                    LogUtil.logError("openVideo", e);
                    callback.onPlaybackError(IMediaPlayer.MEDIA_ERROR_UNKNOWN);
                }
            }
        }
        return initialized;
    }

    public final boolean isInPlaybackState() {
        return initialized && (mCurrentState == 1 || mCurrentState == -1);
    }

    public final void clearDisplay() {
        // Detaches only once initialized; before that the stored holder is kept.
        if (initialized && mSurfaceHolder != null) {
            mediaPlayer.setDisplay(null);
            mSurfaceHolder = null;
        }
    }

    public final float getAspectRatio() {
        float aspectRatio = 0.0F;
        if (!initialized || mediaPlayer == null) {
            return aspectRatio;
        }
        // width over height, once the video has a height
        if (mediaPlayer.getVideoHeight() != 0) {
            aspectRatio = (float) mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
        }
        return aspectRatio;
    }

    public final int getBufferPercentage() {

        return initialized ? bufferPercent : 0;

    }

    public final void seekTo(float fraction) {
        if (initialized) {
            // Converts the fraction to milliseconds with truncation: 0.25 of 90000 ms seeks to
            // 22500.
            mediaPlayer.seekTo((int) (fraction * getDuration()));
        }
    }

    public final long getCurrentPosition() {
        return initialized ? mediaPlayer.getCurrentPosition() : 0;
    }

    public final long getDuration() {
        return initialized ? mediaPlayer.getDuration() : 0;
    }

    public final int getVideoHeight() {
        return initialized ? mediaPlayer.getVideoHeight() : 0;
    }

    public final int getVideoWidth() {
        return initialized ? mediaPlayer.getVideoWidth() : 0;
    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final boolean isPlaying() {
        return (initialized && mediaPlayer.isPlaying());
    }

    /**
     * Stores the holder even when there is no player, so openVideo can attach it later.
     */
    public final void setDisplay(SurfaceHolder mSurfaceHolder) {
        this.mSurfaceHolder = mSurfaceHolder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    public final void setState(int state) {
        mCurrentState = state;
    }

    public final void start() {
        if (initialized) {
            mediaPlayer.start();
            mCurrentState = 0;
        }
    }

    public final void stop() {
        // Pauses rather than stops, so start() can resume from the same position.
        if (initialized) {
            mediaPlayer.pause();
        }
    }

}
