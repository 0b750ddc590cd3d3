package cn.com.oblenex.venvy.fragment;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
    final VenvyVideoFragment fragment;

    DialogDismissListener(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Resumes playback on dismiss only if the fragment reports itself initialized.
        if(this.fragment.isInitialized()) {
            this.fragment.player.start();
        }

    }
}
