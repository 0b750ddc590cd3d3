/*
 * Single callback that receives the video view once it is prepared.
 */
package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.widget.VideoViewBase;

public interface OnJjPreparedListener {
    void onJjPrepared(VideoViewBase mp);
}
