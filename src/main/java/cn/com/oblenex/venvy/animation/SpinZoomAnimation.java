/*
 * Spins the view three full turns (rotation 1080° down to 0) while both scales grow from 0.1
 * through 0.5 to 1; the fade-in lasts 1.5× mDuration, 1050 ms by default.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class SpinZoomAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotation", new float[]{1080.0f, 720.0f, 360.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration((this.mDuration * 3) / 2), ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.1f, 0.5f, 1.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.1f, 0.5f, 1.0f}).setDuration(this.mDuration));
    }
}
