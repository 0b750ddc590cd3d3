/*
 * Background loop that about every 25 ms posts a TagUpdateTask to the UI thread of the view's
 * activity. The view's context must be an Activity, otherwise the cast throws.
 */
package cn.com.oblenex.venvy.widget;

import android.app.Activity;

final class PlaybackPollThread extends Thread{

    final VideoViewBase videoView;
    PlaybackPollThread(VideoViewBase videoView){
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        // Runs until the screen that shows the view is closed.
        while (!((Activity) videoView.mContext).isFinishing() && !((Activity) videoView.mContext).isDestroyed()){
            try {
                ((Activity) videoView.mContext).runOnUiThread(new TagUpdateTask(this));
                Thread.sleep(25);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
