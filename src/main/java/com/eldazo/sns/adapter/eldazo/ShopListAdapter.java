/*
 * Lists shops one per row with the shop name and a logo loaded through the image loader. setData
 * keeps the caller's list by reference and refreshes the view, and getCount treats a null list as
 * empty. getView reuses rows through the holder stored in each row view's tag.
 */
package com.eldazo.sns.adapter.eldazo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.eldazo.Shop;
import com.eldazo.sns.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

// 店铺列表
public class ShopListAdapter extends BaseListAdapter<Shop> {

	ArrayList<Shop> leagues;
	private Context context;

	public ShopListAdapter(Context context) {
		super(context);
	}

	public void setData(ArrayList<Shop> list) {
		leagues = new ArrayList<Shop>();
		leagues = list;
		notifyDataSetChanged();
	}

	public ArrayList<Shop> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not called before setData.
		return this.leagues == null ? 0 : this.leagues.size();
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

		fullNews.tv_shop_name.setText(leagues.get(position).store_name + "");

		// Uses store_pic when it is non-blank and otherwise falls back to image. Both are
		// requested through getMyUrl with 25.
		if (leagues.get(position).store_pic != null
				&& leagues.get(position).store_pic.trim().length() > 0) {
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(
							leagues.get(position).store_pic, 25),
					fullNews.img_shoplist_logo, options);
		} else {
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(leagues.get(position).image, 25),
					fullNews.img_shoplist_logo, options);
		}

		return convertView;
	}

	/**
	 * Caches the logo and name views of one row.
	 */
	class FullContentView {

		CircleImageView img_shoplist_logo;// 店铺LOGO
		TextView tv_shop_name;// 店铺名称

	}

	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.listitem_shoplist, null);
		fullNews.img_shoplist_logo = (CircleImageView) convertView
				.findViewById(R.id.img_shoplist_logo);
		fullNews.tv_shop_name = (TextView) convertView
				.findViewById(R.id.tv_shop_name);

		// The tag lets getView reuse this holder when the row is recycled.
		convertView.setTag(fullNews);
		return convertView;
	}

}
