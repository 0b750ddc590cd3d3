/*
 * Handles taps on the menu rows. Row 0 pauses playback and shows the guide layout in the settings
 * popup. Rows 1 and 2 show the gesture on or off message and queue handler messages 16 and 15.
 * Every row then queues message 11 and hides the system UI.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;
import android.widget.AdapterView;

import cn.com.oblenex.venvy.dialog.DialogAnimation;
import cn.com.oblenex.venvy.util.ResourceUtils;

final class GuideItemClickListener implements AdapterView.OnItemClickListener {
    final MediaController controller;
    GuideItemClickListener(MediaController mediaController) {
    controller=mediaController;
    }
    @Override
    public final void onItemClick(AdapterView<?> l, View v, int index, long arg3) {
        switch (index) {
            case 0:
                // Playback is paused before the popup opens, so the video holds still behind the
                // guide.
                controller.player.pause();
                controller.settingsPopup.setLayout(ResourceUtils.getLayoutId(controller.mContext, "venvy_video_media_controller_guide_sdk"), controller.mContext).setAnimation(DialogAnimation.Slidetop).show();
                controller.hide();
                break;
            case 1:
                controller.showMessage(controller.mContext.getString(ResourceUtils.getStringId(controller.mContext, "sdk_video_open_gesture_string")), 1000L);
                controller.mHandler.sendEmptyMessageAtTime(16, 1000L);
                break;
            case 2:
                controller.showMessage( controller.mContext.getString(ResourceUtils.getStringId(controller.mContext, "sdk_video_close_gesture_string")), 1000L);
                controller.mHandler.sendEmptyMessageAtTime(15, 1000L);
                break;
        }
        // Runs for every index, including indexes with no case above.
        controller.mHandler.sendEmptyMessageAtTime(11, 1000L);
        controller.showSystemUi(false);
    }
}
