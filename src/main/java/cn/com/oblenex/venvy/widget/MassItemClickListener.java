/*
 * Handles a click on a row of the quality list. It reads that row's string from the controller's
 * adapter and asks the player to switch to it. It then posts message 10 to the controller's
 * handler, puts the string on the quality label and hides the system UI again.
 */
package cn.com.oblenex.venvy.widget;

import android.view.View;
import android.widget.AdapterView;

// 清晰度ItemListener
final class MassItemClickListener implements AdapterView.OnItemClickListener {
    private final MediaController controller;

    MassItemClickListener(MediaController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String massStr = controller.massAdapter.getItem(position);
        controller.player.switchMass(massStr);
        controller.mHandler
                .sendEmptyMessageAtTime(10, 1000L);
        controller.massText.setText(massStr);
        controller.showSystemUi(false);
    }
}
