/*
 * Slides the view down from 300 px above its place to its layout position, while alpha fades in
 * over 1.5× mDuration.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class SlideInTopAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "translationY", new float[]{-300.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration((this.mDuration * 3) / 2));
    }
}
