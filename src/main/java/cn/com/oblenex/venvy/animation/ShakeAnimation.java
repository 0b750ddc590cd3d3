/*
 * Shakes the view sideways: translationX alternates between -25 and 25 px, with near-zero values
 * between, before ending back at 0.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class ShakeAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "translationX", new float[]{0.0f, 0.1f, -25.0f, 0.26f, 25.0f, 0.42f, -25.0f, 0.58f, 25.0f, 0.74f, -25.0f, 0.9f, 1.0f, 0.0f}).setDuration(this.mDuration));
    }
}
