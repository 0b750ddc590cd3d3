/*
 * Runs the media controller's timed work on the looper of the thread that built it. That work is
 * the progress refresh loop, delayed hiding of the controls and their popups, dropping the system
 * UI once the controls are gone, and switching gestures on or off. Each case reads or changes
 * fields of MediaController directly, so those fields must stay visible to the package.
 */
package cn.com.oblenex.venvy.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Keeps only a weak reference to the controller, so queued messages do not keep it alive; messages
 * arriving after it is collected are dropped.
 */
final class ControllerHandler extends Handler {
    private WeakReference<MediaController> controllerRef;

    public ControllerHandler(MediaController mediaController) {
        controllerRef = new WeakReference<>(mediaController);
    }

    @Override
    public final void handleMessage(Message message) {
        // One strong local reference, held for the whole message, keeps the controller from being
        // collected partway through handling it.
        MediaController controller = controllerRef.get();
        if (controller != null) {
            long pos;
            switch (message.what) {
                case 2:
                    // updateProgress returns the playback position in ms.
                    pos = controller.updateProgress();
                    if (!controller.userSeeking && controller.controlsVisible) {
                        // Reschedules at the next whole second, e.g. 12340 ms waits 660 ms; the
                        // loop stops while seeking or hidden.
                        sendMessageDelayed(obtainMessage(2), 1000 - pos % 1000);
                        controller.updatePlayPauseIcon();
                    }
                    break;
                case 1:
                    controller.hide();
                    break;
                case 3:
                    // Skipped while the controls are showing, so the system UI is hidden only
                    // after they have gone.
                    if (!controller.controlsVisible) {
                        controller.showSystemUi(false);
                    }
                    break;
                case 4:
                    // Reposts itself every second with no other effect.
                    sendEmptyMessageDelayed(4, 1000);
                    break;

                case 5:
                    controller.popupText.setVisibility(View.GONE);
                    break;
                case 6:
                    controller.volumeBrightnessView.setVisibility(View.GONE);
                    break;
                case 11://隐藏更多的布局
                    // The visibility check makes a late message harmless when the list is already
                    // closed.
                    if (controller.moreList.getVisibility() == View.VISIBLE) {
                        controller.moreList.setVisibility(View.GONE);
                    }
                    break;
                case 10://隐藏弹幕布局
                    if (controller.massList.getVisibility() == View.VISIBLE) {
                        controller.massList.setVisibility(View.GONE);
                    }
                    break;
                case 16://开启手势
                    // Both cases keep the same touchListener and only flip the enabled flag that
                    // Gestures stores.
                    controller.gestures.setTouchListener(controller.touchListener, true);
                    break;
                case 15://关闭手势
                    controller.gestures.setTouchListener(controller.touchListener, false);
                    break;
            }
        }
    }
}
