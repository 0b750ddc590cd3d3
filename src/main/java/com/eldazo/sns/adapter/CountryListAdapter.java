/*
 * Shows countries with their area codes in a list grouped by a letter. A row shows its letter as a
 * section title only when that letter differs from the row above. The adapter is also the list's
 * scroll listener, passing the first visible position to PinnedHeaderListView, and its
 * pinned-header source. getPinnedHeaderState says whether the floating header is hidden, at rest
 * or pushed by the next group, and configurePinnedHeader writes the current letter into it.
 * getPositionForSection maps an index letter to the first matching row.
 */
package com.eldazo.sns.adapter;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.Country;
import com.eldazo.sns.manager.TypefaceManager;
import com.eldazo.sns.view.PinnedHeaderListView;

import java.util.ArrayList;

public class CountryListAdapter extends BaseAdapter implements
        AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * The font is loaded once from TypefaceManager and applied to the name and code text of each
     * newly inflated row.
     */
    public Typeface mTypeface;
    private ArrayList<Country> mData;
    private EldazoBaseActivity mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Keeps the caller's list itself; mData may be null, which getCount and getItem treat as
     * empty.
     */
    public CountryListAdapter(EldazoBaseActivity pContext,ArrayList<Country> pData){
        mTypeface = TypefaceManager.getInstance().getTypeface(pContext);
        mContext= pContext;
        mData = pData;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    private class ViewHolder{
        private TextView title;
        private TextView txt_country;
        private TextView txt_code;
    }

    @Override
    public View getView(int position, View s_v, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == s_v) {
            viewHolder = new ViewHolder();
            s_v = initFullNews(viewHolder);
        } else {
            viewHolder = (ViewHolder) s_v.getTag();
            Object object = s_v.getTag();
            if (object instanceof ViewHolder) {
                viewHolder = (ViewHolder) object;
            }
        }
        Country itemEntity = (Country) getItem(position);
        viewHolder.txt_country.setText(itemEntity.country);
        viewHolder.txt_code.setText(itemEntity.area_code);
        boolean needTitle = needTitle(position);

        // The letter gets a trailing full-width space. Rows in the middle of a group use GONE
        // instead of INVISIBLE, so they leave no empty space for the title.
        if(needTitle){
            viewHolder.title.setText((itemEntity.letter)+"　");
            viewHolder.title.setVisibility(View.VISIBLE);
        }else{
            viewHolder.title.setVisibility(View.GONE);
        }

        return s_v;
    }

    private View initFullNews(final ViewHolder viewHolder) {
        View convertView;
        convertView = mLayoutInflater.inflate(
                R.layout.listitem_country, null);
        viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
        viewHolder.txt_country = (TextView) convertView.findViewById(R.id.tv_item_country);
        viewHolder.txt_code = (TextView) convertView.findViewById(R.id.tv_item_code);
        viewHolder.txt_country.setTypeface(mTypeface);
        viewHolder.txt_code.setTypeface(mTypeface);
        convertView.setTag(viewHolder);
        return convertView;
    }

    @Override
    public int getCount() {
        return mData!=null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData!=null && position<getCount() ? mData.get(position) : null ;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * A negative position gives 0, the same as an empty list. For example, with letters A, A, B,
     * position 1 gives 2 because the next row starts group B.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        // 有数据的时候
        if (getCount() != 0 && position >= 0) {
            // 下一个item的分组不同，标题被挤上去
            if (isMove(position)) {
                return 2;
            } else {
                // 标题正常悬浮显示
                return 1;
            }
        }
        // 无数据时不显示标题
        return 0;
    }

    @Override
    public void configurePinnedHeader(View headerView, int position, int alpaha) {
        // If the letter is null or empty, the header keeps whatever text the last call gave it.
        Country itemEntity = (Country)getItem(position);
        String headerValue = itemEntity.letter;
        if (!TextUtils.isEmpty(headerValue)) {
            TextView headerTextView = (TextView) headerView
                    .findViewById(R.id.tv_title_header);
            headerTextView.setText(headerValue);
        }
    }


    /**
     * Position 0 always starts a group. After that, a title shows only when both entries and their
     * letters exist and differ, so letters A, A, B give titles at positions 0 and 2.
     */
    private boolean needTitle(int pos) {
        if (pos == 0) {
            return true;
        }
        if (pos < 0) {
            return false;
        }
        Country lastEntity = (Country) getItem(pos - 1);
        Country curEntity = (Country) getItem(pos);

        if (curEntity == null || lastEntity == null) {
            return false;
        }
        String previous = lastEntity.letter;
        String current = curEntity.letter;
        if (previous == null || current == null) {
            return false;
        }
        if (current.equals(previous)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when the next row's letter differs, which means this row ends its group. The last row
     * has no next entry, so getItem returns null and the result is false.
     */
    private boolean isMove(int pos) {

        Country curEntity = (Country) getItem(pos);

        Country nextEntity = (Country) getItem(pos + 1);

        if (curEntity == null || nextEntity == null) {
            return false;
        }
        String current = curEntity.letter;
        String next = nextEntity.letter;
        if (current == null || next == null) {
            return false;
        }
        if (current.equals(next)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * section is compared as a character code with the upper-cased first letter, so section 'B'
     * matches the first row whose letter starts with B or b. Rows with empty letters are skipped,
     * and -1 means there is no match.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mData.get(i).letter;
            if (TextUtils.isEmpty(sortStr))
                continue;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
