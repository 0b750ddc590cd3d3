/*
 * Click handler for the dialog's root layout; it dismisses the dialog only while its
 * dismissOnClick flag is true.
 */
package cn.com.oblenex.venvy.dialog;

import android.view.View;

final class DgClickListener implements View.OnClickListener {
    final DgDialog dialog;

    DgClickListener(DgDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.dismissOnClick) {
            dialog.dismiss();
        }
    }
}
