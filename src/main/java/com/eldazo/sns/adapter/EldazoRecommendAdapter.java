/*
 * Binds recommendation entries to rows that show the nickname, the time and device, an avatar,
 * link-enabled content text and a BeingShowView built from the entry's being_list. getView
 * inflates a new row on every call through initFullNews and does not reuse convertView, so the
 * holder stored in the tag is never read back. Label taps in the BeingShowView open GoodAcitivity
 * with a goods_id. Picture taps open DynamicDetailActivity with dynamic_id, broadcast_id and a
 * "from" extra of 1.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.eldazo.GoodAcitivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.NewRecommendEntity;
import com.eldazo.sns.view.BeingShowView;
import com.eldazo.sns.view.MyAvatarGlayView;

import java.util.ArrayList;

public class EldazoRecommendAdapter extends
		BaseListAdapter<NewRecommendEntity.NewRecommendList.NewRecommend> {

	/**
	 * Entries shown. The field is null until setData, which getCount treats as no rows.
	 */
	private ArrayList<NewRecommendEntity.NewRecommendList.NewRecommend> leagues;

	/**
	 * Last row inflated by initFullNews; getView returns that same object through its local v.
	 */
	private View convertView;

	class FullContentView {
		private TextView content_shop;
		private TextView logo_shop;
		private TextView txt_name_shop;
		private TextView txt_time_shop;
		private MyAvatarGlayView myAvater;
		private BeingShowView view_being;
	}

	private EldazoBaseActivity mActivity;

	public EldazoRecommendAdapter(EldazoBaseActivity context) {
		super(context);
		mActivity = context;
	}

	public ArrayList<NewRecommendEntity.NewRecommendList.NewRecommend> getData() {
		return leagues;
	}

	@Override
	public void setData(ArrayList<NewRecommendEntity.NewRecommendList.NewRecommend> leagues) {
		this.leagues = new ArrayList<NewRecommendEntity.NewRecommendList.NewRecommend>();
		// The field ends up holding the caller's list itself, and notifyDataSetChanged makes the
		// list view rebind its rows.
		this.leagues = leagues;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FullContentView fullNews = new FullContentView();
		View v = initFullNews(fullNews);
		// The time line joins add_time and device with two spaces, as in the shop rows.
		fullNews.txt_name_shop.setText(leagues.get(position).nickname);
		fullNews.txt_time_shop.setText(leagues.get(position).add_time + "  "
				+ leagues.get(position).device);
		fullNews.myAvater.setPath(
				EldaZoCommonMethod.getMyUrl(leagues.get(position).avatar, 80),
				R.drawable.icon_default_avatar);
		// Pressed links use the transparent color resource as their highlight. The content first
		// goes through getUrlString. getColorText then reads the TextView holding that result, and
		// its return replaces the text, so the two setText calls must stay in this order.
		fullNews.content_shop.setHighlightColor(mActivity.getResources()
				.getColor(R.color.transparent));
		fullNews.content_shop.setText(EldaZoCommonMethod.getUrlString(
				leagues.get(position).content));
		fullNews.content_shop.setText(EldaZoCommonMethod.getColorText(mActivity,
				fullNews.content_shop));
		// LinkMovementMethod makes clickable spans in the text respond to taps. Without it the
		// spans are drawn but do nothing.
		fullNews.content_shop.setMovementMethod(LinkMovementMethod
				.getInstance());
		// The first being entry supplies the width and height that are passed along with the whole
		// list, so being_list needs at least one element.
		fullNews.view_being.setData(
				leagues.get(position).being_list.get(0).width, leagues
						.get(position).being_list.get(0).height, leagues
						.get(position).being_list);
		// Both listeners are attached after setData and start their activities through
		// myStartActivity with false as the second argument.
		fullNews.view_being
				.setListener(new BeingShowView.LabelClickListener() {
					@Override
					public void labelClick(long goods_id) {
						Intent mIntent = new Intent(mActivity,
								GoodAcitivity.class);
						mIntent.putExtra("goods_id", goods_id);
						mActivity.myStartActivity(mIntent, false);
					}
				});
		fullNews.view_being
				.setPicListener(new BeingShowView.PicClickListener() {
					@Override
					public void picClick(long dynamic_id, long broadcast_id) {
						Intent mIntent = new Intent(mActivity,
								DynamicDetailActivity.class);
						mIntent.putExtra("dynamic_id", dynamic_id);
						mIntent.putExtra("broadcast_id", broadcast_id);
						mIntent.putExtra("from", 1);
						mActivity.myStartActivity(mIntent, false);
					}
				});
		return v;
	}

	/**
	 * Inflates listitem_recommend without a parent, fills the holder and tags the row with it. It
	 * also applies mTypeface and synthetic bold to the name.
	 */
	private View initFullNews(FullContentView fullNews) {
		convertView = mInflater.inflate(R.layout.listitem_recommend, null);
		fullNews.myAvater = (MyAvatarGlayView) convertView
				.findViewById(R.id.cimg_head_shop);
		fullNews.txt_name_shop = (TextView) convertView
				.findViewById(R.id.txt_name_shop);
		fullNews.txt_time_shop = (TextView) convertView
				.findViewById(R.id.txt_time_shop);
		fullNews.content_shop = (TextView) convertView
				.findViewById(R.id.content_shop);
		fullNews.logo_shop = (TextView) convertView.findViewById(R.id.logo_shop);
		fullNews.view_being = (BeingShowView) convertView
				.findViewById(R.id.view_being);
		convertView.setTag(fullNews);
		fullNews.txt_name_shop.getPaint().setFakeBoldText(true);
		fullNews.txt_name_shop.setTypeface(mTypeface);
		fullNews.txt_time_shop.setTypeface(mTypeface);
		fullNews.content_shop.setTypeface(mTypeface);
		return convertView;
	}

}
