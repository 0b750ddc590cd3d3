/*
 * Builds one holder per inflated row and stores it as the row's tag, so a recycled row brings back
 * the same holder. getView(int) searches the row once per id and caches the result in a
 * SparseArray, and setText builds on that lookup. Each reuse updates the holder's position to the
 * row's new place in the list.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row holder for QuickAdapter: inflates the row once and remembers the views found in it.
 */
public class BaseAdapterHelper {

    private final SparseArray<View> mViews = new SparseArray<View>();
    private final View mConvertView;
    private int mPosition;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get() finds this holder again when the list hands the row back as
        // convertView.
        mConvertView.setTag(this);
    }

    /** The holder of convertView, or a new row when there is none to reuse. */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId,
            int position) {
        if (convertView == null) {
            return new BaseAdapterHelper(context, parent, layoutId, position);
        }
        // Assumes every convertView was made by this class; a row with another tag fails the cast.
        BaseAdapterHelper helper = (BaseAdapterHelper) convertView.getTag();
        helper.mPosition = position;
        return helper;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // The first call for an id searches the row, later calls reuse the cached view; an id not
        // in the row caches null, so the null check makes it search again each time.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked: the type the caller expects must match the real view, or the cast fails at
        // the call site.
        return (V) view;
    }

    public BaseAdapterHelper setText(int viewId, String value) {
        // The view with this id must be a TextView.
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** The row itself. */
    public View getView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }
}
