/*
 * Open-failure callback that gets the view plus what and extra codes, and returns a boolean.
 */
package cn.com.oblenex.venvy.param;

import cn.com.oblenex.venvy.widget.VideoViewBase;

public interface OnJjOnOpenFailedListener {
    public boolean onJjOpenFailed(VideoViewBase mp, int what, int extra);
}
