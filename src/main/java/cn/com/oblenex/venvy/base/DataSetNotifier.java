package cn.com.oblenex.venvy.base;

final class DataSetNotifier implements Runnable {
    final BaseListAdapter2 mOwner;

    DataSetNotifier(BaseListAdapter2 owner) {
        this.mOwner = owner;
    }

    public final void run() {
        mOwner.notifyDataSetChanged();
    }
}
