/*
 * All callbacks return void, and only onPlaybackError carries data, an integer code named what;
 * the others only mark that their event happened.
 */
package cn.com.oblenex.venvy.service;

/**
 * Player events that VenvyPlayerService reports to the screen playing through it.
 */
public interface PlayerCallback {
    /** openVideo has started to open a URL. */
    void onOpening();

    /** The player is prepared (or reused) and can start. */
    void onVideoReady();

    void onBeforeReset();

    void onAfterReset();

    void onPlaybackCompleted();

    void onPlaybackError(int what);

    void onBufferingStart();

    void onBufferingEnd();

    void onVideoSizeChanged();
}
