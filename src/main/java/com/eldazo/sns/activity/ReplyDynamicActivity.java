/*
 * Shows one comment ("floor") as a fixed header above a pull-to-refresh list and pages in its
 * replies from the server, ten at a time. onCreate reads the DynamicComment extra, builds the
 * header through initHeadData, and requests page 1. onRefresh, onLoadMore and onActivityResult set
 * pageNum and sendType before calling sendData. onReqResponse then replaces or extends leagues
 * according to sendType and passes it to the adapter. Replying opens PushFamilyActivity, and only
 * when the isAttention extra was true.
 */
package com.eldazo.sns.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.adapter.ReplyDynamicAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.ShareDlg;
import com.eldazo.sns.entity.DynamicComment;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.ReplyComment;
import com.eldazo.sns.entity.ReplyCommentEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MySoundView;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 回复动态
 */
public class ReplyDynamicActivity extends EldazoBaseActivity implements XListView.IXListViewListener {
	
	/**
	 * XListView that owns both pull-to-refresh and load-more; the comment header is added to it as
	 * a header view.
	 */
	private XListView listView;
	private LinearLayout lv_head;
	/**
	 * One-based page number sent as "page"; reqNewData and onActivityResult reset it to 1, and
	 * onLoadMore increments it.
	 */
	private int pageNum = 1;
	/**
	 * 0 means the next response replaces leagues and ends a refresh; 1 means it appends and ends a
	 * load-more. It also decides whether no_more is shown.
	 */
	private int sendType = 0;
	private TextView no_more;
	private ReplyDynamicAdapter mAdapter;
	/**
	 * Comment passed in the "dynamicComment" extra; the header, share dialog and reply intent all
	 * read it.
	 */
	private DynamicComment data;
	private ImageView btnLeft;
	private ImageView btnRight;
	private TextView reply_comment;
	private String bar_comment_id;
	/**
	 * Zero-based floor index from the intent, used only for the title.
	 */
	private int selectPosition;
	private TextView tvTitle;
	/**
	 * Read from the intent and given to the adapter once at construction; it gates the reply
	 * button.
	 */
	private boolean isAttention = false;

	/**
	 * Replies from every loaded page, in order; the adapter receives this same list after each
	 * response.
	 */
	private ArrayList<ReplyComment> leagues = new ArrayList<ReplyComment>();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reply_comment);
		data = (DynamicComment) getIntent().getSerializableExtra("dynamicComment");
		selectPosition=getIntent().getIntExtra("selectPosition", 0);
		isAttention=getIntent().getBooleanExtra("isAttention", isAttention);
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		// Evaluated left to right as an int sum and then a string, so selectPosition 2 gives "3楼".
		tvTitle.setText(selectPosition + 1 + "楼");
		listView = (XListView) findViewById(R.id.liebiao);
		lv_head = (LinearLayout) findViewById(R.id.lv_head);
		btnRight = (ImageView) findViewById(R.id.btnRight);
		btnLeft = (ImageView) findViewById(R.id.btnBack);
		no_more = (TextView) findViewById(R.id.no_more);
		reply_comment = (TextView) findViewById(R.id.reply_comment);

		//回复
		reply_comment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					
				// Without isAttention no reply screen opens; only a toast is shown.
				if (isAttention) {

						Intent i = PushFamilyActivity.getExterDataIntent(ReplyDynamicActivity.this, "", 4, data.broadcast_id
							+ "", data.dynamic_id, data.bar_id, data.bar_comment_id + "");
					// Request code 0; onActivityResult ignores the code and reloads on RESULT_OK.
					myStartActivityForResult(i, 0, false);
				} else {
					showToast(getString(R.string.attention_star));
				}
			}
		});

		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myFinish();
			}
		});

		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					String title =getString(R.string.title_share_dynamic, data.nickname, EldaZoCommonMethod.getMyDate(data.add_time));
				String shareImgUrl="";
					// The first picture is the share image; with no pictures the avatar is used.
					if(data.picture!=null&&data.picture.size()>0){
						shareImgUrl=data.picture.get(0).image_url;
					}else{
						shareImgUrl=data.avatar;
					}
					String comment_url="http://www.share-site.example/";
					
					ShareDlg dlg=new ShareDlg(ReplyDynamicActivity.this, R.style.dialog_mohu_white, title, data.content, shareImgUrl, comment_url,0);
					dlg.show();
			}
		});

		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		// Both modes start enabled; onReqResponse turns load-more off once a short page arrives.
		listView.setPullLoadEnable(true);
		mAdapter = new ReplyDynamicAdapter(this,isAttention);
		listView.setAdapter(mAdapter);

		// With no extra, neither the header nor the first request is made and the list stays
		// empty.
		if (data != null) {
			Log.i("data", data.toString());
			bar_comment_id = data.bar_comment_id;
			initHeadData();
			sendData(true);
		}
	}

    /**
     * Same request without the loading indicator; reqNewData uses this form.
     */
    public void sendData() {
        sendData(false);
    }

	public void sendData(boolean isloading) {
		// mParams is shared with the base class and is cleared so no key from an earlier request
		// is sent again.
		mParams.clear();
		// map carries the same three keys and values as mParams, but it is used only to compute
		// the signature, while mParams is what is sent. Both must stay in step.
		Map<String, String> map = new HashMap<String, String>();
		map.put("bar_comment_id", bar_comment_id);
		map.put("page", pageNum + "");
		// Page size 10; onReqResponse treats any page shorter than this as the last.
		map.put("limit", "10");
		mParams.put("page", pageNum + "");
		mParams.put("limit", "10");
		mParams.put("bar_comment_id", bar_comment_id);

		// The result comes back through onReqResponse with this method id.
		sendRequestNotMember(EldaZoRes.REQ_METHOD_BAR_COMMENT_REPLY_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSigns(map), isloading);
	}

	@Override
	public void onReqResponse(Object resp, int methodId) {
		super.onReqResponse(resp, methodId);
		// On failure nothing here changes; the list and the refresh/load-more indicators are left
		// as they were.
		if (!isFail(resp)) {
			if (EldaZoRes.REQ_METHOD_BAR_COMMENT_REPLY_LIST == methodId) {
				ReplyCommentEntity response = (ReplyCommentEntity) resp;
				if (response.code == 200) {
					// A null data, a null list or fewer than 10 items means the end was reached.
					// For example, 7 replies disable load-more, while exactly 10 keep it on, even
					// if the next page turns out empty.
					if (response.data == null || response.data.reply_comment_list == null || response.data.reply_comment_list.size() == 0 || response.data.reply_comment_list.size() < 10 ) {
					  listView.setPullLoadEnable(false);
						// "No more" appears only when a load-more hits the end; a short first page
						// after a refresh keeps it hidden.
						if (sendType == 1) {
							no_more.setVisibility(View.VISIBLE);
						} else {
							no_more.setVisibility(View.GONE);
						}
					} else {
						listView.setPullLoadEnable(true);
						no_more.setVisibility(View.GONE);
					}

					// If the list is null, leagues is untouched and neither stopRefresh nor
					// stopLoadMore is called.
					if (response.data != null && response.data.reply_comment_list != null) {
						if (sendType == 0) {
							// Replace mode: a refresh returning 10 items leaves leagues at 10,
							// whatever was loaded before.
							leagues.clear();
							leagues.addAll(response.data.reply_comment_list);
							mAdapter.setData(leagues);
							listView.stopRefresh();
						} else {
							// Append mode: 10 existing items plus a second page of 4 gives 14.
							leagues.addAll(response.data.reply_comment_list);
							mAdapter.setData(leagues);
							listView.stopLoadMore();
						}
					}
				} else {
					// A non-200 code shows the server's message and leaves the list as it was.
					showToast(response.message);
				}
			}
		}
	}

	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Load-more stays off until the response shows whether a full page came back.
		listView.setPullLoadEnable(false);
		sendData();
	}


	/**
	 * Holds the header's views; initFullNews fills it and initHeadData reads it.
	 */
	class FullContentView {
		ImageView cimg_head;
		TextView txt_name;
		TextView txt_time;
		TextView zhiding;
		TextView txt_content;
		TextView title;
		LinearLayout llyt_pic;
        ImageView ivVip;
		ImageView img_zan;
		ImageView img_comment;
		ImageView img_more;
		LinearLayout lv_comment;
		LinearLayout lv_prise;
		LinearLayout lv_more;

        MyCommentView vComment;
	}

	/**
	 * Holders for each picture layout; where imgs exists, imgs[j] is the view for picture j of
	 * that row.
	 */
	class ItemOnePicView {
		ImageView img1;
	}

	class ItemTwoPicView {
		ImageView[] imgs;
		ImageView img1;
		ImageView img2;
	}

	class ItemFourPicView {
		ImageView[] imgs;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
	}

	class ItemPicView {
		ImageView[] imgs;
		ImageView img1;
		ImageView img2;
		ImageView img3;
	}

	/**
	 * Fills the header from data, then adds a picture block and an optional audio player to
	 * llyt_pic, and finally attaches the header to the list.
	 */
	public void initHeadData() {
		FullContentView mNewsView = new FullContentView();
		View converView = initFullNews(mNewsView);
		Log.i("nickanme", data.nickname);
		ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(data.avatar, 80), mNewsView.cimg_head, options1);
		// A full-width space is appended to both name and time.
		mNewsView.txt_name.setText(data.nickname + "　");
		mNewsView.txt_time.setText(EldaZoCommonMethod.onGetTimeAgo(data.add_time) + "　");
		mNewsView.txt_content.setText(data.content);
		// getColorText runs on the TextView after the plain content has been set on it, so the
		// line above must come first.
		mNewsView.txt_content.setText(EldaZoCommonMethod.getColorText(this, mNewsView.txt_content));
        // member_type 1 shows the VIP mark and makes the avatar open that member's home page,
        // passing member_id under "broadcast_id". Other types get neither.
        if (data.member_type == 1) {
            mNewsView.ivVip.setVisibility(View.VISIBLE);
            mNewsView.cimg_head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ReplyDynamicActivity.this, PersonalHomePageActivity.class);
                    intent.putExtra("broadcast_id", data.member_id);
                    myStartActivity(intent, false);
                }
            });
        } else {
            mNewsView.ivVip.setVisibility(View.GONE);
        }


		// The layout depends on the count: 1 uses a single image, 2 a pair, 4 a two-by-two block,
		// and any other count rows of three.
		if (data.picture != null && data.picture.size() > 0) {
            mNewsView.llyt_pic.setVisibility(View.VISIBLE);
			int mSize = data.picture.size();
			if (mSize == 1) {
				// 一张图片
				final ItemOnePicView mItemView = new ItemOnePicView();
				View itemView = initOnePicItemView(mItemView, ReplyDynamicActivity.this);
				mItemView.img1.setVisibility(View.VISIBLE);
				// Each layout prefers its own sized URL and falls back to image_url when that is
				// empty: image_url2 for one picture, image_url3 for two or four, image_url4 for
				// the grid.
				if (TextUtils.isEmpty(data.picture.get(0).image_url2)) {
					ImageLoader.getInstance().displayImage(data.picture.get(0).image_url, mItemView.img1, options);
				} else {
					ImageLoader.getInstance().displayImage(data.picture.get(0).image_url2, mItemView.img1, options);
				}

				mItemView.img1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ReplyDynamicActivity.this, BigPicActivity.class);
						intent.putExtra("from", 1);
						// The one- and two-picture cases pass the original list and the picture's
						// own picture_id. The four and grid cases build a renumbered list and pass
						// the position.
						intent.putExtra("picture_id", data.picture.get(0).picture_id);
						intent.putExtra("pictureUrls", data.picture);
						myStartActivity(intent, false);
					}

				});

				mNewsView.llyt_pic.addView(itemView);

			} else if (mSize == 2) {
				final ItemTwoPicView mItemView = new ItemTwoPicView();
				View itemView = initTwoPicItemView(mItemView, ReplyDynamicActivity.this);
				// fIndex is a final copy of j so each listener keeps its own index.
				for (int j = 0; j < 2; j++) {

					final int fIndex = j;
					mItemView.imgs[j].setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(data.picture.get(j).image_url3)) {
						ImageLoader.getInstance().displayImage(data.picture.get(j).image_url, mItemView.imgs[j], options);
					} else {
						ImageLoader.getInstance().displayImage(data.picture.get(j).image_url3, mItemView.imgs[j], options);
					}

					mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(ReplyDynamicActivity.this, BigPicActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("picture_id", data.picture.get(fIndex).picture_id);
							intent.putExtra("pictureUrls", data.picture);
							myStartActivity(intent, false);
						}

					});
				}
				mNewsView.llyt_pic.addView(itemView);
			} else if (mSize == 4) {
				final ItemFourPicView mItemView = new ItemFourPicView();
				View itemView = initFourPicItemView(mItemView);

				for (int j = 0; j < 4; j++) {

					final int fIndex = j;
					mItemView.imgs[j].setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(data.picture.get(j).image_url3)) {
						ImageLoader.getInstance().displayImage(data.picture.get(j).image_url, mItemView.imgs[j], options);
					} else {
						ImageLoader.getInstance().displayImage(data.picture.get(j).image_url3, mItemView.imgs[j], options);
					}

					mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Rebuilds the list with picture_id set to the index, so the long
							// position passed below matches an id in it.
							ArrayList<Picture> mPictureList = new ArrayList<Picture>();
							for (int q = 0; q < data.picture.size(); q++) {
								Picture p = new Picture();
								p.picture_id = q;
								p.image_url = data.picture.get(q).image_url;
								mPictureList.add(p);
							}
							Intent intent = new Intent(ReplyDynamicActivity.this, BigPicActivity.class);
							intent.putExtra("from", 1);
							intent.putExtra("picture_id", (long) fIndex);
							intent.putExtra("pictureUrls", mPictureList);
							myStartActivity(intent, false);
						}

					});

				}
				LinearLayout.LayoutParams llyt_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// The 10 is in pixels, not dp.
				llyt_param.topMargin = 10;
				itemView.setLayoutParams(llyt_param);
				mNewsView.llyt_pic.addView(itemView);
			} else {
				// At most three rows of three, so at most nine pictures. With 5 pictures, row 0
				// shows indices 0 to 2, row 1 shows 3 and 4 with its third view hidden, and row 2
				// is skipped because 5 > 6 fails. With 10, only the first nine appear.
				for (int i = 0; i < 3; i++) {
					if (mSize > i * 3) {
						final ItemPicView mItemView = new ItemPicView();
						View itemView = initPicItemView(mItemView);

						for (int j = 0; j < 3; j++) {
							int realIndex = i * 3 + j;
							final int fIndex = realIndex;
							if (mSize > realIndex) {
								mItemView.imgs[j].setVisibility(View.VISIBLE);
								if (TextUtils.isEmpty(data.picture.get(realIndex).image_url4)) {
									ImageLoader.getInstance().displayImage(data.picture.get(realIndex).image_url, mItemView.imgs[j],
											options);
								} else {
									ImageLoader.getInstance().displayImage(data.picture.get(realIndex).image_url4, mItemView.imgs[j],
											options);
								}

								mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										ArrayList<Picture> mPictureList = new ArrayList<Picture>();
										for (int q = 0; q < data.picture.size(); q++) {
											Picture p = new Picture();
											p.picture_id = q;
											p.image_url = data.picture.get(q).image_url;
											mPictureList.add(p);
										}
										Intent intent = new Intent(ReplyDynamicActivity.this, BigPicActivity.class);
										intent.putExtra("from", 1);
										intent.putExtra("picture_id", (long) fIndex);
										intent.putExtra("pictureUrls", mPictureList);
										myStartActivity(intent, false);
									}

								});

							} else {
								mItemView.imgs[j].setVisibility(View.GONE);
							}
						}
						LinearLayout.LayoutParams llyt_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llyt_param.topMargin = 10;
						itemView.setLayoutParams(llyt_param);
						mNewsView.llyt_pic.addView(itemView);
					}
				}
			}
		}

		// 语音
		if (!TextUtils.isEmpty(data.audio_url)) {
            // llyt_pic is made visible here as well, so audio shows even when there are no
            // pictures.
            mNewsView.llyt_pic.setVisibility(View.VISIBLE);
			MySoundView mMySoundView=new MySoundView(this);
			mMySoundView.setData(data.audio_url,data.seconds);
			LinearLayout.LayoutParams llyt_param = new LinearLayout.LayoutParams(CommUtil.dip2px(this, 200),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			llyt_param.topMargin = 10;
			mMySoundView.setLayoutParams(llyt_param);
			mNewsView.llyt_pic.addView(mMySoundView);
        }

		// The header is added only after its contents are fully built.
		listView.addHeaderView(converView);

	}

	/**
	 * Inflates the header layout and binds it into mNewsView. It hides the comment, praise and
	 * more rows and the vLump view, which this screen does not use.
	 */
	private View initFullNews(FullContentView mNewsView) {
		View converView = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		converView = inflater.inflate(R.layout.dynamiccomment_headview, null);
		mNewsView.cimg_head = (ImageView) converView.findViewById(R.id.cimg_head);
		mNewsView.txt_name = (TextView) converView.findViewById(R.id.txt_name);
		mNewsView.txt_time = (TextView) converView.findViewById(R.id.txt_time);
		mNewsView.txt_content = (TextView) converView.findViewById(R.id.txt_content);
		mNewsView.llyt_pic = (LinearLayout) converView.findViewById(R.id.llyt_pic);
        mNewsView.ivVip = (ImageView) converView.findViewById(R.id.ivVip);
        mNewsView.vComment=(MyCommentView) converView.findViewById(R.id.vComment);


		mNewsView.txt_name.setTypeface(mTypeface);
		mNewsView.txt_time.setTypeface(mTypeface);
		mNewsView.txt_content.setTypeface(mTypeface);

		mNewsView.zhiding = (TextView) converView.findViewById(R.id.zhiding);
		mNewsView.title = (TextView) converView.findViewById(R.id.dynamic_title);
		mNewsView.img_zan = (ImageView) converView.findViewById(R.id.dynamiccomment_zan);
		mNewsView.img_comment = (ImageView) converView.findViewById(R.id.img_comment);
		mNewsView.img_more = (ImageView) converView.findViewById(R.id.img_more);

		mNewsView.lv_comment = (LinearLayout) converView.findViewById(R.id.lv_comment);
		mNewsView.lv_prise = (LinearLayout) converView.findViewById(R.id.lv_zan);
		mNewsView.lv_more = (LinearLayout) converView.findViewById(R.id.lv_more);
		mNewsView.lv_comment.setVisibility(View.GONE);
		mNewsView.lv_prise.setVisibility(View.GONE);
		mNewsView.lv_more.setVisibility(View.GONE);
		View vlump = converView.findViewById(R.id.vLump);
		vlump.setVisibility(View.GONE);

		mNewsView.txt_name.setTypeface(mTypeface);
		mNewsView.txt_time.setTypeface(mTypeface);
		mNewsView.txt_content.setTypeface(mTypeface);
		// The holder is stored as the view's tag.
		converView.setTag(mNewsView);
		return converView;
	}

	/**
	 * Inflates the one-picture layout; there is no imgs array because only img1 is used.
	 */
	private View initOnePicItemView(ItemOnePicView mItemView, Context mContext) {
		View converView = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		converView = inflater.inflate(R.layout.item_one_pic, null);
		mItemView.img1 = (ImageView) converView.findViewById(R.id.img1);
		return converView;
	}

	private View initTwoPicItemView(ItemTwoPicView mItemView, Context mContext) {
		View converView = null;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		converView = inflater.inflate(R.layout.item_two_pic, null);
		mItemView.img1 = (ImageView) converView.findViewById(R.id.img1);
		mItemView.img2 = (ImageView) converView.findViewById(R.id.img2);
		// Array order gives imgs[0] for picture 0 and imgs[1] for picture 1.
		mItemView.imgs = new ImageView[] { mItemView.img1, mItemView.img2 };
		return converView;
	}

	/**
	 * Inflates one row of three; initHeadData calls it once per grid row it shows.
	 */
	private View initPicItemView(ItemPicView mItemView) {
		View converView = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		converView = inflater.inflate(R.layout.item_three_pic, null);

		mItemView.img1 = (ImageView) converView.findViewById(R.id.img1);
		mItemView.img2 = (ImageView) converView.findViewById(R.id.img2);
		mItemView.img3 = (ImageView) converView.findViewById(R.id.img3);
		mItemView.imgs = new ImageView[] { mItemView.img1, mItemView.img2, mItemView.img3 };
		return converView;
	}

	/**
	 * Inflates the two-by-two block; imgs holds img1 to img4 in picture order.
	 */
	private View initFourPicItemView(ItemFourPicView mItemView) {
		View converView = null;
		LayoutInflater inflater = LayoutInflater.from(this);
		converView = inflater.inflate(R.layout.item_four_pic, null);

		mItemView.img1 = (ImageView) converView.findViewById(R.id.img1);
		mItemView.img2 = (ImageView) converView.findViewById(R.id.img2);
		mItemView.img3 = (ImageView) converView.findViewById(R.id.img3);
		mItemView.img4 = (ImageView) converView.findViewById(R.id.img4);

		mItemView.imgs = new ImageView[] { mItemView.img1, mItemView.img2, mItemView.img3, mItemView.img4 };
		return converView;
	}

	@Override
	public void onRefresh() {
		// A pull-down always restarts from page 1 in replace mode.
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		// pageNum is incremented before sending, so after page 1 the first load-more requests page
		// 2.
		pageNum++;
		sendType = 1;
		sendData(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (Activity.RESULT_OK==resultCode) {
			// A successful reply reloads from page 1 in replace mode, with the loading
			// indicator shown.
			pageNum = 1;
			sendType = 0;
			sendData(true);
		}
	}
}
