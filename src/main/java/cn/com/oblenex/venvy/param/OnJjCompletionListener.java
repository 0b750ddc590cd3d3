/*
 * Single callback that receives the video view on completion.
 */
package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.widget.VideoViewBase;

public interface OnJjCompletionListener {
    public void onJjCompletion(VideoViewBase mp);
}
