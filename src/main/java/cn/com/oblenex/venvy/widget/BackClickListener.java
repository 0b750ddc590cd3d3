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
                // In portrait the Activity only closes during playback; in landscape the
                // orientation is toggled.
                if (OrientationUtils.isPortrait(controller.mContext)) {
                    if (controller.player.isPlaying()) {
                        controller.mContext.finish();
                    }
                } else {
                    OrientationUtils.toggleOrientation(controller.mContext);
                }
            } else {
                // With the direction button blocked, back never toggles orientation and only
                // closes during playback.
                if (controller.player.isPlaying()) {
                    controller.mContext.finish();
                }
            }
        }
    }
}
