/*
 * Shows collected shops in a list grouped by an initial letter. The first row of each group
 * carries a title, and a floating header serves the list's pinned-header view. getView binds the
 * store name and avatar and asks needTitle whether the row opens a new letter group.
 * getPinnedHeaderState and configurePinnedHeader tell the list what the floating header shows and
 * whether the next group is pushing it up. onScroll passes the first visible position to the list
 * so the header follows scrolling. Grouping only compares neighbouring letters, so equal letters
 * must be adjacent in the data.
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
import com.eldazo.sns.entity.ShopCollect;
import com.eldazo.sns.manager.TypefaceManager;
import com.eldazo.sns.view.MyAvatarGlayView;
import com.eldazo.sns.view.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 收藏的店铺列表
 * 
 */
public class MyCollectShopAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	/**
	 * Typeface from TypefaceManager, applied to the store name of every newly inflated row.
	 */
	public Typeface mTypeface;
	private EldazoBaseActivity mContext;
	private LayoutInflater mLayoutInflater;
	private ArrayList<ShopCollect> mData;
	/**
	 * Search text; when it is non-empty, rows show no group titles.
	 */
	private String mSearch;

	public MyCollectShopAdapter(EldazoBaseActivity pContext, ArrayList<ShopCollect> pData) {
		super();
		this.mTypeface = TypefaceManager.getInstance().getTypeface(pContext);
		this.mContext = pContext;
		this.mData = pData;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Used for search results; the other constructor leaves mSearch null, so titles are shown
	 * there.
	 */
	public MyCollectShopAdapter(EldazoBaseActivity pContext, ArrayList<ShopCollect> pData, String pSearch) {
		super();
		
		this.mTypeface = TypefaceManager.getInstance().getTypeface(pContext);
		this.mContext = pContext;
		this.mData = pData;
		this.mSearch = pSearch;
		this.mLayoutInflater = LayoutInflater.from(mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row gets a ViewHolder stored as its tag by initFullNews; a recycled row takes the
		// holder back from its tag.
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
		
		ShopCollect itemEntity = (ShopCollect) getItem(position);
		viewHolder.title.setText(itemEntity.letter);
		viewHolder.txt_store_name.setText(itemEntity.member.store_name);
		viewHolder.cimg_store_head.setPath(itemEntity.member.avatar, R.drawable.icon_default_avatar);

		// Only the first row of a group shows the letter followed by an ideographic space
		// (U+3000). Visibility is set on every bind because a recycled row may still show a title
		// from its previous position.
		if (this.needTitle(position)) {
			viewHolder.title.setText(itemEntity.letter + "\u3000");
			viewHolder.title.setVisibility(View.VISIBLE);
		} else {
			viewHolder.title.setVisibility(View.GONE);
		}

		return convertView;
	}

	private View initFullNews(ViewHolder viewHolder) {
		View convertView = mLayoutInflater.inflate(R.layout.listitem_collectshop, null);
		viewHolder.title = (TextView) convertView.findViewById(R.id.tv_item_title);
		viewHolder.txt_store_name = (TextView) convertView.findViewById(R.id.txt_store_name);
		viewHolder.txt_store_name.setTypeface(mTypeface);
		viewHolder.cimg_store_head = (MyAvatarGlayView) convertView.findViewById(R.id.cimg_store_head);
		convertView.setTag(viewHolder);
		return convertView;
	}

	@Override
	public int getCount() {
		return (this.mData != null ? this.mData.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		// Returns null once position reaches the count, which lets isMove detect the last row.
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

		// State 2 when this row's letter differs from the next row's, meaning the row is the last
		// of its group.
		if (this.isMove(position)) {
			return 2;
		} else {
			return 1;
		}

	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		ShopCollect itemEntity = (ShopCollect) getItem(position);
		String headerValue = itemEntity.letter;
		// An empty letter leaves the header text of the previous group in place.
		if (!TextUtils.isEmpty(headerValue)) {
			((TextView) headerView.findViewById(R.id.tv_title_header)).setText(headerValue);
		}

	}

	public boolean needTitle(int position) {
		if (!TextUtils.isEmpty(mSearch)) {
			return false;
		}
		// Outside search the first row always opens a group. A later row opens one only when its
		// letter differs from the previous row's. A missing entity or letter counts as no new
		// group.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		ShopCollect currentEntity = (ShopCollect) getItem(position);
		ShopCollect previousEntity = (ShopCollect) getItem(position - 1);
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

	private boolean isMove(int position) {
		ShopCollect currentEntity = (ShopCollect) getItem(position);
		ShopCollect nextEntity = (ShopCollect) getItem(position + 1);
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
	 * Scans from the top for the first row whose letter, upper-cased, begins with the given
	 * character code. Only the letter is upper-cased, so section 'B' (66) matches a letter "b" at
	 * index 4 and returns 4, while a lower-case section never matches a letter. Returns -1 when no
	 * row matches.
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
		private TextView txt_store_name;
		private MyAvatarGlayView cimg_store_head;
	}

}
