/*
 * Each time the dialog is shown, starts its entry animation on the root layout, using Flipv by
 * default and overriding the animator's duration only when one was set.
 */
package cn.com.oblenex.venvy.dialog;

import android.content.DialogInterface;

import cn.com.oblenex.venvy.animation.DialogAnimator;

final class DgShowListener implements DialogInterface.OnShowListener {
    final DgDialog dialog;

    DgShowListener(DgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        // The onShow parameter shadows the field, which is why the code uses this.dialog.
        if (this.dialog.animation == null) {
            this.dialog.animation = DialogAnimation.Flipv;
        }
        DialogAnimator animator = this.dialog.animation.createAnimator();
        if (this.dialog.duration != -1) {
            animator.setDuration(Math.abs(this.dialog.duration));
        }
        animator.start(this.dialog.rootLayout);
    }
}
