/*
 * Forwards long presses and confirmed single taps from a GestureDetector to the shared Gestures
 * listener.
 */
package cn.com.oblenex.venvy.param;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    final Gestures gestures;

    TapGestureListener(Gestures gestures) {
        this.gestures = gestures;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        if (gestures.mListener != null && gestures.mGestureEnabled) {
            gestures.mListener.onLongPress();
        }
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        // Unlike a long press, a single tap fires whenever a listener is set, even with gestures
        // disabled.
        if (gestures.mListener != null) {
            gestures.mListener.onSingleTap();
        }
        return true;
    }
}
