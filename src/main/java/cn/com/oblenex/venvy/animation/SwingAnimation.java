/*
 * Swings the view in: it shrinks from double size to normal, rotates back from 25° and slides 80
 * px leftward into place over mDuration, while fading in over 1.5× mDuration.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class SwingAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "scaleX", new float[]{2.0f, 1.5f, 1.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "scaleY", new float[]{2.0f, 1.5f, 1.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "rotation", new float[]{25.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "translationX", new float[]{80.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration((this.mDuration * 3) / 2));
    }
}
