/*
 * Single callback that receives the video view after a seek completes.
 */
package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.widget.VideoViewBase;

public interface OnJjSeekCompleteListener {
    void onJjSeekComplete(VideoViewBase mp);
}
