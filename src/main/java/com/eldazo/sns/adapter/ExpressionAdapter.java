/*
 * Backs one page of the emoji grid with a list of ExpressionInfo kept by reference. getView reuses
 * the cell and maps each entry's index through ExpressionUtil.Expression.useIndexGetDrawableID to
 * a drawable id. getItem returns the ExpressionInfo itself, so a tap handler can read the entry at
 * the tapped position.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.eldazo.sns.common.ExpressionUtil;
import com.eldazo.sns.entity.ExpressionInfo;
import com.ixnorel.ixnorel.R;

import java.util.List;

/**
 * One page of the emoji grid: shows each emoji's image; the caller inserts its description.
 */
public class ExpressionAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ExpressionInfo> mData;

    public ExpressionAdapter(Context context, List<ExpressionInfo> data) {
        mInflater = LayoutInflater.from(context);
        mData = data;
    }

    @Override
    public int getCount() {
        // mData must not be null; this count reads it without a check.
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions, so they change when the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell layout is a single ImageView.
        if (convertView == null) {
            // Inflated against the grid but not attached; the grid attaches the returned cell
            // itself.
            convertView = mInflater.inflate(R.layout.item_expression, parent, false);
        }
        ((ImageView) convertView).setImageResource(
                ExpressionUtil.Expression.useIndexGetDrawableID(mData.get(position).index));
        return convertView;
    }
}
