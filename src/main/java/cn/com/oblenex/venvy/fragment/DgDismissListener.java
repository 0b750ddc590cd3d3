/*
 * Dialog dismiss hook that tells the fragment it is coming back from a dialog and then restarts
 * the player.
 */
package cn.com.oblenex.venvy.fragment;

import android.content.DialogInterface;

final class DgDismissListener implements DialogInterface.OnDismissListener {
    final VenvyVideoFragment fragment;

    DgDismissListener(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // onResume goes on playing once the tag dialog is closed
        this.fragment.setResumeFromDialog();
        // Resumes playback on dismiss only if the fragment reports itself initialized.
        if(this.fragment.isInitialized()) {
            this.fragment.player.start();
        }

    }
}
