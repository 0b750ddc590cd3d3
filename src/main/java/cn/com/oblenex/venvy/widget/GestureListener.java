/*
 * Maps touch gestures on the player to controller actions. onGestureBegin snapshots brightness,
 * volume and position; the slides adjust relative to that snapshot; onGestureEnd commits a pending
 * seek and hides the overlays. Taps toggle the controls or playback, speed slides step the
 * position and a pinch scales the picture. onGestureBegin must run before the slide callbacks,
 * since they add to the values it stores.
 */
package cn.com.oblenex.venvy.widget;

import android.media.AudioManager;
import android.view.View;

import cn.com.oblenex.venvy.param.MediaContollerTouchListener;

final class GestureListener implements MediaContollerTouchListener {
    final MediaController controller;

    GestureListener(MediaController mediaController) {
        controller = mediaController;
    }

    @Override
    public final void onGestureEnd() {
        // Seeks only when the progress overlay is showing and seekTarget is non-zero; both
        // overlays are hidden afterward either way.
        if (controller.planLayout.getVisibility() == View.VISIBLE && controller.seekTarget != 0L) {
            controller.updateSeekProgress(controller.seekTarget);
        }
        controller.volumeBrightnessView.setVisibility(View.GONE);
        controller.planLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onGestureBegin() {
        // 记录当前系统的各种信息 亮度 音量 播放进度
        controller.startBrightness = controller.mContext.getWindow().getAttributes().screenBrightness;
        controller.currentVolume = controller.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A negative screenBrightness means the window follows the system setting, so any value of
        // zero or less becomes 0.5 as the slide's base; the next check lifts a tiny positive value
        // such as 0.005 to 0.01.
        if (controller.startBrightness <= 0.00f) {
            controller.startBrightness = 0.50f;
        }
        if (controller.startBrightness < 0.01f) {
            controller.startBrightness = 0.01f;
        }
        if (controller.currentVolume < 0) {
            controller.currentVolume = 0;
        }
        // Seeds seekTarget with the current position, so onGestureEnd seeks to the same point
        // unless something changes seekTarget meanwhile.
        controller.seekTarget = controller.player.getCurrentPosition();
    }

    @Override
    public final void onLongPress() {
        controller.togglePlayback();
    }

    @Override
    public final void onSingleTap() {
        if (controller.controlsVisible) {
            controller.hide();
        } else {
            controller.show();
        }
        int bufferPercent = controller.player.getBufferPercentage();//判断缓冲状态
        if (bufferPercent < 100) {

        } else {
        }
    }

    @Override
    public final void onDoubleTap() {
        //双击控制播放，暂停
        if (controller.player.isPlaying()) {
            controller.player.pause();
        } else {
            controller.player.start();
        }
    }

    @Override
    public void onLeftSpeedSlide(float slidePercent) {
        controller.stepBackward();
    }

    @Override
    public void onRightSpeedSlide(float slidePercent) {
        controller.stepForward();
    }

    /**
     * 左滑动调节亮度
     */
    @Override
    public final void onLeftSlide(float slidePercent) {
        // Adds to the brightness captured at begin rather than the current one, so a single drag
        // does not compound; the overlay shows the value read back from the window.
        controller.setBrightness(controller.startBrightness + slidePercent);
        controller.showBrightness(controller.mContext.getWindow().getAttributes().screenBrightness);
    }

    /**
     * 右滑动调节音量
     */
    @Override
    public final void onRightSlide(float slidePercent) {
        // The fraction scales the maximum volume and truncates toward zero: maxVolume 15 and
        // slidePercent 0.2 add 3 to the volume captured at begin, and -0.1 subtracts 1.
        int v = (int) (controller.maxVolume * slidePercent);
        controller.setVolume(controller.currentVolume + v);
    }

    /**
     * 调节窗口大小控制
     */
    @Override
    public void onScale(float scaleFactor, int what) {
        switch (what) {
            case 1:
                // The player returns the resulting scale, shown as a percentage for 500 ms, so
                // 1.25 becomes 125%; any other value of what is ignored.
                float scale = controller.player.scale(scaleFactor);
                controller.showMessage((int) (scale * 100) + "%", 500);

                break;
        }
    }
}
