/*
 * VideoViewBase implements it; there getCurrentPosition returns 0 and getDuration -1 until the
 * player is prepared.
 */
package cn.com.oblenex.venvy.param;

/**
 * Playback control that a JjMediaContoller drives (implemented by the video view). Times are in ms.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();
}
