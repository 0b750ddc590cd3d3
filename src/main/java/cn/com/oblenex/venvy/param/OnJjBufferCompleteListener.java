/*
 * VideoViewBase keeps the listener given to setOnJjBufferComplete in mBufferCompleteListener.
 */
package cn.com.oblenex.venvy.param;

/**
 * Called when buffering has ended, with the buffered percentage.
 */
public interface OnJjBufferCompleteListener {
    void onJjBufferCompleteListener(int percent);
}
