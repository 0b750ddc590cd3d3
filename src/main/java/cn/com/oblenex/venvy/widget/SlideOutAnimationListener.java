/*
 * Finishes hiding the controller when the bottom slide-out animation ends. It sets the controller
 * view GONE, sets button brightness to 0 through setWindowDimmed(false), and reposts message 3 for
 * 3000 ms later in place of any pending one. show() later removes that message.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutAnimationListener implements Animation.AnimationListener {
    private final MediaController controller;

    SlideOutAnimationListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        controller.controllerView.setVisibility(View.GONE);
        controller.setWindowDimmed(false);
        controller.mHandler.removeMessages(3);
        controller.mHandler.sendEmptyMessageDelayed(3, 3000);
    }
}
