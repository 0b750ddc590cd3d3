/*
 * Wraps a call to the owner adapter's notifyDataSetChanged in a Runnable, so the refresh can be
 * handed to anything that runs Runnables.
 */
package cn.com.oblenex.venvy.base;

final class DataSetNotifier implements Runnable {
    final BaseListAdapter mOwner;

    DataSetNotifier(BaseListAdapter owner) {
        this.mOwner = owner;
    }

    public final void run() {
        mOwner.notifyDataSetChanged();
    }
}
