/*
 * Flips the view up into place: it turns about the X axis from 90° to flat while rising 300 px,
 * and its fade-in runs 1.5× longer, 1050 ms at the default 700.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class FlipBottomAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationX", new float[]{90.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "translationY", new float[]{300.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration((this.mDuration * 3) / 2));
    }
}
