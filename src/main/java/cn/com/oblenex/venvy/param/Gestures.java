/*
 * Routes one touch stream to three Android detectors. The end of a gesture is signalled first, on
 * lift or cancel. Multi-finger events then go only to scaling, while single-finger events reach
 * both the tap and the scroll detector. mListener and mGestureEnabled are set through
 * setTouchListener and can be read by the detector listeners, which receive this object.
 */
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Feeds touch events to the scroll, tap and scale detectors, whose listeners report to
 * mListener; lifting or cancelling the touch ends the gesture.
 */
public class Gestures {
    Context mContext;
    MediaContollerTouchListener mListener;
    boolean mGestureEnabled;
    /** True until the first scroll of a touch fixes GESTURE_FLAG. */
    boolean firstScroll = false;
    /** 1 horizontal (seek), 2 vertical (brightness or volume). */
    int GESTURE_FLAG = 0;
    private final GestureDetector mScrollDetector;
    private final GestureDetector mTapDetector;
    private final ScaleGestureDetector mScaleDetector;

    public Gestures(Context context) {
        mContext = context;
        mScrollDetector = new GestureDetector(context, new GestureDetectorListener(this));
        mTapDetector = new GestureDetector(context, new TapGestureListener(this));
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
    }

    public void setTouchListener(MediaContollerTouchListener listener, boolean enabled) {
        mListener = listener;
        mGestureEnabled = enabled;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK drops the pointer index, so a second finger lifting (ACTION_POINTER_UP) does
        // not end the gesture; only the last lift or a cancel does.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onGestureEnd();
                }
                break;
        }
        if (event.getPointerCount() > 1) {
            return mScaleDetector.onTouchEvent(event);
        }
        // The tap detector runs first and its result is saved, so the scroll detector in the
        // return is still called when the tap detector handles the event.
        boolean handled = mTapDetector.onTouchEvent(event);
        return mScrollDetector.onTouchEvent(event) || handled;
    }
}
