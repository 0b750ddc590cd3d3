/*
 * Base adapter that holds its items in a list. Counts and lookups read that list, and appendItems
 * adds rows and then posts a DataSetNotifier to the calling thread's queue.
 */
package cn.com.oblenex.venvy.base;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class BaseListAdapter<T> extends BaseAdapter {

    /**
     * {@link List} of items
     */
    protected List<T> mItems;

    protected BaseListAdapter() {
        super();
        // The field is still null when this runs, so a fresh list is always made here.
        if (mItems == null) {
            mItems = new ArrayList<T>();
        }
    }

    /**
     * Append new items to the adapter
     * @param items  to add
     */
    public final void appendItems(List<T> items) {
        mItems.addAll(items);
        // new Handler() binds to the current thread's Looper, so appendItems must be called from a
        // thread that has one, such as the UI thread; the zero delay still defers the notifier to
        // a later pass of that loop.
        new Handler().postDelayed(new DataSetNotifier(this), 0);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

}
