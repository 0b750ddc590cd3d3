/*
 * Compound view that shows one comment: an optional avatar, name and time header, linkified
 * coloured text, an optional voice clip and a grid of image thumbnails. setData fills the views
 * from a DynamicComment and passes its images to addPicView. addPicView builds rows with
 * initPicItemView or, for exactly four images, one 2x2 block with initFourPicItemView. Each
 * thumbnail opens BigPicActivity with its index and the picture list held in the pictures field,
 * which every addPicView call replaces.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetix.devil.image.ImageCache;
import com.ixdetix.devil.view.AsyncImageView;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.Picture;

import java.util.ArrayList;
import java.util.List;

public class MyForwardCommentView extends RelativeLayout {
	private LayoutInflater mInflater;
	private RelativeLayout rlAvatar;
	private RelativeLayout rlName;
	private AsyncImageView ivAvatar;
	private ImageView ivVip;
	private TextView tvName;
	private TextView tvTime;
	private TextView tvContent;
	private MySoundView svVoice;
	private LinearLayout llPic;
	private View rootView;
	private ArrayList<Picture> pictures;
	public MyForwardCommentView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyForwardCommentView(Context context) {
		this(context, null, 0);
	}

	/**
	 * Both other constructors end here, so init runs once per instance.
	 */
	public MyForwardCommentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		// The layout is inflated with no parent and then added as a child, so the attributes on
		// its root are not applied as layout params.
		rootView = mInflater.inflate(R.layout.layout_forward_comment, null);
		rlAvatar = (RelativeLayout) rootView.findViewById(R.id.rlAvatar);
		rlName = (RelativeLayout) rootView.findViewById(R.id.rlName);
		ivAvatar = (AsyncImageView) rootView.findViewById(R.id.ivAvatar);
		ivVip = (ImageView) rootView.findViewById(R.id.ivVip);
		tvName = (TextView) rootView.findViewById(R.id.tvName);
		tvTime = (TextView) rootView.findViewById(R.id.tvTime);
		tvContent = (TextView) rootView.findViewById(R.id.tvContent);
		svVoice = (MySoundView) rootView.findViewById(R.id.svVoice);
		llPic = (LinearLayout) rootView.findViewById(R.id.llPic);

		addView(rootView);
	}


	public void setData(final EldazoBaseActivity activity, DynamicComment comment, boolean isShowAvatar) {
		String content = comment.content;
		if (isShowAvatar) {
			rlAvatar.setVisibility(View.VISIBLE);
			rlName.setVisibility(View.VISIBLE);

			if (comment.member_type == 1) {
				ivVip.setVisibility(View.VISIBLE);
			} else {
				ivVip.setVisibility(View.GONE);
			}
			tvName.setText(comment.nickname);
			tvTime.setText(EldaZoCommonMethod.onGetTimeAgo(comment.add_time));
			ivAvatar.setPath(EldaZoCommonMethod.getMyUrl(comment.avatar, 160),
					R.drawable.icon_default, ImageCache.getInstance());
		} else {
			rlAvatar.setVisibility(View.GONE);
			rlName.setVisibility(View.GONE);
			content = "@" + comment.nickname + ": " + content;
		}

		// LinkMovementMethod makes clickable spans in the text respond to taps, and the
		// transparent highlight hides the pressed-link background.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		tvContent.setHighlightColor(activity.getResources().getColor(
				R.color.transparent));
		tvContent.setText(content);
		// The plain text is set first, so getColorText receives a TextView that already holds it.
		tvContent.setText(EldaZoCommonMethod.getColorText(activity, tvContent));
		if (!TextUtils.isEmpty(comment.audio_url)) {
			svVoice.setVisibility(View.VISIBLE);
			svVoice.setData(comment.audio_url, comment.seconds);
		} else {
			svVoice.setVisibility(View.GONE);
		}

		// Old thumbnails are cleared on every call so a reused view does not stack rows.
		// image_list takes priority over image_url, and with neither, llPic keeps its earlier
		// visibility.
		llPic.removeAllViews();
		int count = 0;
		if (comment.image_list != null && comment.image_list.size() > 0) {
			count = comment.image_list.size();
			this.addPicView(activity, comment.image_list, null, count);
		} else if (comment.image_url != null && comment.image_url.length > 0) {
			count = comment.image_url.length;
			addPicView(activity, null, comment.image_url, count);
		}
	}


	/**
	 * Holds one row of three slots; imgs lets the fill loop reach each slot by index.
	 */
	class ItemPicView {
		AsyncImageView img1;
		AsyncImageView img2;
		AsyncImageView img3;
		AsyncImageView[] imgs;
	}

	class ItemFourPicView {
		AsyncImageView img1;
		AsyncImageView img2;
		AsyncImageView img3;
		AsyncImageView img4;
		AsyncImageView[] imgs;
	}

	private void addPicView(final EldazoBaseActivity activity,
			List<Picture> pics, String[] imageUrls, final int count) {
		llPic.setVisibility(View.VISIBLE);
		// Rebuilt on each call with ids 0 to count-1, matching the index sent as picture_id, so
		// BigPicActivity can find the tapped image in this list.
		pictures = new ArrayList<Picture>();
		for (int i = 0; i < count; i++) {
			Picture picture = new Picture();
			picture.picture_id = i;
			String url = "";
			if (pics != null) {
				url = pics.get(i).image_url;
			} else if (imageUrls != null) {
				url = imageUrls[i];
			}
			picture.image_url = url;
			pictures.add(picture);
		}
		// 四张图片用2x2布局，其余每行三张
		if (count != 4) {
			// At most three rows of three are built, so only the first nine images appear. For
			// example, count 5 gives row 0 with three images and row 1 with two images plus one
			// invisible slot.
			for (int i = 0; i < 3; i++) {
				if (count > i * 3) {
					ItemPicView mItemView = new ItemPicView();
					View itemView = initPicItemView(mItemView);
					for (int j = 0; j < 3; j++) {
						int index = 3 * i + j;
						if (count > index) {
							mItemView.imgs[j].setVisibility(View.VISIBLE);
							String url = "";
							if (pics != null) {
								url = pics.get(index).image_url;
							} else if (imageUrls != null) {
								url = imageUrls[index];
							}
							mItemView.imgs[j].setPath(
									EldaZoCommonMethod.getMyUrl(url, 170),
									R.drawable.icon_default,
									ImageCache.getInstance());

							// Copied to a final long because the listener captures it, and it is
							// sent as a long extra.
							final long fIndex = index;
							mItemView.imgs[j]
									.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											Intent intent = new Intent(activity,
													BigPicActivity.class);
											intent.putExtra("from", 1);
											intent.putExtra("picture_id", fIndex);
											intent.putExtra("pictureUrls", pictures);
											activity.myStartActivity(intent,
													false);
										}
									});
						} else {
							// INVISIBLE keeps the empty slot's space in the row, which GONE would
							// not.
							mItemView.imgs[j].setVisibility(View.INVISIBLE);
						}
					}
					LayoutParams params = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					// This margin is in pixels, not dp.
					params.topMargin = 10;
					itemView.setLayoutParams(params);
					llPic.addView(itemView);
				}
			}
		} else {
			ItemFourPicView mItemView = new ItemFourPicView();
			View itemView = initFourPicItemView(mItemView);
			// Since count is exactly 4 here, all four slots are filled and none are hidden.
			for (int i = 0; i < 4; i++) {
				mItemView.imgs[i].setVisibility(View.VISIBLE);
				String url = "";
				if (pics != null) {
					url = pics.get(i).image_url;
				} else if (imageUrls != null) {
					url = imageUrls[i];
				}
				mItemView.imgs[i].setPath(
						EldaZoCommonMethod.getMyUrl(url, 170),
						R.drawable.icon_default,
						new ImageCache());
				final long fIndex = i;
				mItemView.imgs[i]
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(activity,
										BigPicActivity.class);
								intent.putExtra("from", 1);
								intent.putExtra("picture_id", fIndex);
								intent.putExtra("pictureUrls", pictures);
								activity.myStartActivity(intent, false);
							}
						});
			}
			llPic.addView(itemView);
		}
	}

	/**
	 * Inflates one row layout and stores its three image views in the holder, in the slot order
	 * the fill loop uses.
	 */
	private View initPicItemView(ItemPicView fullNews) {
		View convertView = mInflater.inflate(R.layout.item_three_pic, null);
		fullNews.img1 = (AsyncImageView) convertView.findViewById(R.id.img1);
		fullNews.img2 = (AsyncImageView) convertView.findViewById(R.id.img2);
		fullNews.img3 = (AsyncImageView) convertView.findViewById(R.id.img3);
		fullNews.imgs = new AsyncImageView[] { fullNews.img1, fullNews.img2,
				fullNews.img3 };
		return convertView;
	}

	/**
	 * Works like initPicItemView, for the 2x2 layout with four slots.
	 */
	private View initFourPicItemView(ItemFourPicView fullNews) {
		View convertView = mInflater.inflate(R.layout.item_four_pic, null);
		fullNews.img1 = (AsyncImageView) convertView.findViewById(R.id.img1);
		fullNews.img2 = (AsyncImageView) convertView.findViewById(R.id.img2);
		fullNews.img3 = (AsyncImageView) convertView.findViewById(R.id.img3);
		fullNews.img4 = (AsyncImageView) convertView.findViewById(R.id.img4);
		fullNews.imgs = new AsyncImageView[] { fullNews.img1, fullNews.img2,
				fullNews.img3, fullNews.img4 };
		return convertView;
	}
}
