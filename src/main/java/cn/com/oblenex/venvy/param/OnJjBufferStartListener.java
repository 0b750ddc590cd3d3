/*
 * VideoViewBase keeps the listener given to setOnJjBufferStart in mBufferStartListener.
 */
package cn.com.oblenex.venvy.param;

/**
 * Called when playback stalls to buffer, with the buffered percentage.
 */
public interface OnJjBufferStartListener {
    void onJjBufferStartListener(int percent);
}
