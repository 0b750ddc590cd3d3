/*
 * Lays a flat list of shops out four per row as circular images. getCount divides the size by
 * four, rounding up, and getView binds items 4p to 4p+3 to row p, hiding slots that fall past the
 * end. Tapping a shop starts ClassificationActivity with that shop's store_id, then calls
 * ShopListener.finishDialog if a listener is set. setData builds the image options that getView
 * uses, so rows bind only after data has arrived.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.push.ClassificationActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.eldazo.Shop;
import com.eldazo.sns.view.CircleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 进入店铺-适配器--4个
 */

public class ShopFourAdapter extends BaseListAdapter<Shop> {

	/**
	 * Created anew in each setData call, with icon_shop_null shown while an image loads. getView
	 * uses it for every slot.
	 */
	public DisplayImageOptions options;
	/**
	 * 保存数据的地方
	 */
	private ArrayList<Shop> leagues;
	private EldazoBaseActivity context;
	private ShopListener mShopListener;

	/**
	 * 设置点击店铺后的监听
	 * 
	 * @param myShopListener
	 */
	public void setListener(ShopListener myShopListener) {
		// The listener is optional, and with none set a tap still opens the shop.
		this.mShopListener = myShopListener;
	}

	/**
	 * 构造器
	 * 
	 * @param mContext
	 */
	public ShopFourAdapter(EldazoBaseActivity mContext) {
		super(mContext);
		context = mContext;
	}

	/**
	 * 设置数据
	 * 
	 * @param list
	 */
	@Override
	public void setData(ArrayList<Shop> list) {
		leagues = new ArrayList<Shop>();
		leagues = list;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_shop_null)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		notifyDataSetChanged();
	}

	public ArrayList<Shop> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (leagues != null) {
			int size = leagues.size();
			// Rounds up: 9 shops give 2 + 1 = 3 rows, and the last row holds only index 8.
			if (size % 4 == 0) {
				count = size / 4;
			} else {
				count = size / 4 + 1;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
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
		// Row 2 maps to indices 8, 9, 10 and 11.
		final int myPos1=position*4;
		final int myPos2=position*4+1;
		final int myPos3=position*4+2;
		final int myPos4=position*4+3;
		// Slot 0 is never hidden, because getCount only yields rows whose first index exists, so
		// its visibility is never reset.
		ImageLoader.getInstance().displayImage(
				leagues.get(myPos1).store_pic,
				fullNews.mCircleImageViews[0], options);
		fullNews.mCircleImageViews[0].setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The shop is looked up in the current list when the tap happens, not when the row
				// was bound.
				Intent mIntent=ClassificationActivity.getExterDataIntent(context, leagues.get(myPos1).store_id);
				// Request code 0 is used for every shop.
				context.myStartActivityForResult(mIntent, 0, false);
				// finishDialog runs after the activity start has been requested.
				if(mShopListener!=null){
					mShopListener.finishDialog();
				}
			}
		});
		if(myPos2<leagues.size()){
			fullNews.mCircleImageViews[1].setVisibility(View.VISIBLE); // a recycled row may have hidden it
			ImageLoader.getInstance().displayImage(
					leagues.get(myPos2).store_pic,
					fullNews.mCircleImageViews[1], options);
			fullNews.mCircleImageViews[1].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent=ClassificationActivity.getExterDataIntent(context, leagues.get(myPos2).store_id);
					context.myStartActivityForResult(mIntent, 0, false);
					if(mShopListener!=null){
						mShopListener.finishDialog();
					}
				}
			});
		}else{
			// INVISIBLE keeps the slot's space in a partial last row.
			fullNews.mCircleImageViews[1].setVisibility(View.INVISIBLE);
		}
		if(myPos3<leagues.size()){
			fullNews.mCircleImageViews[2].setVisibility(View.VISIBLE); // a recycled row may have hidden it
			ImageLoader.getInstance().displayImage(
					leagues.get(myPos3).store_pic,
					fullNews.mCircleImageViews[2], options);
			fullNews.mCircleImageViews[2].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent=ClassificationActivity.getExterDataIntent(context, leagues.get(myPos3).store_id);
					context.myStartActivityForResult(mIntent, 0, false);
					if(mShopListener!=null){
						mShopListener.finishDialog();
					}
				}
			});
		}else{
			// As with slot 1, a missing shop leaves slot 2 invisible but still taking its space.
			fullNews.mCircleImageViews[2].setVisibility(View.INVISIBLE);
		}
		if(myPos4<leagues.size()){
			fullNews.mCircleImageViews[3].setVisibility(View.VISIBLE); // a recycled row may have hidden it
			ImageLoader.getInstance().displayImage(
					leagues.get(myPos4).store_pic,
					fullNews.mCircleImageViews[3], options);
			fullNews.mCircleImageViews[3].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent=ClassificationActivity.getExterDataIntent(context, leagues.get(myPos4).store_id);
					context.myStartActivityForResult(mIntent, 0, false);
					if(mShopListener!=null){
						mShopListener.finishDialog();
					}
				}
			});
		}else{
			fullNews.mCircleImageViews[3].setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * 初始化一级界面
	 * 
	 * @param viewHolder
	 * @return
	 */
	private View initFullNews(final FullContentView viewHolder) {
		View convertView = mInflater.inflate(R.layout.listitem_shop, null);
		viewHolder.anchor1 = (CircleImageView) convertView
				.findViewById(R.id.anchor1);
		viewHolder.anchor2 = (CircleImageView) convertView
				.findViewById(R.id.anchor2);
		viewHolder.anchor3 = (CircleImageView) convertView
				.findViewById(R.id.anchor3);
		viewHolder.anchor4 = (CircleImageView) convertView
				.findViewById(R.id.anchor4);
		// The array holds the same four views as anchor1 to anchor4, so getView can reach a slot
		// by index 0 to 3.
		viewHolder.mCircleImageViews = new CircleImageView[4];
		viewHolder.mCircleImageViews[0] = viewHolder.anchor1;
		viewHolder.mCircleImageViews[1] = viewHolder.anchor2;
		viewHolder.mCircleImageViews[2] = viewHolder.anchor3;
		viewHolder.mCircleImageViews[3] = viewHolder.anchor4;
		convertView.setTag(viewHolder);
		return convertView;
	}

	/**
	 * Holder cached in the row's tag, so findViewById runs once per inflated row.
	 */
	private class FullContentView {
		private CircleImageView anchor1;
		private CircleImageView anchor2;
		private CircleImageView anchor3;
		private CircleImageView anchor4;
		private CircleImageView[] mCircleImageViews;
	}
	public interface ShopListener{
		/**
		 * Called after every shop tap, once the ClassificationActivity start has been requested.
		 */
		void finishDialog();
	}
}
