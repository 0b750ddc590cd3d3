/*
 * Lists countries with their area codes, grouped by letter under row titles and a pinned header,
 * with no search mode. getView fills the country name and code and calls needTitle to decide
 * whether the row opens a new letter group. getPinnedHeaderState, configurePinnedHeader and
 * onScroll keep the floating header of the pinned-header list in step with the first visible row.
 * Grouping compares neighbouring letters, so the data must be sorted by letter for each group to
 * appear once.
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

/**
 * 国家区号列表
 * 
 */
public class MyShopListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Applied to the country and code texts of each newly inflated row.
	 */
	public Typeface mTypeface;
	private EldazoBaseActivity mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<Country> mData;

	public MyShopListAdapter(EldazoBaseActivity pContext, ArrayList<Country> pData) {
		super();
		this.mTypeface = TypefaceManager.getInstance().getTypeface(pContext);
		this.mContext = pContext;
		this.mData = pData;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Rows are recycled through the ViewHolder kept in the view tag, so a reused row needs no
		// findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = this.initFullNews(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			Object object = convertView.getTag();
			if (object instanceof ViewHolder) {
				viewHolder = (ViewHolder) object;
			}
		}
		
		Country itemEntity = (Country) getItem(position);
		viewHolder.txt_country.setText(itemEntity.country);
		viewHolder.txt_code.setText(itemEntity.area_code);

		// Title visibility is set on every bind because a recycled row may still show a title from
		// its previous position.
		if (needTitle(position)) {
			viewHolder.title.setText(itemEntity.letter + "\u3000");
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}

		return convertView;
	}

	private View initFullNews(ViewHolder viewHolder) {
		View convertView = mLayoutInflater.inflate(R.layout.listitem_country, null);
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
		return (this.mData != null ? this.mData.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Null once position reaches the count, as when isMove looks one past the last row.
		return (this.mData != null && position < this.getCount() ? this.mData.get(position) : null);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: 隐藏, 1: 显示, 2: 被推上
		if (this.getCount() == 0 || position < 0) {
			return 0;
		}

		if (this.isMove(position)) {
			return 2;
		} else {
			return 1;
		}

	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		Country itemEntity = (Country) getItem(position);
		String headerValue = itemEntity.letter;
		// An empty letter leaves the previous header text showing.
		if (!TextUtils.isEmpty(headerValue)) {
			((TextView) headerView.findViewById(R.id.tv_title_header)).setText(headerValue);
		}

	}

	private boolean needTitle(int position) {
		// Position 0 always opens a group; letters A, A, B give titles on rows 0 and 2 only.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		Country currentEntity = (Country) getItem(position);
		Country previousEntity = (Country) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentTitle = currentEntity.letter;
		String previousTitle = previousEntity.letter;
		if (null == previousTitle || null == currentTitle) {
			return false;
		}
		return !currentTitle.equals(previousTitle);
	}

	/**
	 * True when the next row belongs to another letter. For the last row getItem returns null, so
	 * this is false and the header stays in state 1.
	 */
	private boolean isMove(int position) {
		Country currentEntity = (Country) getItem(position);
		Country nextEntity = (Country) getItem(position + 1);
		if (null == currentEntity || null == nextEntity) {
			return false;
		}
		String currentTitle = currentEntity.letter;
		String nextTitle = nextEntity.letter;
		if (null == currentTitle || null == nextTitle) {
			return false;
		}
		return !currentTitle.equals(nextTitle);
	}

	/**
	 * Linear scan for the first row whose upper-cased letter starts with the given character code;
	 * -1 if no row matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = mData.get(i).letter;
			if (!TextUtils.isEmpty(sortStr)) {
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}

		return -1;
	}

	private class ViewHolder {

		private TextView title;
		private TextView txt_country;
		private TextView txt_code;

	}

}
