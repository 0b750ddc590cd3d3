/*
 * Flips the view in sideways: it turns about the Y axis from 90° to flat while sliding 300 px in
 * from the left, fading in over 1.5× mDuration.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class FlipSideAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationY", new float[]{90.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "translationX", new float[]{-300.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration((this.mDuration * 3) / 2));
    }
}
