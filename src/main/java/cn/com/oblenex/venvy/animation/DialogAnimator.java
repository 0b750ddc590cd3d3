/*
 * Base for dialog entrance effects: start() centres the view's pivot, lets the subclass add its
 * animators to the shared AnimatorSet in animate(), then starts that set.
 */
package cn.com.oblenex.venvy.animation;

import android.view.View;

import cn.com.oblenex.venvy.animator.core.AnimatorSet;
import cn.com.oblenex.venvy.animator.view.compat.ViewHelper;

public abstract class DialogAnimator {
    protected long mDuration = 700;
    private AnimatorSet animatorSet = new AnimatorSet();

    public final AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    protected abstract void animate(View view);

    public final void setDuration(long duration) {
        this.mDuration = duration;
    }

    public final void start(View view) {
        // The pivot comes from the measured size, so a view not yet measured gets pivot 0; e.g. a
        // 400×200 view gets pivot (200, 100).
        float pivotX = ((float) view.getMeasuredWidth()) / 2.0f;
        if (ViewHelper.USE_COMPAT) {
            ViewHelper.wrap(view).setPivotX(pivotX);
        } else {
            view.setPivotX(pivotX);
        }
        float pivotY = ((float) view.getMeasuredHeight()) / 2.0f;
        if (ViewHelper.USE_COMPAT) {
            ViewHelper.wrap(view).setPivotY(pivotY);
        } else {
            view.setPivotY(pivotY);
        }
        animate(view);
        this.animatorSet.start();
    }
}
