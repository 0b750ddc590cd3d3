/*
 * Click handler bound to the player that ignores every click; it stores the controller but never
 * reads it.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;

final class PlayerClickListener implements View.OnClickListener {
    final MediaController controller;
    PlayerClickListener(MediaController mediaController) {
        controller=mediaController;
    }
    @Override
    public final void onClick(View arg0) {
        // 点击不做处理
    }
}
