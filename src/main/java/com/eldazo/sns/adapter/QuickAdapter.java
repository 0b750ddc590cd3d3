/*
 * getView fetches a row holder from BaseAdapterHelper for layoutResId and passes it, with the item
 * and position, to convert() for the subclass to fill. clear and addAllRefreash change the list
 * and redraw in one step. getValues hands out that same list, not a copy.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for one row layout: subclasses only bind a row in convert(). The list passed in is
 * kept by reference, so a caller may change it and then call notifyDataSetChanged().
 */
public abstract class QuickAdapter<T> extends BaseAdapter {

    // private, so anonymous subclasses in activities still see their own fields of these names
    private final Context context;
    private final int layoutResId;
    private final List<T> data;

    public QuickAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // A null list is replaced by an empty one owned by the adapter, so getCount never throws;
        // the caller then holds no reference to it.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // A position at or past the end gives null instead of throwing; a negative position still
        // throws.
        return position >= data.size() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId,
                position);
        // get() has already set the holder's position, so position and helper.getPosition() agree
        // inside convert().
        convert(helper, getItem(position), position);
        return helper.getView();
    }

    protected abstract void convert(BaseAdapterHelper helper, T item, int position);

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /** Appends the items and redraws. */
    public void addAllRefreash(List<T> elem) {
        // elem must not be null, since addAll throws on a null list.
        data.addAll(elem);
        notifyDataSetChanged();
    }

    public List<T> getValues() {
        return data;
    }
}
