/*
 * Shows shop categories as a list with one text row per category name. setData swaps in the
 * caller's list and refreshes the view, and getCount treats a missing list as zero rows. getView
 * reuses recycled rows through the holder kept in each row's tag and writes the cat_name of the
 * entry at that position.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.entity.eldazo.ShopCatsEntity;

import java.util.ArrayList;

/**
 * @ClassName: ClassificationAdapter.java
 * @注释：各种分类展示adapter
 *
 */
public class ClassificationAdapter extends BaseListAdapter<ShopCatsEntity.ShopCats> {

    private ArrayList<ShopCatsEntity.ShopCats> leagues;
    private Context context;

    /**
     * 构造函数.
     *
     * @param mcontext 页面上下文
     */
    public ClassificationAdapter(final Context mcontext) {
        super(mcontext);
        this.context = mcontext;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so getData returns that same list;
     * notifyDataSetChanged makes the list ask again for the count and the rows.
     */
    public void setData(final ArrayList<ShopCatsEntity.ShopCats> list) {
        leagues = new ArrayList<ShopCatsEntity.ShopCats>();
        leagues = list;
        this.notifyDataSetChanged();
    }

    public ArrayList<ShopCatsEntity.ShopCats> getData() {
        return leagues;
    }

    @Override
    public int getCount() {
        return leagues == null ? 0 : leagues.size();
    }

    /**
     * A null convertView means there is no recycled row, so a new one is inflated along with its
     * holder; otherwise the holder comes back from the tag set in initFullNews.
     */
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        FullContentView fullNews = null;
        if (null == convertView) {
            fullNews = new FullContentView();
            convertView = initFullNews(fullNews);
        } else {
            Object object = convertView.getTag();
            if (object instanceof FullContentView) {
                fullNews = (FullContentView) object;
            }
        }
        fullNews.tv_classification.setText(leagues.get(position).cat_name);
        return convertView;

    }

    /**
     * Inflates with no parent and stores the text view in the holder, so findViewById runs once
     * per new row and not on every bind.
     */
    private View initFullNews(final FullContentView fullNews) {
        View convertView;
        convertView = mInflater.inflate(
                R.layout.listitem_classification, null);
        fullNews.tv_classification = (TextView) convertView
                .findViewById(R.id.tv_classification);
        convertView.setTag(fullNews);
        return convertView;
    }

    /**
     * 内部类，ListView缓存
     */
    class FullContentView {
        TextView tv_classification;
    }
}
