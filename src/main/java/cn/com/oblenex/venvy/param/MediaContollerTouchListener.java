/*
 * Gestures calls onGestureEnd on every lift or cancel, even when no other callback of that touch
 * fired; setTouchListener installs the implementation.
 */
package cn.com.oblenex.venvy.param;

/**
 * Gestures on the player, as Gestures reports them. Slides carry the travelled share of the
 * screen height; onScale's phase is 0 begin, 1 scaling, 2 end.
 */
public interface MediaContollerTouchListener {
    void onGestureBegin();

    void onGestureEnd();

    void onLeftSlide(float percent);

    void onRightSlide(float percent);

    void onLeftSpeedSlide(float percent);

    void onRightSpeedSlide(float percent);

    void onSingleTap();

    void onDoubleTap();

    void onScale(float scaleFactor, int phase);

    void onLongPress();
}
