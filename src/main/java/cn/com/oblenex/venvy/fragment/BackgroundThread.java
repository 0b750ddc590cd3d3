/*
 * Worker thread that posts a TagUpdateTask to the UI thread and then sleeps, for as long as the
 * fragment's activity is neither finishing nor destroyed.
 */
package cn.com.oblenex.venvy.fragment;

final class BackgroundThread extends Thread {
    final VenvyVideoFragment fragment;

    BackgroundThread(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Refresh the tag overlay on the UI thread every 25 ms
        // until the host screen is closed
        while(!fragment.mActivity.isFinishing() && !fragment.mActivity.isDestroyed()) {
            try {
                // A new TagUpdateTask is posted on every pass. A failure is logged and the loop
                // keeps going.
                this.fragment.mActivity.runOnUiThread(new TagUpdateTask(this));
                // Interrupting the thread does not stop it: the InterruptedException is caught
                // below and the loop checks the activity again.
                Thread.sleep(25L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
