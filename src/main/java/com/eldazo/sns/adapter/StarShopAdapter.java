/*
 * Shows one row per shop with its name, a go-to-shop link and up to three goods from goods_list in
 * left, center and right slots. Tapping the link sends store_id and store_name to
 * ShopListener.goShop. Tapping a filled goods slot sends that good's goods_id to goGood. Slots
 * with no good show icon_default, an empty price and no click handler. Goods images load from
 * getMyUrl(url, 100) with the shared options.
 */
package com.eldazo.sns.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.eldazo.Shop;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 店铺列表，每个店铺展示最多三件商品
 */
public class StarShopAdapter extends BaseListAdapter<Shop> {
	/**
	 * 保存数据的地方
	 */
	private ArrayList<Shop> leagues;

	/**
	 * The activity handed to the base adapter, also kept here.
	 */
	private Activity context;

	/**
	 * Receives shop and goods taps from every row. goShop is guarded against null, but the goods
	 * slots call it unchecked.
	 */
	private ShopListener mShopListener;

	public void setListener(ShopListener myShopListener) {
		mShopListener = myShopListener;
	}

	public StarShopAdapter(Activity mContext) {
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
		// The caller's list is kept by reference, and the refresh makes getView read the new
		// entries.
		leagues = list;
		notifyDataSetChanged();
	}

	public ArrayList<Shop> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		// One row per shop, and a null list gives no rows.
		return (leagues == null) ? 0 : leagues.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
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
		fullNews.tv_shop_name.setText(leagues.get(position).store_name);
		// position is final so the listener reads the same shop at tap time.
		fullNews.txt_go_shop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mShopListener != null) {
					mShopListener.goShop(leagues.get(position).store_id,
							leagues.get(position).store_name);
				}
			}
		});
		// goods_list must be non-null. A list of 2 goods fills left and center and clears right,
		// and goods past index 2 are never shown.
		if (leagues.get(position).goods_list.size() > 0) {
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(
							leagues.get(position).goods_list.get(0).url, 100),
					fullNews.aimg_left, options);
			fullNews.txt_price_left.setText("￥"
					+ EldaZoCommonMethod
							.twoDecimalPlaces(leagues.get(position).goods_list
									.get(0).price));
			fullNews.llyt_left.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Called without a null check, so setListener must run before any goods slot
					// can be tapped.
					mShopListener
							.goGood(leagues.get(position).goods_list.get(0).goods_id);
				}
			});
		} else {
			// An empty slot drops any click listener left from a recycled row.
			fullNews.aimg_left.setImageResource(R.drawable.icon_default);
			// Clearing the price removes text left from a recycled row's earlier shop.
			fullNews.txt_price_left.setText("");
			fullNews.llyt_left.setOnClickListener(null);
		}
		if (leagues.get(position).goods_list.size() > 1) {
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(
							leagues.get(position).goods_list.get(1).url, 100),
					fullNews.aimg_center, options);
			fullNews.txt_price_center.setText("￥"
					+ EldaZoCommonMethod
							.twoDecimalPlaces(leagues.get(position).goods_list
									.get(1).price));
			fullNews.llyt_center.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mShopListener
							.goGood(leagues.get(position).goods_list.get(1).goods_id);
				}
			});
		} else {
			fullNews.aimg_center.setImageResource(R.drawable.icon_default);
			fullNews.txt_price_center.setText("");
			fullNews.llyt_center.setOnClickListener(null);
		}
		if (leagues.get(position).goods_list.size() > 2) {
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(
							leagues.get(position).goods_list.get(2).url, 100),
					fullNews.aimg_right, options);
			fullNews.txt_price_right.setText("￥"
					+ EldaZoCommonMethod
							.twoDecimalPlaces(leagues.get(position).goods_list
									.get(2).price));
			fullNews.llyt_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mShopListener
							.goGood(leagues.get(position).goods_list.get(2).goods_id);
				}
			});
		} else {
			fullNews.aimg_right.setImageResource(R.drawable.icon_default);
			fullNews.txt_price_right.setText("");
			fullNews.llyt_right.setOnClickListener(null);
		}
		return convertView;
	}

	/**
	 * 初始化一级界面
	 * 
	 * @param fullNews
	 * @return
	 */
	private View initFullNews(final FullContentView fullNews) {
		// The row is inflated without a parent, and the holder is stored in its tag for reuse.
		View convertView = mInflater.inflate(R.layout.listitem_starshop, null);
		fullNews.tv_shop_name = (TextView) convertView
				.findViewById(R.id.tv_shop_name);
		fullNews.txt_go_shop = (TextView) convertView
				.findViewById(R.id.txt_go_shop);
		// Typefaces are set only at inflation, and recycled rows keep them.
		fullNews.tv_shop_name.setTypeface(mTypeface);
		fullNews.txt_go_shop.setTypeface(mTypeface);
		fullNews.llyt_left = (LinearLayout) convertView
				.findViewById(R.id.llyt_left);
		fullNews.aimg_left = (ImageView) convertView
				.findViewById(R.id.aimg_left);
		fullNews.txt_price_left = (TextView) convertView
				.findViewById(R.id.txt_price_left);
		fullNews.txt_price_left.setTypeface(mTypeface);
		fullNews.llyt_center = (LinearLayout) convertView
				.findViewById(R.id.llyt_center);
		fullNews.aimg_center = (ImageView) convertView
				.findViewById(R.id.aimg_center);
		fullNews.txt_price_center = (TextView) convertView
				.findViewById(R.id.txt_price_center);
		fullNews.txt_price_center.setTypeface(mTypeface);
		fullNews.llyt_right = (LinearLayout) convertView
				.findViewById(R.id.llyt_right);
		fullNews.aimg_right = (ImageView) convertView
				.findViewById(R.id.aimg_right);
		fullNews.txt_price_right = (TextView) convertView
				.findViewById(R.id.txt_price_right);
		fullNews.txt_price_right.setTypeface(mTypeface);
		convertView.setTag(fullNews);
		return convertView;
	}

	/**
	 * 一级界面ViewHolder
	 */
	class FullContentView {
		/**
		 * The views of one shop row, filled once by initFullNews and reused on every rebind.
		 */
		TextView tv_shop_name;
		TextView txt_go_shop;
		LinearLayout llyt_left;
		ImageView aimg_left;
		TextView txt_price_left;
		LinearLayout llyt_center;
		ImageView aimg_center;
		TextView txt_price_center;
		LinearLayout llyt_right;
		ImageView aimg_right;
		TextView txt_price_right;

	}

	public interface ShopListener {
		/**
		 * shop_id and shop_name come from the row's store_id and store_name.
		 */
		void goShop(long shop_id, String shop_name);

		/**
		 * goods_id is that of the good at the tapped slot's index in goods_list.
		 */
		void goGood(long goods_id);
	}
}
