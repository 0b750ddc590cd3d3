/*
 * Wraps a platform ObjectAnimator so the effects can build animations through ofFloat and
 * setDuration, while AnimatorSet reads the wrapped animator from the package-private field.
 */
package cn.com.oblenex.venvy.animator.core;

/**
 * Property animator of the dialog effects; hands on to android.animation.ObjectAnimator.
 */
public final class ObjectAnimator {
    final android.animation.ObjectAnimator animator;

    private ObjectAnimator(android.animation.ObjectAnimator animator) {
        this.animator = animator;
    }

    public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
        return new ObjectAnimator(android.animation.ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public ObjectAnimator setDuration(long duration) {
        animator.setDuration(duration);
        // Returns this so calls can chain, e.g. ofFloat(view, "alpha", 0, 1).setDuration(300).
        return this;
    }
}
