/*
 * VideoViewBase.openVideo calls it only when both a URI and a surface holder are set.
 */
package cn.com.oblenex.venvy.param;

/**
 * Called when the view starts to open a video.
 */
public interface OnJjOpenStartListener {
    void onJjOpenStart();
}
