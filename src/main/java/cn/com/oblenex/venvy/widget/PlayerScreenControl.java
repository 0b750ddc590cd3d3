/*
 * Has the same playback methods as MediaPlayerControl plus stop, scale and switchMass. This lets
 * the controller also leave the player, zoom and change quality.
 */
package cn.com.oblenex.venvy.widget;

/**
 * Playback control that MediaController drives (implemented by the player screens). Times are
 * in ms.
 */
public interface PlayerScreenControl {
    void start();

    void pause();

    /** Leaves the player, as the back key does. */
    void stop();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();

    /** Zooms the picture by the pinch factor; returns the scale applied. */
    float scale(float scaleFactor);

    /** Plays the quality whose label was picked. */
    void switchMass(String quality);
}
