/*
 * Turns one-finger drags into video gestures, using state on a shared Gestures object. onDown
 * resets the drag. If callbacks are active, the first onScroll after it marks the drag horizontal
 * (flag 1) or vertical (flag 2) by its larger delta, and later scrolls keep that type. Callbacks
 * fire only when a listener is set and gestures are enabled.
 */
package cn.com.oblenex.venvy.param;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.com.oblenex.venvy.util.DeviceUtil;

final class GestureDetectorListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * onDown sets this so that onGestureBegin fires once, at the first accepted scroll of each
     * drag.
     */
    private boolean beginPending = false;

    final Gestures gestures;

    GestureDetectorListener(Gestures gestures) {
        this.gestures = gestures;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        if (gestures.mListener != null && gestures.mGestureEnabled) {
            gestures.mListener.onDoubleTap();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        gestures.firstScroll = true;
        beginPending = true;
        return super.onDown(e);
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (gestures.mListener != null && gestures.mGestureEnabled) {
            if (e1 != null && e2 != null) {
                if (beginPending) {
                    gestures.mListener.onGestureBegin();
                    beginPending = false;
                }

                float ex = e1.getX();
                float ey = e1.getY();
                final int videoWidth = DeviceUtil.getScreenWidth(gestures.mContext);
                final int videoHeight = DeviceUtil.getScreenHeight(gestures.mContext);

                if (gestures.firstScroll) {// 首次滑动时按主方向确定手势类型
                    if (Math.abs(distanceX) >= Math.abs(distanceY)) {
                        gestures.GESTURE_FLAG = 1;
                    } else {
                        gestures.GESTURE_FLAG = 2;
                    }
                }

                if (gestures.GESTURE_FLAG == 1) {
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {// 横向滑动
                        // distanceX is the previous x minus the current x, so a positive value
                        // past the dip2px(2.0F) threshold means the finger moved left since the
                        // last scroll.
                        if (distanceX >= DeviceUtil.dip2px(gestures.mContext, 2.0F)) {
                            gestures.mListener.onLeftSpeedSlide(111);
                        } else if (distanceX <= -DeviceUtil.dip2px(gestures.mContext, 2.0F)) {
                            gestures.mListener.onRightSpeedSlide(111);
                        }
                    }
                } else if (gestures.GESTURE_FLAG == 2) {
                    // E.g. on a 1080-wide screen, drags starting past x 864 go right and drags
                    // starting before x 216 go left, and the middle is ignored. The value is
                    // upward travel since the drag began over screen height: from y 1000 to 808 on
                    // a 1920 screen gives 0.1.
                    if (ex > videoWidth * 4.0 / 5) {
                        gestures.mListener.onRightSlide((ey - e2.getY(0)) / videoHeight);
                    } else if (ex < videoWidth / 5.0) {
                        gestures.mListener.onLeftSlide((ey - e2.getY(0)) / videoHeight);
                    }
                }
            }
        }
        gestures.firstScroll = false;
        return false;
    }
}
