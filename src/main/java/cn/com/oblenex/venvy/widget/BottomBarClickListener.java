/*
 * Click handler for the bottom bar that, unless the controller is locked, slides massList into
 * view and keeps the controls shown; while locked it does nothing.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

final class BottomBarClickListener implements View.OnClickListener {
    final MediaController controller;
    BottomBarClickListener(MediaController mediaController) {
        controller=mediaController;
    }
    @Override
    public final void onClick(View v) {
        if (!controller.isLocked()) {
            if (controller.moreButton.getVisibility() == View.VISIBLE) {
                // Queued only while moreButton is visible; message 11 is handled by the
                // controller's handler.
                controller.mHandler.sendEmptyMessageAtTime(11, 1000L);
            }
            // Skipped when massList is already visible, so repeat clicks neither replay the
            // animation nor reset the 5000 ms timeout.
            if (controller.massList.getVisibility() == View.GONE) {
                controller.massList.startAnimation(controller.slideInBottom);
                controller.massList.setVisibility(View.VISIBLE);
                controller.show(5000);
            }
        }
    }
}
