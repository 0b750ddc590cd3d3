/*
 * Click handler for the top bar that, unless the controller is locked, slides moreList into view
 * and keeps the controls shown for 5000 ms, mirroring the bottom bar handler.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

final class TopBarClickListener implements View.OnClickListener {
    final MediaController controller;
    TopBarClickListener(MediaController mediaController) {
        controller=mediaController;
    }
    @Override
    public final void onClick(View v) {
        if (!controller.isLocked()) {
            if (controller.massList.getVisibility() == View.VISIBLE) {
                // Queued only while massList is visible; message 10 goes to the controller's
                // handler.
                controller.mHandler.sendEmptyMessageAtTime(10, 1000L);
            }
            // A moreList that is already visible is left alone, so repeat clicks neither replay
            // the animation nor extend the timeout.
            if (controller.moreList.getVisibility() == View.GONE) {
                controller.moreList.startAnimation(controller.slideInBottom);
                controller.moreList.setVisibility(View.VISIBLE);
                controller.show(5000);
            }
        }
    }
}
