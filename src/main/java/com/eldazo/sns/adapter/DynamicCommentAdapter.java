/*
 * Lists the comments of a post, each drawn by a MyCommentView. setData stores the list along with
 * the hot-comment flag, the click listener and a from value, then refreshes. getView reuses rows
 * through the holder in the tag and passes all of these to setDataComment together with the entry
 * and its position, so the settings given last apply to every row.
 */
package com.eldazo.sns.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.view.MyCommentView;

import java.util.ArrayList;

/**
 * @ClassName: DynamicCommentAdapter.java
 * @注释：查看动态评论展示adapter
 *
 */
public class DynamicCommentAdapter extends BaseListAdapter<DynamicComment> {
    /**
     * These fields are set only in setData. Before it, the list is null and getCount reports no
     * rows, so no row is bound with the unset values.
     */
    private MyCommentView.onCommentClickListener mListener;
    private EldazoBaseActivity context;
    private ArrayList<DynamicComment> leagues;
    private boolean isHotComment;
    private int mFrom;

    /**
     * 构造函数.
     *
     * @param mContext 页面上下文
     */
    public DynamicCommentAdapter(final EldazoBaseActivity mContext) {
        super(mContext);
        this.context = mContext;
    }

    /**
     * Stores the caller's list itself, so getData returns that same list.
     */
    public void setData(final ArrayList<DynamicComment> list, boolean isHotComment, MyCommentView.onCommentClickListener mListener, int from) {
        leagues = new ArrayList<DynamicComment>();
        leagues = list;
        this.isHotComment = isHotComment;
        this.mListener = mListener;
        this.mFrom = from;
        notifyDataSetChanged();
    }

    public ArrayList<DynamicComment> getData() {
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
        // The divider above a comment is hidden only for the first row, so the list does not start
        // with a line. It is shown again explicitly, because a recycled row may have had it
        // hidden.
        if (position == 0) {
            fullNews.lv_line.setVisibility(View.GONE);
        } else {
            fullNews.lv_line.setVisibility(View.VISIBLE);
        }
        fullNews.vComment.setDataComment(context, leagues.get(position), position, true, true, isHotComment, mListener, mFrom);
        return convertView;

    }

    /**
     * Caches the divider and the comment view in the holder, which is kept as the row's tag.
     */
    private View initFullNews(final FullContentView fullNews) {
        View convertView;
        convertView = mInflater.inflate(
                R.layout.listitem_comment, null);
        fullNews.lv_line = (LinearLayout) convertView.findViewById(R.id.lv_line);
        fullNews.vComment = (MyCommentView) convertView
                .findViewById(R.id.vComment);
        convertView.setTag(fullNews);
        return convertView;
    }

    /**
     * 内部类，ListView缓存
     */
    class FullContentView {
        MyCommentView vComment;
        LinearLayout lv_line;
    }
}
