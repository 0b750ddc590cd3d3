/*
 * Toggles the screen orientation through OrientationUtils when the menu button is clicked; clicks
 * are ignored while the controller is locked.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

import cn.com.oblenex.venvy.util.OrientationUtils;

final class MenuClickListener implements View.OnClickListener {
    final MediaController controller;
    MenuClickListener(MediaController mediaController) {
        controller=mediaController;
    }
    @Override
    public final void onClick(View arg0) {
        if (!controller.isLocked()) {
            OrientationUtils.toggleOrientation(controller.mContext);
        }
    }
}
