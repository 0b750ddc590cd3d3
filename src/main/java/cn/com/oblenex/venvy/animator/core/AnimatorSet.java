/*
 * Collects the platform animators held inside the ObjectAnimator wrappers and starts them as one
 * group; call playTogether before start.
 */
package cn.com.oblenex.venvy.animator.core;

/**
 * Runs the dialog effects' animators together; hands on to android.animation.AnimatorSet.
 */
public final class AnimatorSet {
    private final android.animation.AnimatorSet set = new android.animation.AnimatorSet();

    public void playTogether(ObjectAnimator... items) {
        // Each wrapper is unwrapped through its package-private animator field; an empty call
        // gives an empty array.
        android.animation.Animator[] animators = new android.animation.Animator[items.length];
        for (int i = 0; i < items.length; i++) {
            animators[i] = items[i].animator;
        }
        set.playTogether(animators);
    }

    public void start() {
        set.start();
    }
}
