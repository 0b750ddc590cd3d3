/*
 * Flips the controller's lock on each click, hiding the controls first and showing them again so
 * they appear in the new lock state.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {
    final MediaController controller;
    ToggleClickListener(MediaController mediaController) {
        controller = mediaController;
    }
    @Override
    public final void onClick(View v) {
        controller.hide();
        controller.setLocked(!controller.locked);
        controller.show();
    }
}
