/*
 * Drives seeking from the progress bar, whose scale runs from 0 to 1000. Dragging previews the
 * time under the thumb. Touch start pins the controls and may mute the sound; touch end seeks and
 * restores the timeout and the sound.
 */
package cn.com.oblenex.venvy.widget;

import android.media.AudioManager;
import android.widget.SeekBar;

import cn.com.oblenex.venvy.util.CommonUtils;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final MediaController controller;

    SeekBarListener(MediaController mediaController) {
        controller = mediaController;
    }

    @Override
    public final void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
        if (fromuser) {
            // Maps the bar to a position: mDuration 120000 and progress 250 give 30000, formatted
            // as the preview time.
            String position = CommonUtils.formatDuration(controller.mDuration * progress / 1000L);
            controller.showMessage(position, 1500L);
            controller.currentTimeText.setText(position);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar arg0) {
        controller.userSeeking = true;
        // One hour keeps the controls up for the whole drag, and any queued message 2 is removed
        // so it cannot fire during it.
        controller.show(60 * 60 * 1000);
        controller.mHandler.removeMessages(2);
        if (controller.defaultEnabled) {
            // Mutes only when defaultEnabled, while the unmute on release runs every time.
            controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar bar) {
        if (!controller.defaultEnabled) {
            controller.player.seekTo(controller.mDuration * bar.getProgress() / 1000L);
        }
        controller.show(3000);
        controller.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        controller.userSeeking = false;
        // The zero check guards the division. With mDuration 120000 and progress 250 the seek goes
        // to 30000 and the bar is set back to 250, so the bar matches the truncated position.
        if (controller.mDuration != 0) {
            long progress = (controller.mDuration * bar.getProgress()) / 1000L;
            long pos = 1000L * progress / controller.mDuration;
            controller.seekBar.setProgress((int) pos);
            controller.player.seekTo(progress);
        }
    }
}
