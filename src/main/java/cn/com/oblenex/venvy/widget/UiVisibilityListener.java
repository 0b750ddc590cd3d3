/*
 * Watches system UI visibility changes and acts only when the navigation bar becomes visible.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

/**
 * 导航栏重新显示时，延迟发送显示控制栏的消息
 */
final class UiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    final MediaController controller;
    UiVisibilityListener(MediaController mediaController) {
        controller=mediaController;
    }
    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // A clear HIDE_NAVIGATION bit means the bar is visible; each such change posts another
        // message 3 after 3000 ms.
        if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            controller.mHandler.sendEmptyMessageDelayed(3, 3000);
        }
    }
}
