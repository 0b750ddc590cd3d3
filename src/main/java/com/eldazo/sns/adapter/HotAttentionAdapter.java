/*
 * Lays out one list with two sections, each led by a heading row: a "my circles" section fed by
 * the first list given to setData and a "hot circles" section fed by the second. getCount adds the
 * two heading rows to both list sizes. getView maps each position to a heading or to an index in
 * one of the lists, and rebinds a recycled row through the FullContentView holder that
 * initFullNews builds. Taps go out through the HotListener set with setListener: follow-button
 * taps in the second section call careCheck, and row taps call itemCheck. setData must run before
 * data rows render, because it also builds the image options that getView passes to the loader.
 */
package com.eldazo.sns.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.MyHot;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 我的圈子与热门圈子列表，各自带一个标题行
 */
public class HotAttentionAdapter extends BaseListAdapter<MyHot> {
    /**
     * Kept as an Activity because it supplies getString for the fan-count text and is the context
     * for Toasts.
     */
    private Activity context;
    private HotListener mHotListener;
    /**
     * Built in setData and null until then; before setData both lists are null, so only the two
     * heading rows exist and no image is loaded.
     */
    public DisplayImageOptions options;
    /**
     * Rows of the "my circles" section; null counts as empty.
     */
    private ArrayList<MyHot> leagues;
    /**
     * Rows of the "hot circles" section; null counts as empty.
     */
    private ArrayList<MyHot> leagues2;

    /**
     * Row and follow-button taps call this listener without a null check, so setListener must be
     * called before any data row is tapped.
     */
    public interface HotListener {
        /**
         * 点击关注
         */
        void careCheck(long member_id);

        /**
         * 点击条目跳转
         */
        void itemCheck(long member_id);
    }

    public void setListener(HotListener myHotListener) {
        mHotListener = myHotListener;
    }

    public HotAttentionAdapter(Activity mContext) {
        super(mContext);
        context = mContext;
    }

    /**
     * Keeps references to the caller's lists rather than copies, then rebuilds the avatar options
     * and refreshes the list.
     */
    public void setData(ArrayList<MyHot> list, ArrayList<MyHot> other) {
        leagues = new ArrayList<MyHot>();
        leagues = list;
        leagues2 = new ArrayList<MyHot>();
        leagues2 = other;
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default_avatar).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // The two heading rows are always counted, so with both lists null or empty the view still
        // shows both headings. Example: 3 my-circle rows and 2 hot rows give 7.
        return 2 + (leagues == null ? 0 : leagues.size())
                + (leagues2 == null ? 0 : leagues2.size());

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FullContentView fullNews = null;
        if (convertView == null) {
            fullNews = new FullContentView();
            convertView = initFullNews(fullNews);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof FullContentView) {
                fullNews = (FullContentView) obj;
            }
        }
        // With a my-circle rows, position 0 is the first heading and positions 1..a are
        // leagues[position-1]. Position a+1 is the second heading, and later positions are
        // leagues2[position-2-a]. For a=3, position 5 maps to leagues2[0].
        if (position == 0) {
            // Each branch sets the visibility of both the content block and the title, and of both
            // the arrow and the follow button, so a recycled view never keeps the previous row's
            // layout.
            fullNews.rlyt_content.setVisibility(View.GONE);
            fullNews.txt_title.setVisibility(View.VISIBLE);
            fullNews.txt_title.setText("我的圈子");
        } else if (position == (1 + (leagues == null ? 0 : leagues.size()))) {
            fullNews.rlyt_content.setVisibility(View.GONE);
            fullNews.txt_title.setVisibility(View.VISIBLE);
            fullNews.txt_title.setText("热门圈子");
        } else if (position < 1 + (leagues == null ? 0 : leagues.size())
                && position > 0) {
            fullNews.rlyt_content.setVisibility(View.VISIBLE);
            fullNews.txt_title.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(
                    EldaZoCommonMethod.getMyUrl(
                            leagues.get(position - 1).avatar, 80),
                    fullNews.cimg_head, options);
            fullNews.txt_name.setText(leagues.get(position - 1).nickname + "\u3000");
            // A type of 0 hides the badge image; any other value shows it.
            if (leagues.get(position - 1).type == 0) {
                fullNews.img_v.setVisibility(View.GONE);
            } else {
                fullNews.img_v.setVisibility(View.VISIBLE);
            }
            // My-circle rows read fans_count, while hot rows read fans.
            fullNews.txt_fans.setText(context.getString(R.string.family_fans,
                    leagues.get(position - 1).fans_count + ""));
            // My-circle rows show the arrow and no follow button.
            fullNews.img_arrow.setVisibility(View.VISIBLE);
            fullNews.img_attention.setVisibility(View.GONE);
        } else {
            fullNews.rlyt_content.setVisibility(View.VISIBLE);
            fullNews.txt_title.setVisibility(View.GONE);
            final int pos = position - 2
                    - (leagues == null ? 0 : leagues.size());
            ImageLoader.getInstance().displayImage(
                    EldaZoCommonMethod.getMyUrl(
                            leagues2.get(pos).avatar, 80),
                    fullNews.cimg_head, options);
            fullNews.txt_name.setText(leagues2.get(pos).nickname + "\u3000");
            if (leagues2.get(pos).type == 0) {
                fullNews.img_v.setVisibility(View.GONE);
            } else {
                fullNews.img_v.setVisibility(View.VISIBLE);
            }
            fullNews.txt_fans.setText(context.getString(R.string.family_fans,
                    leagues2.get(pos).fans + ""));
            // An is_attention of 0 or 2 shows the add-follow image; 1 and every other value show
            // the followed image.
            if (leagues2.get(pos).is_attention == 0 || leagues2.get(pos).is_attention == 2) {
                fullNews.img_attention.setBackgroundResource(R.drawable.btn_attention_add);
            } else if (leagues2.get(pos).is_attention == 1) {
                fullNews.img_attention.setBackgroundResource(R.drawable.btn_attentioned_cancel);
            } else {
                fullNews.img_attention.setBackgroundResource(R.drawable.btn_attentioned_cancel);
            }
            // The click reads is_attention at tap time. A value of 0 or 2 asks the listener to
            // follow member_id, 1 toasts "already following", and any other value toasts
            // "following each other". The button image is not changed here.
            fullNews.img_attention.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (leagues2.get(pos).is_attention == 0 || leagues2.get(pos).is_attention == 2) {
                        mHotListener.careCheck(leagues2.get(pos).member_id);
                    } else if (leagues2.get(pos).is_attention == 1) {
                        Toast.makeText(context, "已关注", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "已互相关注", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            fullNews.img_arrow.setVisibility(View.GONE);
            fullNews.img_attention.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every bind and captures this position. Heading rows do
        // nothing. My-circle rows pass broadcast_id to itemCheck, and hot rows pass member_id,
        // using the same index mapping as above.
        fullNews.rlyt_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (position == 0) {
                } else if (position == (1 + (leagues == null ? 0 : leagues
                        .size()))) {
                } else if (position < 1 + (leagues == null ? 0 : leagues.size())
                        && position > 0) {
                    mHotListener.itemCheck(leagues.get(position - 1).broadcast_id);
                } else {
                    final int pos = position - 2
                            - (leagues == null ? 0 : leagues.size());
                    mHotListener.itemCheck(leagues2.get(pos).member_id);
                }

            }
        });

        return convertView;
    }

    class FullContentView {
        ImageView cimg_head, img_v, img_arrow, img_attention;
        TextView txt_name, txt_fans, txt_title;
        RelativeLayout rlyt_item, rlyt_content;
    }

    /**
     * Inflates the row layout without a parent, caches its child views in the holder and stores
     * the holder as the view's tag, which getView reads back on reuse. Title, name and fan text
     * use the base adapter's mTypeface, and the name is also drawn fake-bold.
     */
    private View initFullNews(FullContentView fullNews) {
        View convertView = mInflater.inflate(
                R.layout.listitem_myattention, null);
        fullNews.cimg_head = (ImageView) convertView.findViewById(R.id.cimg_head);
        fullNews.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
        fullNews.img_v = (ImageView) convertView.findViewById(R.id.img_v);
        fullNews.txt_fans = (TextView) convertView.findViewById(R.id.txt_fans);
        fullNews.img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
        fullNews.img_attention = (ImageView) convertView.findViewById(R.id.img_attention);
        fullNews.rlyt_content = (RelativeLayout) convertView.findViewById(R.id.rlyt_content);
        fullNews.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
        fullNews.rlyt_item = (RelativeLayout) convertView.findViewById(R.id.rlyt_item);
        fullNews.txt_title.setTypeface(mTypeface);
        fullNews.txt_name.getPaint().setFakeBoldText(true);
        fullNews.txt_name.setTypeface(mTypeface);
        fullNews.txt_fans.setTypeface(mTypeface);
        convertView.setTag(fullNews);
        return convertView;
    }

}
