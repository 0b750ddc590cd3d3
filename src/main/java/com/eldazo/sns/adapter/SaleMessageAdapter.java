/*
 * Shows a flat list of goods as rows of two cards, left and right. getCount halves the list size,
 * rounding up, and getView binds items 2p and 2p+1 to row p. Each card gets an image, a name, a
 * price passed through getPriseText and a struck-through old price. Tapping a card opens
 * GoodAcitivity with that card's goods_id. setData swaps in the list and refreshes, and getView
 * then reads that same list by index.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.GoodList;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 上新商品，每行两个
 */
public class SaleMessageAdapter extends BaseListAdapter<GoodList> {

	/**
	 * The activity used both to build the GoodAcitivity intent and to start it through
	 * myStartActivity.
	 */
	private EldazoBaseActivity mActivity;

	private View convertView;

	/**
	 * The list passed to setData, stored as the same reference without a copy. It is null until
	 * setData runs, and getCount treats null as zero rows.
	 */
	private ArrayList<GoodList> leagues;

	public SaleMessageAdapter(EldazoBaseActivity context) {
		super(context);
		mActivity = context;
	}

	public ArrayList<GoodList> getData() {
		return leagues;
	}

	@Override
	public void setData(ArrayList<GoodList> list) {
		leagues = new ArrayList<GoodList>();
		leagues = list;
		// Refreshing here makes getCount and getView read the new list on the next layout pass.
		notifyDataSetChanged();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
		if (convertView == null) {
			viewHoder = new ViewHolder();
			convertView = initViewHolder(viewHoder);
		} else {
			Object object = convertView.getTag();
			if (object instanceof ViewHolder) {
				viewHoder = (ViewHolder) object;
			}
		}
		// Row p covers two list slots, so for row 3 the left item is index 6 and the right is
		// index 7. With 7 items getCount gives 4 rows, and row 3 has only index 6.
		final int myPosLeft = position * 2;
		final int myPosRight = position * 2 + 1;
		final GoodList albumLeft = leagues.get(myPosLeft);
		ImageLoader.getInstance().displayImage(
				EldaZoCommonMethod.getMyUrl(albumLeft.goods_image, 300),
				viewHoder.ivAlbumLeft_shop,
				new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.ic_pic_default)
						.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
						.build());
		// A full-width space is appended after the goods name.
		viewHoder.tvAlbumNameLeft_shop.setText(albumLeft.goods_name + "　");
		// price is a string parsed with Float.parseFloat, which throws if it is null or not
		// numeric.
		viewHoder.tvAlbumPriseLeft_shop
				.setText("￥"
						+ EldaZoCommonMethod.twoDecimalPlaces(Float
								.parseFloat(albumLeft.price)));
		// getPriseText is given the TextView after the plain price has been set, so it must run
		// after the line above.
		viewHoder.tvAlbumPriseLeft_shop.setText(EldaZoCommonMethod.getPriseText(
				mActivity, viewHoder.tvAlbumPriseLeft_shop));
		viewHoder.tvAlbumOldPriseLeft_shop
				.setText("￥"
						+ EldaZoCommonMethod.twoDecimalPlaces(Float
								.parseFloat(albumLeft.old_price)));
		// setFlags replaces the paint's flags with the strike-through flag alone rather than
		// adding it to them.
		viewHoder.tvAlbumOldPriseLeft_shop.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		// A new listener is set on every bind, so a recycled row opens the item it now shows.
		viewHoder.slAlbumLeft_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mActivity, GoodAcitivity.class);
				intent.putExtra("goods_id", albumLeft.goods_id);
				mActivity.myStartActivity(intent, false);
			}
		});
		if (myPosRight < leagues.size()) {
			// A recycled row may have hidden this card when it was last used as a short final row,
			// so it is shown again here.
			viewHoder.slAlbumRight_shop.setVisibility(View.VISIBLE);
			final GoodList albumRight = leagues.get(myPosRight);
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(albumRight.goods_image, 300),
					viewHoder.ivAlbumRight_shop,
					new DisplayImageOptions.Builder()
							.showImageOnLoading(R.drawable.ic_pic_default)
							.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
							.build());
			viewHoder.tvAlbumNameRight_shop.setText(albumRight.goods_name + "　");
			viewHoder.tvAlbumPriseRight_shop
					.setText("￥"
							+ EldaZoCommonMethod.twoDecimalPlaces(Float
									.parseFloat(albumRight.price)));
			viewHoder.tvAlbumPriseRight_shop.setText(EldaZoCommonMethod
					.getPriseText(mActivity, viewHoder.tvAlbumPriseRight_shop));
			viewHoder.tvAlbumOldPriseRight_shop
					.setText("￥"
							+ EldaZoCommonMethod.twoDecimalPlaces(Float
									.parseFloat(albumRight.old_price)));
			viewHoder.tvAlbumOldPriseRight_shop.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);
			viewHoder.slAlbumRight_shop
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mActivity,
									GoodAcitivity.class);
							intent.putExtra("goods_id", albumRight.goods_id);
							mActivity.myStartActivity(intent, false);
						}
					});
		} else {
			// Only visibility changes here, and the hidden views keep whatever they showed before.
			viewHoder.slAlbumRight_shop.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Rounds up: 5 goods give 2 + 1 = 3 rows, 4 give 2 rows, and a null list gives 0.
		int count = 0;
		if (leagues != null) {
			int size = leagues.size();
			if (size % 2 == 0) {
				count = size / 2;
			} else {
				count = size / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public GoodList getItem(int position) {
		// A row holds two goods, so no single item is returned for a position. Callers that need
		// data read getData at indices 2p and 2p+1.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * 初始化界面
	 */
	private View initViewHolder(ViewHolder viewHoder) {
		// The row is inflated without a parent, stored in the convertView field and returned. The
		// tag set below lets getView reuse the holder when the row is recycled.
		convertView = mInflater.inflate(R.layout.listitem_newsale_good, null);
		viewHoder.slAlbumLeft_shop = (RelativeLayout) convertView
				.findViewById(R.id.slAlbumLeft_shop);
		viewHoder.ivAlbumLeft_shop = (ImageView) convertView
				.findViewById(R.id.ivAlbumLeft_shop);
		viewHoder.tvAlbumNameLeft_shop = (TextView) convertView
				.findViewById(R.id.tvAlbumNameLeft_shop);
		viewHoder.tvAlbumPriseLeft_shop = (TextView) convertView
				.findViewById(R.id.tvAlbumPriseLeft_shop);
		viewHoder.tvAlbumOldPriseLeft_shop = (TextView) convertView
				.findViewById(R.id.tvAlbumOldPriseLeft_shop);
		// Typefaces are applied only at inflation, and recycled rows keep them.
		viewHoder.tvAlbumNameLeft_shop.setTypeface(mTypeface);
		viewHoder.tvAlbumPriseLeft_shop.setTypeface(mTypeface);
		viewHoder.tvAlbumOldPriseLeft_shop.setTypeface(mTypeface);
		viewHoder.slAlbumRight_shop = (RelativeLayout) convertView
				.findViewById(R.id.slAlbumRight_shop);
		viewHoder.ivAlbumRight_shop = (ImageView) convertView
				.findViewById(R.id.ivAlbumRight_shop);
		viewHoder.tvAlbumNameRight_shop = (TextView) convertView
				.findViewById(R.id.tvAlbumNameRight_shop);
		viewHoder.tvAlbumPriseRight_shop = (TextView) convertView
				.findViewById(R.id.tvAlbumPriseRight_shop);
		viewHoder.tvAlbumOldPriseRight_shop = (TextView) convertView
				.findViewById(R.id.tvAlbumOldPriseRight_shop);
		viewHoder.tvAlbumNameRight_shop.setTypeface(mTypeface);
		viewHoder.tvAlbumPriseRight_shop.setTypeface(mTypeface);
		viewHoder.tvAlbumOldPriseRight_shop.setTypeface(mTypeface);
		convertView.setTag(viewHoder);
		return convertView;
	}

	/**
	 * Holds both cards of one row, so findViewById runs only when a row is first created.
	 */
	class ViewHolder {
		private RelativeLayout slAlbumLeft_shop;
		private ImageView ivAlbumLeft_shop;
		private TextView tvAlbumNameLeft_shop;
		private TextView tvAlbumPriseLeft_shop;
		private TextView tvAlbumOldPriseLeft_shop;
		private RelativeLayout slAlbumRight_shop;
		private ImageView ivAlbumRight_shop;
		private TextView tvAlbumNameRight_shop;
		private TextView tvAlbumPriseRight_shop;
		private TextView tvAlbumOldPriseRight_shop;
	}
}
