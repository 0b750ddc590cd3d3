/*
 * Relays pinch gestures from a ScaleGestureDetector to the shared Gestures listener, but only when
 * one is set and gestures are enabled. onScale's second argument marks the phase: 0 with factor 0
 * at begin, 1 with the detector's factor while scaling, and 2 with factor 0 at end.
 */
package cn.com.oblenex.venvy.param;

import android.annotation.SuppressLint;
import android.view.ScaleGestureDetector;

@SuppressLint("NewApi")
final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    final Gestures gestures;

    ScaleGestureListener(Gestures gestures) {
        this.gestures = gestures;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        if (gestures.mListener != null && gestures.mGestureEnabled) {
            gestures.mListener.onScale(detector.getScaleFactor(), 1);
        }
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        if (gestures.mListener != null && gestures.mGestureEnabled) {
            gestures.mListener.onScale(0, 0);
        }
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
        if (gestures.mListener != null && gestures.mGestureEnabled) {
            gestures.mListener.onScale(0, 2);
        }
    }
}
