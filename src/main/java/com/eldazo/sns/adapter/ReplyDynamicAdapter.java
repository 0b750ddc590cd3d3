/*
 * Binds reply comments to rows that show the replier's name, text and relative time as one styled
 * line, an optional voice clip, and a picture block whose layout depends on the picture count.
 * setData stores the list and refreshes the list. getView reuses the row through its ViewHolder
 * tag, but rebuilds the picture block on every bind. Tapping the text opens the reply screen when
 * the adapter was built with isAttention true and shows a toast otherwise. Tapping a picture opens
 * BigPicActivity on that picture.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.ReplyComment;
import com.eldazo.sns.view.MySoundView;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ReplyDynamicAdapter extends BaseListAdapter<ReplyComment> {
	private EldazoBaseActivity mActivity;
	/**
	 * Scratch strings overwritten for each row in getView; they carry nothing from one bind to the
	 * next.
	 */
	private String nickNameStr, timeStr, contentStr;
	private ArrayList<ReplyComment> leagues;
	private HomeAdapter.HomeListener mListener;
	/**
	 * Fixed at construction; decides whether a tap on the reply text opens the reply screen or
	 * only shows a toast.
	 */
	private boolean isAttention; 

	public ReplyDynamicAdapter(EldazoBaseActivity context, boolean isAttention) {
		super(context);
		this.mActivity = context;
		this.isAttention = isAttention;
	}

	@Override
	public void setData(ArrayList<ReplyComment> list) {
		// The list is kept by reference, not copied; a null list makes getCount return 0.
		leagues = new ArrayList<ReplyComment>();
		leagues = list;
		notifyDataSetChanged();
	}

	public ArrayList<ReplyComment> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows get their tag here, so a recycled row supplies its ViewHolder; viewHolder is
		// used below without a null check.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initViewHolder(viewHolder);
			convertView.setTag(viewHolder);
		} else {
			Object object = convertView.getTag();
			if (object instanceof ViewHolder) {
				viewHolder = (ViewHolder) object;
			}
		}
		nickNameStr = leagues.get(position).nickname + ": ";
		/* 格式化时间 */
		timeStr = EldaZoCommonMethod.onGetTimeAgo(leagues.get(position).add_time);
		// For nickname Ann, content hi and a time string T, this gives "Ann: hi T".
		contentStr = nickNameStr + leagues.get(position).content + " " + timeStr;

		//对事件监听事件设置
		viewHolder.content.setMovementMethod(LinkMovementMethod.getInstance());
		//点击时不显示高亮
		viewHolder.content.setHighlightColor(mActivity.getResources().getColor(R.color.transparent));

		// 在TextView在改变颜色
		viewHolder.content.setText(EldaZoCommonMethod.getUrlString(contentStr));

		// getColorText is given the TextView itself, which at this point holds the getUrlString
		// result, so these two setText calls must stay in this order.
		viewHolder.content.setText(EldaZoCommonMethod.getColorText(mActivity,
				viewHolder.content));

		viewHolder.content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Long.parseLong needs bc_id to hold a decimal long; any other value throws
				// NumberFormatException when the text is tapped.
				if(isAttention){
					Intent intent = new Intent();
					intent = PushFamilyActivity.getExterDataIntent(mActivity, leagues.get(position).nickname, 4, leagues.get(position).broadcast_id+"",
							Long.parseLong(leagues.get(position).bc_id), leagues.get(position).bar_id+"",
							leagues.get(position).reply_id);
					mActivity.myStartActivityForResult(intent, 0, false);
				}else{
					mActivity.showToast(mActivity.getString(R.string.attention_star));
				}
			}
		});
		
		/* 回复语音 */
		if (!TextUtils.isEmpty(leagues.get(position).audio_url)) {
			viewHolder.svVoice.setVisibility(View.VISIBLE);
			viewHolder.svVoice.setData(leagues.get(position).audio_url,
					leagues.get(position).seconds);
		} else {
			viewHolder.svVoice.setVisibility(View.GONE);
		}

		// 回复图片
		viewHolder.llyt_pic.removeAllViews();
		if (leagues.get(position).picture != null
				&& leagues.get(position).picture.size() > 0) {
			viewHolder.llyt_pic.setVisibility(View.VISIBLE);
			int count = leagues.get(position).picture.size();
			// One, two and four pictures get their own layouts, and three or five or more use rows
			// of three. One picture prefers image_url2, two and four prefer image_url3, and the
			// grid prefers image_url4; each falls back to image_url when that field is empty.
			if (count == 1) {
				ItemOnePicView mItemView = new ItemOnePicView();
				View itemView = initOnePicItemView(mItemView, mActivity);
				mItemView.img1.setVisibility(View.VISIBLE);
				if (TextUtils.isEmpty(leagues.get(position).picture.get(0).image_url2)) {
					ImageLoader.getInstance().displayImage(
							leagues.get(position).picture.get(0).image_url,
							mItemView.img1, options);
				} else {
					ImageLoader.getInstance()
							.displayImage(
									leagues.get(position).picture.get(0).image_url2,
									mItemView.img1, options);
				}
				mItemView.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mActivity,
								BigPicActivity.class);
						// Each picture tap passes from 1, the tapped picture's picture_id, and the
						// whole picture list to BigPicActivity.
						intent.putExtra("from", 1);
						intent.putExtra("picture_id", leagues.get(position).picture
								.get(0).picture_id);
						intent.putExtra("pictureUrls", leagues.get(position).picture);
						mActivity.myStartActivity(intent, false);

					}
				});
				viewHolder.llyt_pic.addView(itemView);
			} else if (count == 2) {
				ItemTwoPicView mItemView = new ItemTwoPicView();
				View itemView = initTwoPicItemView(mItemView, mActivity);
				for (int i = 0; i < 2; i++) {
					mItemView.imgs[i].setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(leagues.get(position).picture.get(i).image_url3)) {
						ImageLoader.getInstance().displayImage(
								leagues.get(position).picture.get(i).image_url,
								mItemView.imgs[i], options);
					} else {
						ImageLoader.getInstance().displayImage(
								leagues.get(position).picture.get(i).image_url3,
								mItemView.imgs[i], options);
					}
					// fIndex copies the loop index so each listener keeps its own picture.
					final int fIndex = i;
					mItemView.imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mActivity,
									BigPicActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("picture_id", leagues.get(position).picture
									.get(fIndex).picture_id);
							intent.putExtra("pictureUrls", leagues.get(position).picture);
							mActivity.myStartActivity(intent, false);

						}
					});
				}
				viewHolder.llyt_pic.addView(itemView);
			} else if (count == 4) {// 4张
				ItemFourPicView mItemView = new ItemFourPicView();
				View itemView = initFourPicItemView(mItemView);
				for (int i = 0; i < 4; i++) {
					mItemView.imgs[i].setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(leagues.get(position).picture.get(i).image_url3)) {
						ImageLoader.getInstance().displayImage(
								leagues.get(position).picture.get(i).image_url,
								mItemView.imgs[i], options);
					} else {
						ImageLoader.getInstance().displayImage(
								leagues.get(position).picture.get(i).image_url3,
								mItemView.imgs[i], options);
					}

					final int fIndex = i;
					mItemView.imgs[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mActivity,
									BigPicActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("picture_id", leagues.get(position).picture.get(fIndex).picture_id);
							intent.putExtra("pictureUrls", leagues.get(position).picture);
							// The four-picture and grid branches call startActivity directly,
							// while the one- and two-picture branches go through myStartActivity
							// with false.
							mActivity.startActivity(intent);

						}
					});
				}
				viewHolder.llyt_pic.addView(itemView);
			} else {// 多张
				
				// At most three rows are built, so at most nine thumbnails show: with 11 pictures
				// only indices 0..8 appear. With 5 pictures, row 0 shows 0..2, row 1 shows 3 and 4
				// with its third slot INVISIBLE, and row 2 is skipped because 5 > 6 fails.
				for (int i = 0; i < 3; i++) {// 最多三行
					// 每行3张图
					if (count > i * 3) {
						ItemPicView mItemView = new ItemPicView();
						View itemView = initPicItemView(mItemView);
						for (int j = 0; j < 3; j++) {
							final int index = i * 3 + j;
							if (count > index) {

								mItemView.imgs[j].setVisibility(View.VISIBLE);
								if (TextUtils
										.isEmpty(leagues.get(position).picture
												.get(index).image_url4)) {
									ImageLoader.getInstance().displayImage(
											leagues.get(position).picture.get(
													index).image_url,
											mItemView.imgs[j], options);
								} else {
									ImageLoader.getInstance()
											.displayImage(
													leagues.get(position).picture
															.get(index).image_url4,
													mItemView.imgs[j], options);
								}
								final int fIndex = index;
								mItemView.imgs[j]
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View view) {
												Intent intent = new Intent(
														mActivity,
														BigPicActivity.class);
												intent.putExtra("from", 1);
												intent.putExtra("picture_id",
														leagues.get(position).picture.get(fIndex).picture_id);
												intent.putExtra("pictureUrls",
														leagues.get(position).picture);
												mActivity
														.startActivity(intent);

											}
										});
							} else {
								// INVISIBLE keeps the empty slot's width, so a partial row stays
								// aligned with the columns above.
								mItemView.imgs[j].setVisibility(View.INVISIBLE);
							}

						}
						viewHolder.llyt_pic.addView(itemView);
					}

				}
			}
		}
		return convertView;
	}

	/**
	 * Views of one reply row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		LinearLayout llyt_pic;
		TextView content;
		MySoundView svVoice;
	}

	class ItemOnePicView {
		ImageView img1;
	}

	class ItemTwoPicView {
		ImageView img1, img2;
		ImageView[] imgs;
	}

	class ItemPicView {
		ImageView img1, img2, img3;
		ImageView[] imgs;
	}

	class ItemFourPicView {
		ImageView img1, img2, img3, img4;
		ImageView[] imgs;
	}

	class ItemVideoView {
		ImageView aimg_video;
		SquareLayout slyt_video;
	}

	/**
	 * Inflates the row without a parent and binds the holder; the picture container is the view
	 * with id lv_content. The tag is set by getView, not here.
	 */
	private View initViewHolder(ViewHolder viewHolder) {
		View convertView = mInflater.inflate(R.layout.listitem_reply_comment,
				null);
		viewHolder.content = (TextView) convertView.findViewById(R.id.content);
		viewHolder.svVoice = (MySoundView) convertView
				.findViewById(R.id.svVoice);
		viewHolder.llyt_pic = (LinearLayout) convertView
				.findViewById(R.id.lv_content);
		viewHolder.content.setTypeface(mTypeface);
		return convertView;
	}

	/**
	 * Picture-block layouts are inflated fresh on each bind and never tagged, since getView
	 * rebuilds them every time.
	 */
	private View initOnePicItemView(ItemOnePicView fullNews, Context mContext) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_one_pic, null);
		fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
		return convertView;
	}

	private View initTwoPicItemView(ItemTwoPicView fullNews, Context mContext) {
		View convertView = LayoutInflater.from(mContext).inflate(
				R.layout.item_two_pic, null);
		fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
		fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
		fullNews.imgs = new ImageView[] { fullNews.img1, fullNews.img2 };
		return convertView;
	}

	/**
	 * Builds one grid row and exposes its three slots as imgs, so getView can fill them by column
	 * j.
	 */
	private View initPicItemView(ItemPicView fullNews) {
		View convertView = mInflater.inflate(R.layout.item_three_pic, null);
		fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
		fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
		fullNews.img3 = (ImageView) convertView.findViewById(R.id.img3);
		fullNews.imgs = new ImageView[] { fullNews.img1, fullNews.img2,
				fullNews.img3 };
		return convertView;
	}

	/**
	 * Collects the four image slots in imgs, so getView can fill them by picture index 0..3.
	 */
	private View initFourPicItemView(ItemFourPicView fullNews) {
		View convertView = mInflater.inflate(R.layout.item_four_pic, null);
		fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
		fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
		fullNews.img3 = (ImageView) convertView.findViewById(R.id.img3);
		fullNews.img4 = (ImageView) convertView.findViewById(R.id.img4);
		fullNews.imgs = new ImageView[] { fullNews.img1, fullNews.img2,
				fullNews.img3, fullNews.img4 };
		return convertView;
	}

	private View initVideoItemView(ItemVideoView fullNews) {
		View convertView = mInflater.inflate(R.layout.item_video_view, null);
		fullNews.aimg_video = (ImageView) convertView
				.findViewById(R.id.aimg_video);
		fullNews.slyt_video = (SquareLayout) convertView
				.findViewById(R.id.slyt_video);
		return convertView;
	}
}
