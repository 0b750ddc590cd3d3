package cn.com.oblenex.venvy.widget;

import android.view.View;

import cn.com.oblenex.venvy.util.OrientationUtils;

final class BackClickListener implements View.OnClickListener {
    private final MediaController controller;

    BackClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens while locked.
        if (!controller.isLocked()) {
            if (!controller.backExitBlocked) {
                // In portrait the Activity closes; in landscape the orientation is toggled.
                if (OrientationUtils.isPortrait(controller.mContext)) {
                    controller.mContext.finish();
                } else {
                    OrientationUtils.toggleOrientation(controller.mContext);
                }
            } else {
                // With the direction button blocked, back never toggles orientation and always
                // closes.
                controller.mContext.finish();
            }
        }
    }
}
