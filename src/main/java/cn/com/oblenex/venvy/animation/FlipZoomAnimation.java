/*
 * Zooms and flips the view in: rotationY lingers near 88° before turning through 45° to 0, both
 * scales grow from 0 through 0.5 and 0.9 to 1, and alpha rises in steps over 1.5× mDuration.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class FlipZoomAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "rotationY", new float[]{90.0f, 88.0f, 88.0f, 45.0f, 0.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 0.4f, 0.8f, 1.0f}).setDuration((this.mDuration * 3) / 2), ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.0f, 0.5f, 0.9f, 0.9f, 1.0f}).setDuration(this.mDuration), ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.0f, 0.5f, 0.9f, 0.9f, 1.0f}).setDuration(this.mDuration));
    }
}
