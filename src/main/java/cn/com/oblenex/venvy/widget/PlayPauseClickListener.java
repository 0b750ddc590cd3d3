/*
 * Handles the play/pause button and does nothing while locked. show() runs before togglePlayback,
 * so a playing player, which is about to pause, keeps the controls for two minutes (120000 ms); a
 * paused one gets the default 3000 ms.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

// 播放和暂停
final class PlayPauseClickListener implements View.OnClickListener {
    private final MediaController controller;

    PlayPauseClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        if (!controller.isLocked()) {
            if (controller.player.isPlaying()) {
                controller.show(1000 * 60 * 2);
            } else {
                controller.show();
            }
            controller.togglePlayback();
        }
    }
}
