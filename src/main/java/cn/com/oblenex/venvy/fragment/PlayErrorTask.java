/*
 * Delayed runnable holding the fragment; when run, it finishes the fragment's activity.
 */
package cn.com.oblenex.venvy.fragment;

/**
 * Runs 2 s after the invalid-address text is shown: closes the host screen.
 */
final class PlayErrorTask implements Runnable {
    final VenvyVideoFragment fragment;

    PlayErrorTask(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // If mActivity is null, the task does nothing.
        if (fragment.mActivity != null) {
            fragment.mActivity.finish();
        }
    }
}
