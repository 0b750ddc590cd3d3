/*
 * Set on VideoViewBase through setOnJjOpenSuccess and kept in mOnJjOpenSuccess.
 */
package cn.com.oblenex.venvy.param;

/**
 * Called when the opened video is ready and starts to play.
 */
public interface OnJjOpenSuccessListener {
    void onJjOpenSuccess();
}
