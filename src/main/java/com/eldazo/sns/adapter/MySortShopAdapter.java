/*
 * Binds ShopCate entries to grid cells, each showing cat_name and reusing convertView when the
 * grid offers one. getCount treats a null list as empty, while getItem and getView index the list
 * directly and so expect only positions below that count.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eldazo.sns.entity.ShopCate;
import com.ixnorel.ixnorel.R;

import java.util.ArrayList;

/**
 * Grid of shop categories: one cell with the category name per entry. The list is kept by
 * reference; taps are handled by the grid's owner.
 */
public class MySortShopAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ShopCate> mData;

    public MySortShopAdapter(Context context, ArrayList<ShopCate> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid instead of an exception.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they follow the list's order rather than the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout is a single TextView.
        if (convertView == null) {
            // Inflated against the grid but not attached; the grid attaches the returned cell
            // itself.
            convertView = mInflater.inflate(R.layout.item_shop_sort, parent, false);
        }
        ((TextView) convertView).setText(mData.get(position).cat_name);
        return convertView;
    }
}
