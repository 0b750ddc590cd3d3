/*
 * Gives the dialog effects a wrapper for setting a view's pivot point, and each setter forwards
 * straight to the held view.
 */
package cn.com.oblenex.venvy.animator.view.compat;

import android.view.View;

/**
 * View property access for the dialog effects. Every supported API level has the View properties,
 * so USE_COMPAT is false and the wrapper only hands on to the view.
 */
public final class ViewHelper {
    public static final boolean USE_COMPAT = false;

    private final View view;

    private ViewHelper(View view) {
        this.view = view;
    }

    /**
     * Each call makes a new wrapper; none are cached.
     */
    public static ViewHelper wrap(View view) {
        return new ViewHelper(view);
    }

    public void setPivotX(float pivotX) {
        view.setPivotX(pivotX);
    }

    public void setPivotY(float pivotY) {
        view.setPivotY(pivotY);
    }
}
