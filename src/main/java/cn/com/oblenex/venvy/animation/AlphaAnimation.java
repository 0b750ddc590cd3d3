/*
 * Fades the dialog view in by animating its alpha from fully transparent to opaque over mDuration
 * milliseconds.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.ObjectAnimator;

public class AlphaAnimation extends DialogAnimator {
    @Override
    protected final void animate(View view) {
        getAnimatorSet().playTogether(ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1.0f}).setDuration(this.mDuration));
    }
}
