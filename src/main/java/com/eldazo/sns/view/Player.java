/*
 * Plays audio from a url with a MediaPlayer and keeps a static reference to the one Player
 * currently sounding. playUrl prepares a new MediaPlayer synchronously. Then, holding the class
 * lock and this Player's lock, it replaces any earlier MediaPlayer of this Player, starts the new
 * one and records itself as active. The Player it displaced is stopped afterwards, and that
 * Player's listener is called on the main thread. stop() marks the Player as stopped, so a prepare
 * still running in playUrl is dropped when it finishes.
 */
package com.eldazo.sns.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Voice player over android.media.MediaPlayer. Only one Player sounds at a time: starting one
 * stops the one playing before and tells its listener that it has finished.
 */
public class Player {

    public interface CompletionListener {
        void complete();
    }

    private static Player sActive;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mMediaPlayer;
    private CompletionListener mListener;
    private boolean mStopped;

    /** Prepares the url and starts it; blocks until playing (call it off the main thread). */
    public void playUrl(String url) {
        synchronized (this) {
            // Cleared first, so that a stop() arriving during the slow prepare below can be seen
            // afterwards.
            mStopped = false;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                CompletionListener listener = mListener;
                if (listener != null) {
                    listener.complete();
                }
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            // prepare() blocks while the source loads. On any failure, the new player is released
            // and nothing else changes, so earlier playback of this Player keeps going.
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            return;
        }
        Player previous;
        // The class lock makes reading and replacing sActive one step with starting playback, so
        // two Players starting at the same moment cannot both see the same previous Player.
        synchronized (Player.class) {
            synchronized (this) {
                if (mStopped) {
                    // stop() came while preparing
                    mediaPlayer.release();
                    return;
                }
                if (mMediaPlayer != null) {
                    try {
                        mMediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        // never started
                    }
                    mMediaPlayer.release();
                }
                mMediaPlayer = mediaPlayer;
                mediaPlayer.start();
            }
            previous = sActive;
            sActive = this;
        }
        // Done after the locks are released. When this same Player starts again, its old
        // MediaPlayer was already replaced above and its own listener is not called.
        if (previous != null && previous != this) {
            previous.stopForOther();
        }
    }

    /** Resumes after pause(). */
    public synchronized void play() {
        // Resumes only a player that exists and is not already playing. After stop(), mMediaPlayer
        // is null and this does nothing.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public synchronized void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** Stops and releases the player; safe to call more than once. */
    public void stop() {
        synchronized (this) {
            // Set even when no MediaPlayer exists yet, so a playUrl still inside prepare()
            // releases its player instead of starting it.
            mStopped = true;
            if (mMediaPlayer != null) {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    // never started
                }
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
        synchronized (Player.class) {
            if (sActive == this) {
                sActive = null;
            }
        }
    }

    /** Seconds played so far; 0 once released. */
    public synchronized int getPlayTime() {
        if (mMediaPlayer == null) {
            return 0;
        }
        try {
            // Milliseconds are truncated to whole seconds, so 2999 ms reads as 2.
            return mMediaPlayer.getCurrentPosition() / 1000;
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void setListerner(CompletionListener listener) {
        mListener = listener;
    }

    /** Another Player started: stop, and let this one's owner reset its view on the main thread. */
    private void stopForOther() {
        stop();
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the posted task runs on the main thread, so it reaches
                // whichever listener setListerner installed by then.
                CompletionListener listener = mListener;
                if (listener != null) {
                    listener.complete();
                }
            }
        });
    }
}
