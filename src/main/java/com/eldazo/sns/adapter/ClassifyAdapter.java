/*
 * Feeds broadcast class names into a list as fixed-height text cells and pads the count so the
 * last group of three is full. Each cell is the inflated item_text layout, used directly as a
 * TextView with the activity's typeface. Positions past the real data show only a full-width
 * space, so the filler cells stay blank.
 */
package com.eldazo.sns.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.entity.BroadcastClassItem;

import java.util.List;

/**
 * @ClassName ClassifyAdapter
 */
public class ClassifyAdapter extends BaseAdapter {

    private EldazoBaseActivity mActivity;

    private LayoutInflater inflater;

    private List<BroadcastClassItem> list;

    public ClassifyAdapter(EldazoBaseActivity activity, List<BroadcastClassItem> data) {

        mActivity = activity;

        inflater = LayoutInflater.from(activity);

        list = data;
    }

    @Override
    public int getCount() {
        // Rounds the count up to a multiple of three. For 7 items, 7 % 3 = 1, so (7 / 3 + 1) * 3 =
        // 9 cells and the last two are blank; 6 stays 6, and an empty list gives 0.
        return list.size() % 3 != 0 ? ((list.size() / 3) + 1) * 3 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The 40 dp height and the 15 dp top and left padding are set only when a cell is first
        // made, because recycled cells keep them.
        if (convertView == null) {

            // 执行到这里的获取的convertView就是一个TextView
            convertView = inflater.inflate(R.layout.item_text, null);

            // AbsListView.LayoutParams表示convertView的layout相对无连接view的一些状态
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, CommUtil.dip2px(mActivity, 40));
            convertView.setPadding(CommUtil.dip2px(mActivity, 15), CommUtil.dip2px(mActivity, 15), 0, 0);

            convertView.setLayoutParams(lp);

        }

        ((TextView) convertView).setTypeface(mActivity.mTypeface);

        if(position >=list.size()){
            ((TextView) convertView).setText("　");
        }else {

            ((TextView) convertView).setText(list.get(position).name + "　");
        }

        return convertView;
    }

}
