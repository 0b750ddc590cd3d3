/*
 * Shows a shop's goods two per list row. getCount folds the goods list into pairs, and getView
 * binds item 2·position to the left cell and item 2·position+1, when it exists, to the right cell.
 * Each cell shows the name, a price with two decimals and an image, and a tap opens the goods
 * screen with the id and shop name as extras. In edit mode a check mark on each cell flips that
 * item's isChoose flag inside the held list, so getData returns the current selection.
 */
package com.eldazo.sns.adapter.eldazo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// 店铺商品列表，每行显示两个商品
public class ShopGoodsListAdapter extends BaseListAdapter<GoodData> {

	/**
	 * Held by reference, not copied, so isChoose changes made by taps are seen by whoever passed
	 * the list in.
	 */
	private ArrayList<GoodData> leagues;
	/**
	 * One Intent serves every tap; each click overwrites the same two extras before starting the
	 * activity.
	 */
	private Intent mIntent;
	private boolean isEdit = false;// 是否可以编辑
	private Activity context;

	public ShopGoodsListAdapter(Activity mcontext) {
		super(mcontext);
		context = mcontext;
	}

	public void setData(ArrayList<GoodData> list) {
		leagues = new ArrayList<GoodData>();
		leagues = list;

		// Created together with the data so that the click handlers bound in getView have a target
		// screen.
		mIntent = new Intent(context, GoodAcitivity.class);
		notifyDataSetChanged();
	}

	public ArrayList<GoodData> getData() {
		return leagues;
	}

	public void setEdit(boolean is_edit) {
		// Redraws every row so all check marks appear or hide at once.
		this.isEdit = is_edit;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Rows = ceil(size / 2). For example, 5 items give 2 + 1 = 3 rows, the last with only a
		// left cell; a null list gives 0 rows.
		int ret = 0;
		if (leagues != null) {
			int size = this.leagues.size();
			if (size % 2 == 0)
				ret = size / 2;
			else
				ret = (size / 2) + 1;
		}
		return ret;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		FullContentView fullNews;

		fullNews = null;
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object object = convertView.getTag();
			if (object instanceof FullContentView) {
				fullNews = (FullContentView) object;
			}
		}

		// Final copy so the check-mark listeners can reach this row's views.
		final FullContentView fullNewsf = fullNews;

		// Example: row 2 shows items 4 and 5.
		final int myPos1 = position * 2;
		final int myPos2 = myPos1 + 1;

		// Listeners are attached again on every bind because convertView is recycled, and a
		// listener left from an earlier bind would point at another row's items.
		fullNews.rlyt_item1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mIntent.putExtra("goods_id", leagues.get(myPos1).goods_id);
				mIntent.putExtra("goods_shop", leagues.get(myPos1).store_name);
				context.startActivity(mIntent);
				context.overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		});

		fullNews.tv_goods_name1.setText(leagues.get(myPos1).name + "");
		fullNews.tv_goods_price1.setText("￥"
				+ EldaZoCommonMethod.twoDecimalPlaces(leagues.get(myPos1).price));

		// Falls back to image_default_id when image is null or blank. Both paths request the
		// picture through getMyUrl with 200.
		if (leagues.get(myPos1).image != null
				&& leagues.get(myPos1).image.trim().length() > 0) {
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(leagues.get(myPos1).image, 200),
					fullNews.img_goods1, options);
		} else {

			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(
							leagues.get(myPos1).image_default_id, 200),
					fullNews.img_goods1, options);

		}

		// Outside edit mode the mark is GONE, so it takes no taps even if an earlier bind gave it
		// a listener.
		if (isEdit) {
			fullNews.img_ischoose1.setVisibility(View.VISIBLE);

			if (leagues.get(myPos1).isChoose) {
				fullNews.img_ischoose1
						.setBackgroundResource(R.drawable.ic_addr_checked);
			} else {
				fullNews.img_ischoose1
						.setBackgroundResource(R.drawable.ic_addr_nor);
			}

			fullNews.img_ischoose1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Flips the item's own flag and swaps the icon in place, without calling
					// notifyDataSetChanged.
					if (leagues.get(myPos1).isChoose) {
						fullNewsf.img_ischoose1
								.setBackgroundResource(R.drawable.ic_addr_nor);
						leagues.get(myPos1).isChoose = false;
					} else {
						fullNewsf.img_ischoose1
								.setBackgroundResource(R.drawable.ic_addr_checked);
						leagues.get(myPos1).isChoose = true;
					}

				}
			});

		} else {
			fullNews.img_ischoose1.setVisibility(View.GONE);
		}

		// With an odd item count, the last row has no item for the right cell.
		if (myPos2 < leagues.size()) {

			fullNews.rlyt_item2.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					mIntent.putExtra("goods_id",
							leagues.get(myPos2).goods_id);
					mIntent.putExtra("goods_shop",
							leagues.get(myPos1).store_name);
					context.startActivity(mIntent);
					context.overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);

				}
			});

			fullNews.tv_goods_name2.setText(leagues.get(myPos2).name + "");
			fullNews.tv_goods_price2.setText("￥"
					+ EldaZoCommonMethod.twoDecimalPlaces(leagues.get(myPos2).price));
			fullNews.img_goods2.setVisibility(View.VISIBLE);
			if (leagues.get(myPos2).image != null
					&& leagues.get(myPos2).image.trim().length() > 0) {
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod
								.getMyUrl(leagues.get(myPos2).image, 200),
						fullNews.img_goods2, options);
			} else {
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod.getMyUrl(
								leagues.get(myPos2).image_default_id, 200),
						fullNews.img_goods2, options);

			}

			if (isEdit) {
				fullNews.img_ischoose2.setVisibility(View.VISIBLE);

				if (leagues.get(myPos2).isChoose) {
					fullNews.img_ischoose2
							.setBackgroundResource(R.drawable.ic_addr_checked);
				} else {
					fullNews.img_ischoose2
							.setBackgroundResource(R.drawable.ic_addr_nor);
				}

				fullNews.img_ischoose2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (leagues.get(myPos2).isChoose) {
							fullNewsf.img_ischoose2
									.setBackgroundResource(R.drawable.ic_addr_nor);
							leagues.get(myPos2).isChoose = false;
						} else {
							fullNewsf.img_ischoose2
									.setBackgroundResource(R.drawable.ic_addr_checked);
							leagues.get(myPos2).isChoose = true;
						}

					}
				});

			} else {
				fullNews.img_ischoose2.setVisibility(View.GONE);
			}

		} else {
			// Empties the right cell. The image is made INVISIBLE so it keeps its space and the
			// left cell stays the same width, while the mark is removed with GONE.
			fullNews.rlyt_item2.setBackgroundColor(context.getResources()
					.getColor(R.color.res_cor1));
			fullNews.tv_goods_name2.setText("");
			fullNews.tv_goods_price2.setText("");
			fullNews.img_goods2.setVisibility(View.INVISIBLE);
			fullNews.img_ischoose2.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds both cells of one row. It is stored as the row view's tag so that recycled rows skip
	 * findViewById.
	 */
	class FullContentView {

		RelativeLayout rlyt_item1;
		ImageView img_goods1;
		TextView tv_goods_name1;
		TextView tv_goods_price1;
		ImageView img_ischoose1;

		RelativeLayout rlyt_item2;
		ImageView img_goods2;
		TextView tv_goods_name2;
		TextView tv_goods_price2;
		ImageView img_ischoose2;

	}

	/**
	 * Inflates one two-cell row, caches its views in the holder and applies the adapter's typeface
	 * to the four text fields.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.listitem_shopgoodslist,
				null);
		fullNews.rlyt_item1 = (RelativeLayout) convertView
				.findViewById(R.id.rlyt_item1);
		fullNews.img_goods1 = (ImageView) convertView
				.findViewById(R.id.img_goods1);
		fullNews.tv_goods_name1 = (TextView) convertView
				.findViewById(R.id.tv_goods_name1);
		fullNews.tv_goods_name1.setTypeface(mTypeface);
		fullNews.tv_goods_price1 = (TextView) convertView
				.findViewById(R.id.tv_goods_price1);
		fullNews.tv_goods_price1.setTypeface(mTypeface);
		fullNews.img_ischoose1 = (ImageView) convertView
				.findViewById(R.id.img_ischoose1);

		fullNews.rlyt_item2 = (RelativeLayout) convertView
				.findViewById(R.id.rlyt_item2);
		fullNews.img_goods2 = (ImageView) convertView
				.findViewById(R.id.img_goods2);
		fullNews.tv_goods_name2 = (TextView) convertView
				.findViewById(R.id.tv_goods_name2);
		fullNews.tv_goods_name2.setTypeface(mTypeface);
		fullNews.tv_goods_price2 = (TextView) convertView
				.findViewById(R.id.tv_goods_price2);
		fullNews.tv_goods_price2.setTypeface(mTypeface);
		fullNews.img_ischoose2 = (ImageView) convertView
				.findViewById(R.id.img_ischoose2);

		convertView.setTag(fullNews);
		return convertView;
	}

}
