/*
 * Swings the view in around its horizontal axis, rotationX going from -90° (edge-on) to 0 over
 * mDuration.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class RotateXAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationX", new float[]{-90.0f, 0.0f}).setDuration(this.mDuration));
    }
}
