/*
 * Callback that receives the video view and its buffering percentage.
 */
package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.widget.VideoViewBase;

public interface OnJjBufferingUpdateListener {
    public void onJjBufferingUpdate(VideoViewBase mp, int percent);
}
