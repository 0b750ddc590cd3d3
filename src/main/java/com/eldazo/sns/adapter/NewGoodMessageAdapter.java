/*
 * Shows a list of goods groups, where each row is one NewGoodNeed whose newGood entries are laid
 * out two per line in freshly inflated cell layouts, with a relative-time date title above the row
 * when its label differs from the previous row's. The data list and the isTitleVisible flag are
 * shared state read by getView, getCount, getItem and the title helpers. It also works as a
 * pinned-header adapter: onScroll passes the first visible position to
 * PinnedHeaderListView.controlPinnedHeader, which can then use getPinnedHeaderState and
 * configurePinnedHeader to show, update or push up the floating title.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.NewGoodNeed;
import com.eldazo.sns.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class NewGoodMessageAdapter extends BaseListAdapter<NewGoodNeed> implements AbsListView.OnScrollListener,
	PinnedHeaderListView.PinnedHeaderAdapter{
	private EldazoBaseActivity mContext;
	private ArrayList<NewGoodNeed> mData;
	private boolean isTitleVisible = true;
	/**
	 * Image options show icon_default while loading, cache in memory and on disk, and respect EXIF
	 * orientation.
	 */
	private DisplayImageOptions options;;
	private LayoutInflater mLayoutInflater;
	
	public NewGoodMessageAdapter(EldazoBaseActivity context){
		super(context);
		mContext = context;
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.icon_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	public ArrayList<NewGoodNeed> getData() {
		return mData;
	}

	/**
	 * Keeps the list passed in and redraws; passing null makes getCount return zero.
	 */
	public void setData(ArrayList<NewGoodNeed> list) {
		mData = new ArrayList<NewGoodNeed>();
		mData = list;
		notifyDataSetChanged();
	}

	public void setTitleVisible(boolean is_title_visible) {
		this.isTitleVisible = is_title_visible;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (null != mData) {
			Log.i("Tag",mData.size()+"");
			count = mData.size();
		}
		return count;
	}

	@Override
	public NewGoodNeed getItem(int position) {
		NewGoodNeed entity = null;
		if (null != mData && position < getCount()) {
			entity = mData.get(position);
		}
		return entity;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		ViewHolder viewHolder = null;
		// A new view gets its holder from initViewHolder; a recycled one carries it as its tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = initViewHolder(viewHolder);
		} else {
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				viewHolder = (ViewHolder) obj;
			}
		}
		// A recycled row still holds the cell lines of another group, so they are removed before
		// rebuilding.
		viewHolder.newGood_lv.removeAllViews();
		final int count = mData.get(position).newGood.size();
		// A single good fills the left slot; the right slot is INVISIBLE rather than GONE, so it
		// keeps its space and the left cell stays half width.
		if(count==1){
			ItemNewGood mItemView = new ItemNewGood();
			View itemView = initItemNewGood(mItemView,mContext);
			mItemView.imgs[0].setVisibility(View.VISIBLE);
			mItemView.imgs[1].setVisibility(View.INVISIBLE);
			ItemNewGoodOne itemNewGoodOne = new ItemNewGoodOne();
			View view = initItemNewGoodOne(itemNewGoodOne,mContext);
			ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mData.get(position).newGood.get(0).goods_image, 240), itemNewGoodOne.ivAlbumLeft_newgood_item,options);
			itemNewGoodOne.tvAlbumNameLeft_newgood_item.setText(mData.get(position).newGood.get(0).goods_name+"　");
			// The price is first written as ¥ plus two decimals, then getPriseText reads that same
			// TextView and its result replaces the text; Float.parseFloat throws on a non-numeric
			// price.
			itemNewGoodOne.tvAlbumPriseLeft_newgood_item.setText("￥"+EldaZoCommonMethod.twoDecimalPlaces(Float.parseFloat(mData.get(position).newGood.get(0).price)));
			itemNewGoodOne.tvAlbumPriseLeft_newgood_item.setText(EldaZoCommonMethod.getPriseText(mContext, itemNewGoodOne.tvAlbumPriseLeft_newgood_item));
			// The listener reads mData when clicked, not when drawn, and opens GoodAcitivity with
			// the good's goods_id.
			mItemView.imgs[0].setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent =  new Intent(mContext,GoodAcitivity.class);
					intent.putExtra("goods_id", mData.get(position).newGood.get(0).goods_id);
					mContext.myStartActivity(intent, false);
					
				}
			});
			mItemView.imgs[0].addView(view);
			viewHolder.newGood_lv.addView(itemView);
			
		}else{
			// Runs count/2+1 times; for count 5 it builds lines for indexes 0-1, 2-3 and 4 with
			// the right slot hidden, while for count 4 the third pass fails count>i*2 so no empty
			// line is added.
			for (int i = 0; i < count/2+1; i++) {
				if(count>i*2){
					ItemNewGood mItemView = new ItemNewGood();
					View itemView = initItemNewGood(mItemView,mContext);
					for(int j=0;j<2;j++){
						// Slot j of line i shows good i*2+j; it is final so the click listener can
						// capture it.
						final int index = i*2+j;
						if(count>index){
							mItemView.imgs[j].setVisibility(View.VISIBLE);
							ItemNewGoodOne itemNewGoodOne = new ItemNewGoodOne();
							View view = initItemNewGoodOne(itemNewGoodOne,mContext);
							ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mData.get(position).newGood.get(index).goods_image, 240), itemNewGoodOne.ivAlbumLeft_newgood_item,options);
							itemNewGoodOne.tvAlbumNameLeft_newgood_item.setText(mData.get(position).newGood.get(index).goods_name+"　");
							itemNewGoodOne.tvAlbumPriseLeft_newgood_item.setText("￥"+EldaZoCommonMethod.twoDecimalPlaces(Float.parseFloat(mData.get(position).newGood.get(index).price)));
							itemNewGoodOne.tvAlbumPriseLeft_newgood_item.setText(EldaZoCommonMethod.getPriseText(mContext, itemNewGoodOne.tvAlbumPriseLeft_newgood_item));
							mItemView.imgs[j].addView(view);
							mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									Intent intent =  new Intent(mContext,GoodAcitivity.class);
									intent.putExtra("goods_id", mData.get(position).newGood.get(index).goods_id);
									mContext.myStartActivity(intent, false);
									
								}
							});
						}else{
							mItemView.imgs[j].setVisibility(View.INVISIBLE);
						}
					}
					viewHolder.newGood_lv.addView(itemView);
				}
			}
		}
		// The title text comes from the first good's add_time, parsed as a long and turned into a
		// relative label.
		if (isTitleVisible) {
			if (needTitle(position)) {
				viewHolder.title.setText(EldaZoCommonMethod.onGetTimeAgos(Long.parseLong(mData.get(position).newGood.get(0).add_time)));
				viewHolder.rlyt_title.setVisibility(View.VISIBLE);
				viewHolder.title.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rlyt_title.setVisibility(View.GONE);
				viewHolder.title.setVisibility(View.GONE);
			}
		}else{
			viewHolder.rlyt_title.setVisibility(View.GONE);
			viewHolder.title.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public int getPinnedHeaderState(int position) {
		// 0: header gone, 1: header visible, 2: header pushed up
		int state = 0;
		if (0 == getCount() || position < 0)
			return state;

		if (isMove(position)) {
			state = 2;
		} else {
			state = 1;
		}
		return state;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		NewGoodNeed itemEntity = getItem(position);
		String headerValue = EldaZoCommonMethod.onGetTimeAgos(Long.parseLong(itemEntity.newGood.get(0).add_time));
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView.findViewById(R.id.tv_title_header);
			headerTextView.setText(headerValue);
		}
	}
	

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view).controlPinnedHeader(firstVisibleItem);
		}
	}

	/**
	 * Row 0 always gets a title; any later row gets one only when its label differs from the
	 * previous row's, and a null label on either side means no title.
	 */
	private boolean needTitle(int position) {
		boolean bool = false;
		if (position == 0) {
			bool = true;
		}else if (position < 0) {
			bool = false;
		} else {
			NewGoodNeed currentEntity = getItem(position);
			NewGoodNeed previousEntity = getItem(position - 1);

			if (null == currentEntity || null == previousEntity) {
				bool = false;
			} else {
				// The day labels (onGetTimeAgos) the title shows and the groups are made by: the
				// relative labels of two different days can be equal.
				String currentTitle = EldaZoCommonMethod.onGetTimeAgos(Long
						.parseLong(currentEntity.newGood.get(0).add_time));
				String previousTitle = EldaZoCommonMethod.onGetTimeAgos(Long
						.parseLong(previousEntity.newGood.get(0).add_time));
				bool = previousTitle != null && currentTitle != null ? !currentTitle
						.equals(previousTitle) : false;
			}
		}
		return bool;
	}
	/**
	 * True only when a next row exists and its label differs from this row's.
	 */
	private boolean isMove(int position) {
		boolean bool = false;
		NewGoodNeed currentEntity = getItem(position);
		NewGoodNeed nextEntity = getItem(position + 1);

		if (null == currentEntity || null == nextEntity) {
			bool = false;
		} else {
			String currentTitle = EldaZoCommonMethod.onGetTimeAgos(Long
					.parseLong(currentEntity.newGood.get(0).add_time));
			String nextTitle = EldaZoCommonMethod.onGetTimeAgos(Long
					.parseLong(nextEntity.newGood.get(0).add_time));
			bool = currentTitle != null && nextTitle != null ? !currentTitle
					.equals(nextTitle) : false;
		}
		return bool;
	}
	private View convertView;
	/**
	 * Inflates the row layout and stores the holder as its tag so getView can recover the holder
	 * when the view is recycled.
	 */
	public View initViewHolder(ViewHolder viewHolder){
		convertView = mLayoutInflater.inflate(R.layout.listitem_newgood, null);
		viewHolder.newGood_lv = (LinearLayout) convertView.findViewById(R.id.newGood_lv);
		viewHolder.rlyt_title = (LinearLayout) convertView.findViewById(R.id.rlyt_title);
		viewHolder.title = (TextView) convertView.findViewById(R.id.title);
		convertView.setTag(viewHolder);
		return convertView;
	}
	
	/**
	 * Builds one line with a left and right slot; imgs keeps them in order so getView can address
	 * slot 0 as left and slot 1 as right.
	 */
	private View initItemNewGood(ItemNewGood viewHoder,Context mContext){
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_listitem_lv, null);
		viewHoder.slAlbumLeft_good = (LinearLayout) convertView.findViewById(R.id.slAlbumLeft_good);
		viewHoder.slAlbumRight_good = (LinearLayout) convertView.findViewById(R.id.slAlbumRight_good);
		viewHoder.imgs = new LinearLayout[] { viewHoder.slAlbumLeft_good,
				viewHoder.slAlbumRight_good };
		return convertView;
	}
	/**
	 * Builds one good's cell, with mTypeface applied to the name and price texts.
	 */
	private View initItemNewGoodOne(ItemNewGoodOne viewHoder,Context mContext){
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_newgood_lv, null);
		viewHoder.slAlbumLeft_newgood_item = (LinearLayout) convertView.findViewById(R.id.slAlbumLeft_newgood_item);
		viewHoder.ivAlbumLeft_newgood_item = (ImageView) convertView.findViewById(R.id.ivAlbumLeft_newgood_item);
		viewHoder.tvAlbumNameLeft_newgood_item = (TextView) convertView.findViewById(R.id.tvAlbumNameLeft_newgood_item);
		viewHoder.tvAlbumPriseLeft_newgood_item = (TextView) convertView.findViewById(R.id.tvAlbumPriseLeft_newgood_item);
		viewHoder.tvAlbumNameLeft_newgood_item.setTypeface(mTypeface);
		viewHoder.tvAlbumPriseLeft_newgood_item.setTypeface(mTypeface);
		return convertView;
	}
	
	/**
	 * Views of one list row: the container for the cell lines and the date title with its wrapper.
	 */
	class ViewHolder{
		private LinearLayout newGood_lv;
		private LinearLayout rlyt_title;
		private TextView title;
	}
	/**
	 * Views of one good's cell: image, name and price.
	 */
	class ItemNewGoodOne{
		private LinearLayout slAlbumLeft_newgood_item;
		private ImageView  ivAlbumLeft_newgood_item;
		private TextView tvAlbumNameLeft_newgood_item;
		private TextView tvAlbumPriseLeft_newgood_item;
	}
	/**
	 * The two slots of one line of cells.
	 */
	class ItemNewGood{
		private LinearLayout slAlbumLeft_good;
		private LinearLayout slAlbumRight_good;
		LinearLayout[] imgs;
	}
}
