/*
 * Lists goods, each with a picture and a name. setData swaps in the caller's list and refreshes,
 * and getCount treats a missing list as zero rows. getView reuses rows through the holder in each
 * row's tag, hands the image address to Universal Image Loader and sets the name text.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * @ClassName: ClassificationGoodAdapter.java
 * @注释：各种分类展示adapter
 *
 */
public class ClassificationGoodAdapter extends BaseListAdapter<GoodData> {

    private ArrayList<GoodData> leagues;
    private Context context;


    /**
     * 构造函数.
     *
     * @param mcontext 页面上下文
     */
    public ClassificationGoodAdapter(final Context mcontext) {
        super(mcontext);
        this.context = mcontext;
    }

    /**
     * Holds the caller's list itself, so getData hands back that same list and changes made to it
     * show after the next notifyDataSetChanged.
     */
    public void setData(final ArrayList<GoodData> list) {
        leagues = new ArrayList<GoodData>();
        leagues = list;
        this.notifyDataSetChanged();
    }

    public ArrayList<GoodData> getData() {
        return leagues;
    }

    @Override
    public int getCount() {
        return leagues == null ? 0 : leagues.size();
    }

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
        // image_default_id is passed as the image address. The options field is not declared in
        // this class, so it comes from BaseListAdapter and sets how the loader shows and caches
        // the picture.
        ImageLoader.getInstance().displayImage(leagues.get(position).image_default_id, fullNews.img_logo,options);
        fullNews.tv_name.setText(leagues.get(position).name);
        return convertView;

    }

    /**
     * Caches both views in the holder and stores the holder as the row's tag, so later binds of a
     * recycled row skip findViewById.
     */
    private View initFullNews(final FullContentView fullNews) {
        View convertView;
        convertView = mInflater.inflate(
                R.layout.listitem_classification_good, null);
        fullNews.img_logo = (ImageView) convertView.findViewById(R.id.aimg_cg);
        fullNews.tv_name = (TextView) convertView.findViewById(R.id.tv_classification_good);
        convertView.setTag(fullNews);
        return convertView;
    }

    /**
     * 内部类，ListView缓存
     */
    class FullContentView {
        ImageView img_logo;
        TextView tv_name;
    }
}
