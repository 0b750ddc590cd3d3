/*
 * Resumes the controller's player whenever the dialog it is registered on is dismissed, whether by
 * a button, a back press or a cancel.
 */
package cn.com.oblenex.venvy.widget;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener{
    final MediaController controller;
    DismissListener(MediaController controller){
        this.controller=controller;
    }
    @Override
    public final void onDismiss(DialogInterface dialog) {
        controller.player.start();
    }
}
