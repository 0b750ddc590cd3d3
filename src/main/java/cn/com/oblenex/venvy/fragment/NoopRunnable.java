/*
 * A Runnable holding a fragment reference whose run() does nothing when executed.
 */
package cn.com.oblenex.venvy.fragment;

final class NoopRunnable implements Runnable {
    final VenvyVideoFragment fragment;

    NoopRunnable(VenvyVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
    }
}
