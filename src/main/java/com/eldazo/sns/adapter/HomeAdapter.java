/*
 * Binds a list of Dynamic posts into feed rows and routes each row's taps to a HomeListener or to
 * the detail and posting screens. The mode passed to the constructor (mFrom) decides the row
 * layout: 0 puts a shortened title in the name slot, 1 adds a follow button, 2 hides avatar and
 * name and blocks praise and comment until isAttention is true, and -1 is the default. setData
 * must run before the list asks for rows, and setListener before any tap reaches mListener. Row
 * views are found once and cached in a FullContentView kept in the row's tag, and getView rebinds
 * every part of the row on each call so that recycled rows show no stale state.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.DynamicDetailActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.HomeItemView;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.dlg.ShareDlg;
import com.eldazo.sns.entity.Dynamic;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.StarIxnorelEntity;
import com.eldazo.sns.view.MyAvatarGlayView;
import com.eldazo.sns.view.MyCommentView;
import com.eldazo.sns.view.MyDynamicCommentView;
import com.eldazo.sns.view.MyVoteView;

import java.util.ArrayList;

/**
 * 帖子专用 adapter
 */
public class HomeAdapter extends BaseListAdapter<Dynamic> {
	private final String tag = "HomeAdapter";

	/**
	 * Null until setData runs, so getCount reports 0 rows before then.
	 */
	private ArrayList<Dynamic> leagues;// 存放数据
	private HomeListener mListener;
	private MyDynamicCommentView.MyCommentClickListener yListener;
	/**
	 * Fixed for the adapter's life and read both when a row is inflated and when it is bound; -1
	 * is the default from the one-argument constructor.
	 */
	private int mFrom = -1;// 用来判断是家族进入还是搜索进入
	private StarIxnorelEntity.StarIxnorel mIxnorel;// 从搜索传过来的
	private final int FAMILY = 0;// 在搜索中判定为0表示是在家族进去的
	private final int SEARCH = 1;// 1表示是在搜索中进去的,多了关注按钮
	private final int STAR_SEARCH = 2;// 2表示的是从搜索的明星搜索进入,多了一个是否关注
	private MyCommentView.onCommentClickListener sListener;
	/**
	 * Read when a praise or comment button is tapped, and passed into the comment strip and the
	 * detail intent, so in mode 2 it unlocks interaction.
	 */
	private boolean isAttention = false;
	/**
	 * Shared across rows: set just before a detail screen is opened so that getDynamicDetailIntent
	 * can read it, and also read by the vote intent built while binding.
	 */
	private boolean isComment = false;
	/**
	 * Written by initFullNews with each newly inflated row; getView uses its own parameter of the
	 * same name.
	 */
	private View convertView;
	private EldazoBaseActivity mActivity;

	/**
	 * mFrom stays -1, so rows take the non-family branch, never show the follow button and never
	 * update the top label.
	 */
	public HomeAdapter(EldazoBaseActivity mContext) {
		super(mContext);
		mActivity = mContext;
	}

	public HomeAdapter(EldazoBaseActivity mContext, int from) {
		super(mContext);
		this.mActivity = mContext;
		mFrom = from;
	}

	@Override
	public void setData(ArrayList<Dynamic> list) {
		// The adapter keeps the caller's list itself, so the caller's later edits appear on the
		// next refresh.
		leagues = new ArrayList<Dynamic>();
		leagues = list;
		notifyDataSetChanged();
	}

	public void setData(ArrayList<Dynamic> list, boolean isAttention) {
		leagues = new ArrayList<Dynamic>();
		leagues = list;
		// Stored before the refresh so every rebound row and its click handlers read the new flag.
		this.isAttention = isAttention;
		notifyDataSetChanged();
	}

	/**
	 * mIxnorel is set before delegating, so it is already in place when the refresh runs.
	 */
	public void setData(ArrayList<Dynamic> list, boolean isAttention,
			StarIxnorelEntity.StarIxnorel ixnorel) {
		mIxnorel = ixnorel;
		setData(list, isAttention);
	}

	/**
	 * No refresh happens here; tap handlers see the new value at once, but the comment strip and
	 * vote intents keep the old one until rows are rebound.
	 */
	public void setIsAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	/**
	 * All three listeners are used inside row click handlers, and the HomeListener is also given
	 * to HomeItemView and to the more and follow buttons.
	 */
	public void setListener(HomeListener myListener,
			MyCommentView.onCommentClickListener sListener,
			MyDynamicCommentView.MyCommentClickListener yListener) {
		this.mListener = myListener;
		this.sListener = sListener;
		this.yListener = yListener;
	}

	public ArrayList<Dynamic> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		// An empty or null list gives 0 rows, so getView is not called for it.
		Log.d("TAG", "个数" + (leagues == null ? 0 : leagues.size()));
		return leagues != null ? leagues.size() : 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Paired with time_end at the bottom and written to the debug log as the cost of one bind.
		long time_star = System.currentTimeMillis();
		final FullContentView finalFullNews;
		FullContentView fullNews = null;
		// A new row is inflated and its holder filled; a recycled row gets its holder back from
		// the tag that initFullNews set.
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object object = convertView.getTag();
			if (object instanceof FullContentView) {
				fullNews = (FullContentView) object;
			}
		}

		finalFullNews = fullNews;

		// Family mode hides the comment bar and puts the post's title, or its content when the
		// title is null or empty, in the name slot, with author, age and device on the time line.
		if (mFrom == FAMILY) {
			fullNews.layout_comment.setVisibility(View.GONE);
			fullNews.cimg_head.setPath(EldaZoCommonMethod.getMyUrl(
					leagues.get(position).avatar, 80),
					R.drawable.icon_default_avatar);
			if (leagues.get(position).title != null
					&& leagues.get(position).title.length() != 0) {
				// Text shorter than 15 characters is shown whole; longer text is cut to its first
				// 14, so a 20-character title shows characters 0 to 13 followed by a full-width
				// space.
				if (leagues.get(position).title.length() < 15) {
					fullNews.txt_name.setText(leagues.get(position).title
							+ "　");
				} else {
					fullNews.txt_name.setText(leagues.get(position)
							.title.substring(0, 14)
							+ "　");
				}
			} else {
				if (leagues.get(position).content.length() < 15) {
					fullNews.txt_name.setText(leagues.get(position).content
							+ "　");
				} else {
					fullNews.txt_name.setText(leagues.get(position).content
							.substring(0, 14)
							+ "　");
				}
			}
			// The author's nickname moves down to the time line here because the name slot holds
			// the title.
			fullNews.txt_time
					.setText(leagues.get(position).nickname
							+ "　   "
							+ EldaZoCommonMethod
									.onGetTimeAgo(leagues.get(position).add_time)
							+ "  来自"
							+ EldaZoCommonMethod
									.getOther(leagues.get(position).device));
			fullNews.txt_content.setVisibility(View.VISIBLE);
			fullNews.tvDynamicContent.setVisibility(View.GONE);
			// The link-match pass runs first, then the colour pass reads the text back from the
			// view, so the order of these setText calls matters; LinkMovementMethod makes the
			// spans tappable, and the transparent highlight hides the tap flash.
			fullNews.txt_content.setHighlightColor(mActivity.getResources()
					.getColor(R.color.transparent));
			// 匹配url
			fullNews.txt_content.setText(EldaZoCommonMethod
					.getUrlString(leagues.get(position).content));
			// 特殊符号文字变颜色
			fullNews.txt_content.setText(EldaZoCommonMethod.getColorText(
					mActivity, fullNews.txt_content));
			// 为文本添加点击事件
			fullNews.txt_content.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			// Star-search rows hide the avatar and name at inflation, so there is nothing to fill
			// here.
			if (mFrom != STAR_SEARCH) {
				fullNews.cimg_head.setPath(EldaZoCommonMethod.getMyUrl(
						leagues.get(position).avatar, 80),
						R.drawable.icon_default_avatar);
				fullNews.txt_name.setText(leagues.get(position).nickname + "　");
			}

			// Outside family mode the content goes into tvDynamicContent and txt_content is
			// hidden; only the visible one gets the link and colour treatment.
			fullNews.txt_time
					.setText(EldaZoCommonMethod
							.onGetTimeAgo(leagues.get(position).add_time)
							+ "   来自"
							+ EldaZoCommonMethod
									.getOther(leagues.get(position).device));
			fullNews.txt_content.setVisibility(View.GONE);
			fullNews.tvDynamicContent.setVisibility(View.VISIBLE);
			fullNews.tvDynamicContent
					.setHighlightColor(mActivity.getResources().getColor(
							R.color.transparent));
			// 匹配url
			fullNews.tvDynamicContent.setText(EldaZoCommonMethod
					.getUrlString(leagues.get(position).content));
			// 特殊符号文字变颜色
			fullNews.tvDynamicContent.setText(EldaZoCommonMethod.getColorText(
					mActivity, fullNews.tvDynamicContent));
			// 为文本添加点击事件
			fullNews.tvDynamicContent.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// Both branches set background, icon and text colour, so a recycled row never keeps the
		// previous post's praised look.
		if (leagues.get(position).is_praise == 1) {
			// 您有赞
			fullNews.lv_prise.setBackgroundResource(R.drawable.icon_bg_click);
			fullNews.lv_prise_img
					.setImageResource(R.drawable.icon_zan_click_start);
			fullNews.lv_prise_txt.setTextColor(mActivity.getResources()
					.getColor(R.color.text_title));
		} else {
			fullNews.lv_prise.setBackgroundResource(R.drawable.icon_bg);
			fullNews.lv_prise_img.setImageResource(R.drawable.icon_zan_comment);
			fullNews.lv_prise_txt.setTextColor(mActivity.getResources()
					.getColor(R.color.text_hint));
		}

		// Needs a logged-in user; in mode 2 the user must also follow the star, else a toast asks
		// them to.
		fullNews.lv_prise.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (EldaZoApp.mUserInfo != null) {
					if (mFrom == 2) {
						if (isAttention) {
							doZan(position, finalFullNews);
						} else {
							mActivity.showToast(mActivity
									.getString(R.string.attention_star));
						}
					} else {
						doZan(position, finalFullNews);
					}

				} else {
					mActivity.showToast(mActivity
							.getString(R.string.login_please));
				}
			}
		});

		// With no comments yet the tap opens the comment composer through doComment; otherwise it
		// opens the detail screen.
		fullNews.lv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (EldaZoApp.mUserInfo != null) {
					if (mFrom == 2) {
						if (isAttention) {
							if (leagues.get(position).comment_count == 0) {
								doComment(position);
							} else {
								// Mode 2 passes bar_id as dynamic_id and adds from=1, while the
								// other modes pass dynamic_id without from.
								Intent mIntent = new Intent(mActivity,
										DynamicDetailActivity.class);
								mIntent.putExtra("dynamic_id",
										leagues.get(position).bar_id);
								mIntent.putExtra("broadcast_id",
										leagues.get(position).member_id);
								mIntent.putExtra("from", 1);
								mActivity.myStartActivity(mIntent, false);
							}
						} else {
							mActivity.showToast(mActivity
									.getString(R.string.attention_star));
						}
					} else {
						if (leagues.get(position).comment_count == 0) {
							doComment(position);
						} else {
							Intent mIntent = new Intent(mActivity,
									DynamicDetailActivity.class);
							mIntent.putExtra("dynamic_id",
									leagues.get(position).dynamic_id);
							mIntent.putExtra("broadcast_id",
									leagues.get(position).member_id);
							mActivity.myStartActivity(mIntent, false);
						}
					}
				} else {
					mActivity.showToast(mActivity
							.getString(R.string.login_please));
				}
			}
		});

		fullNews.lv_share_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share title is built from a string resource filled with the author's
				// nickname and the post's date.
				String title = mActivity.getString(
						R.string.title_share_dynamic,
						leagues.get(position).nickname,
						EldaZoCommonMethod.getMyDate(leagues.get(position).add_time)+"");
				String contentUrl = "";
				// The share image is the first picture when there is one, else the author's
				// avatar.
				if (leagues.get(position).picture != null
						&& leagues.get(position).picture.size() > 0) {
					contentUrl = leagues.get(position).picture.get(0).image_url;
				} else {
					contentUrl = leagues.get(position).avatar;
				}
				// The share link carries the post id, the broadcast id and the current member id
				// from shared preferences, with an empty string when none is stored.
				String url = "http://www.sns-share.example/share_dynamic?dynamic_id="
						+ leagues.get(position).dynamic_id + "&broadcast_id="
						+ leagues.get(position).broadcast_id + "&member_id="
						+ MySharedPreferencesMgr.getString("member_id", "");
				ShareDlg dlg = new ShareDlg(mActivity,R.style.dialog_mohu_white,title,leagues.get(position).content,contentUrl,url,2);
				dlg.show();
			}
		});

		fullNews.lv_more_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				if (EldaZoApp.mUserInfo != null) {

					// In mode 4 the row's is_top and position go to collectClick; every other mode
					// passes position and 0 in those two slots.
					if (mFrom == 4) {
						mListener.collectClick(
								leagues.get(position).dynamic_id,
								leagues.get(position).member_id, isAttention,
								leagues.get(position).is_collect,
								leagues.get(position).is_top, position);
					} else {
						mListener
								.collectClick(
										leagues.get(position).dynamic_id,
										leagues.get(position).member_id,
										isAttention,
										leagues.get(position).is_collect,
										position, 0);

					}

				} else {
					mActivity.showToast(mActivity
							.getString(R.string.login_please));
				}
			}
		});
		// The top label is only set in modes other than -1 and 0; in those two modes its
		// visibility is left as the layout or an earlier bind set it.
		if (mFrom != -1 && mFrom != 0) {
			if (leagues.get(position).is_top == 1) {
				fullNews.txt_zhiding.setVisibility(View.VISIBLE);
			} else {
				fullNews.txt_zhiding.setVisibility(View.GONE);
			}
		}

		// Fresh width-filling, wrap-height params are set each bind, just before the comment strip
		// is filled.
		LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		fullNews.lv_zan_view_test.setLayoutParams(mLayoutParam);

		// The comment strip gets the mode and the isAttention value as they are at bind time, plus
		// yListener for its own taps.
		fullNews.lv_zan_view_test.setData(mActivity, leagues.get(position),
				mFrom, position, yListener, isAttention);

		fullNews.lv_zan_view_test.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks this as a comment-area tap so the detail intent asks the detail screen to
				// open on comments; the content taps below clear the flag.
				isComment = true;
				turnToDynamicDetail(position);
			}
		});

		fullNews.txt_content.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isComment = false;
				turnToDynamicDetail(position);
			}
		});

		fullNews.tvDynamicContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isComment = false;
				turnToDynamicDetail(position);
			}
		});

		// 显示vip,明星搜索进入时不显示
		if (leagues.get(position).member_type == 1 && mFrom != STAR_SEARCH) {
			fullNews.ivVip.setVisibility(View.VISIBLE);
		} else {
			fullNews.ivVip.setVisibility(View.GONE);
		}

		// Only search mode shows the follow button; its icon and its tap reflect is_attention for
		// this row.
		if (mFrom == SEARCH) {
			// 显示关注按钮
			fullNews.ivAttention.setVisibility(View.VISIBLE);
			if (leagues.get(position).is_attention == 1) {
				fullNews.ivAttention
						.setImageResource(R.drawable.btn_attentioned_cancel);
			} else {
				fullNews.ivAttention
						.setImageResource(R.drawable.btn_attention_add);
			}
			// 点击事件
			fullNews.ivAttention.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (EldaZoApp.mUserInfo != null) {
						// member_id is sent as a string, built by concatenating with an empty
						// string.
						if (leagues.get(position).is_attention == 1) {
							// 取消关注
							mListener.cancleAttentionClick(leagues.get(position).member_id
									+ "");
						} else {
							// 添加关注
							mListener.attentionClick(leagues.get(position).member_id
									+ "");
						}
					} else {
						mActivity.showToast(mActivity
								.getString(R.string.login_please));
					}

				}
			});
		} else {
			// 隐藏关注按钮
			fullNews.ivAttention.setVisibility(View.GONE);
		}

		LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		fullNews.llyt_pic.setLayoutParams(mLayoutParams);
		// The picture area is cleared and hidden first, so a recycled row keeps no images from
		// another post; HomeItemView then fills it and can show it again.
		fullNews.llyt_pic.removeAllViews();
		fullNews.llyt_pic.setVisibility(View.GONE);
		// A new HomeItemView is made for each bind and given mListener, so picture and video taps
		// reach the HomeListener from there.
		HomeItemView mHomeItemView = new HomeItemView();
		mHomeItemView.getHomeItem(mActivity, leagues.get(position),
				fullNews.llyt_pic, mListener, 0);

		// A forwarded comment takes priority; a forwarded post is shown only when there is no
		// forwarded comment.
		if (leagues.get(position).forward_comment != null
				&& leagues.get(position).forward_comment.size() > 0) {

			// The forward views are looked up once, on first need, and the holder is stored in the
			// tag again so later binds reuse them.
			if (fullNews.vComment == null) {
				fullNews.lv_commentView = (LinearLayout) convertView
						.findViewById(R.id.lv_commentView);
				fullNews.vComment = (MyCommentView) convertView
						.findViewById(R.id.vComment);
				convertView.setTag(fullNews);
			}

			fullNews.lv_commentView.setVisibility(View.VISIBLE);
			fullNews.vComment.setVisibility(View.VISIBLE);
			fullNews.vComment.setDataComment(mActivity,
					leagues.get(position).forward_comment.get(0), position, false,false,false,
					sListener, 0);
		} else if (leagues.get(position).forward_dynamic != null
				&& leagues.get(position).forward_dynamic.size() > 0) {
			if (fullNews.vComment == null) {
				fullNews.lv_commentView = (LinearLayout) convertView
						.findViewById(R.id.lv_commentView);
				fullNews.vComment = (MyCommentView) convertView
						.findViewById(R.id.vComment);
				convertView.setTag(fullNews);
			}
			fullNews.lv_commentView.setVisibility(View.VISIBLE);
			fullNews.vComment.setVisibility(View.VISIBLE);
			fullNews.vComment.setDataDynamic(mActivity,
					leagues.get(position), position,
					false, false, sListener, 0, 2);
		} else {
			// If the views were never looked up there is nothing to hide, since nothing was shown.
			if (fullNews.vComment != null) {
				fullNews.lv_commentView.setVisibility(View.GONE);
				fullNews.vComment.setVisibility(View.GONE);
			}
		}

		// 显示投票
		if (leagues.get(position).vote != null
				&& leagues.get(position).vote.item.size() > 0) {
			// The vote view gets a detail intent built now, so it carries whatever isComment held
			// at bind time.
			fullNews.llVote.setVisibility(View.VISIBLE);
			Intent intent = getDynamicDetailIntent(position);
			fullNews.llVote.setData(mActivity, leagues.get(position).vote,
					false, intent, null);
		} else {
			fullNews.llVote.setVisibility(View.GONE);
		}

		// 点击进入个人中心
		fullNews.cimg_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only posts with member_type 1 open a personal page; taps on other avatars do
				// nothing.
				if (leagues.get(position).member_type == 1) {
					mListener.personalClick(leagues.get(position).member_id);
				}
			}
		});

		fullNews.txt_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (leagues.get(position).member_type == 1) {
					mListener.personalClick(leagues.get(position).member_id);
				}
			}
		});

		// The logged figure is the elapsed milliseconds multiplied by 1000.
		long time_end = System.currentTimeMillis();
		EldaZoLog.d(tag, "time = " + (time_end - time_star) * 1000);
		return convertView;
	}

	/**
	 * Inflates a row without a parent, caches each child view in the holder, and stores the holder
	 * as the tag that getView reads back on reuse.
	 */
	private View initFullNews(FullContentView fullNews) {
		convertView = mInflater.inflate(R.layout.listitem_home, null);
		fullNews.txt_zhiding = (TextView) convertView
				.findViewById(R.id.zhiding);
		fullNews.cimg_head = (MyAvatarGlayView) convertView
				.findViewById(R.id.cimg_head);
		fullNews.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
		fullNews.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		fullNews.txt_content = (TextView) convertView
				.findViewById(R.id.txt_content);
		fullNews.tvDynamicContent = (TextView) convertView
				.findViewById(R.id.tvDynamicContent);
		fullNews.llyt_pic = (LinearLayout) convertView
				.findViewById(R.id.llyt_pic);
		fullNews.llVote = (MyVoteView) convertView.findViewById(R.id.llVote);
		fullNews.ivAttention = (ImageView) convertView
				.findViewById(R.id.ivAttention);
		fullNews.ivVip = (ImageView) convertView.findViewById(R.id.ivVip);
		fullNews.layout_comment = (RelativeLayout) convertView
				.findViewById(R.id.layout_comment);
		fullNews.lv_prise = (LinearLayout) convertView
				.findViewById(R.id.lv_prise);
		fullNews.lv_prise_img = (ImageView) convertView
				.findViewById(R.id.lv_prise_img);
		fullNews.lv_prise_txt = (TextView) convertView
				.findViewById(R.id.lv_prise_txt);
		fullNews.lv_comment = (LinearLayout) convertView
				.findViewById(R.id.lv_comment);
		fullNews.lv_comment_img = (ImageView) convertView
				.findViewById(R.id.lv_comment_img);
		fullNews.lv_share_img = (ImageView) convertView
				.findViewById(R.id.lv_share_img);
		fullNews.lv_more_img = (ImageView) convertView
				.findViewById(R.id.lv_more_img);
		fullNews.addtop = (ImageView) convertView.findViewById(R.id.addtop);
		fullNews.vLine = convertView.findViewById(R.id.vLine);

		fullNews.lv_zan_view = (LinearLayout) convertView
				.findViewById(R.id.lv_zan_view);
		// myCommentView and the lazily filled vComment use the same view id, so both point to the
		// same view.
		fullNews.myCommentView = (MyCommentView) convertView
				.findViewById(R.id.vComment);
		fullNews.lv_zan_view_test = (MyDynamicCommentView) convertView
				.findViewById(R.id.lv_zan_view_test);

		// Fake bold is applied through the paint, and the shared mTypeface goes on all four text
		// views once per inflated row.
		fullNews.txt_name.getPaint().setFakeBoldText(true);
		fullNews.txt_time.setTypeface(mTypeface);
		fullNews.txt_name.setTypeface(mTypeface);
		fullNews.txt_content.setTypeface(mTypeface);
		fullNews.tvDynamicContent.setTypeface(mTypeface);

		// 如果是从搜索的明星搜索进去的, 则隐藏 头像和昵称
		if (mFrom == STAR_SEARCH) {
			// Applied only when a row is inflated; this works because mFrom never changes, so
			// recycled rows stay hidden.
			convertView.findViewById(R.id.rlAvatar).setVisibility(View.GONE);
			fullNews.txt_name.setVisibility(View.GONE);
		}

		// Without this tag, recycled rows would not find their holder in getView.
		convertView.setTag(fullNews);
		return convertView;
	}

	/**
	 * Inflates a praise and comment item, fills the given ZanView holder with its children,
	 * applies mTypeface to its five text views and returns the new view; it does not attach a tag.
	 */
	public View zanView(ZanView v) {
		View convertView = mInflater.inflate(R.layout.item_dynamic_detail_zan,
				null);
		v.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
		v.llZanImage = (LinearLayout) convertView.findViewById(R.id.llZanImage);
		v.ivComment = (ImageView) convertView.findViewById(R.id.ivComment);
		v.tvComment = (TextView) convertView.findViewById(R.id.tvComment);
		v.tvComment1 = (TextView) convertView.findViewById(R.id.tvCommenta1);
		v.tvComment2 = (TextView) convertView.findViewById(R.id.tvCommenta2);
		v.tvComment3 = (TextView) convertView.findViewById(R.id.tvCommenta3);
		v.llComment = (LinearLayout) convertView
				.findViewById(R.id.llComment);
		v.lv_line = (LinearLayout) convertView.findViewById(R.id.lv_line);

		v.tvZan.setTypeface(mTypeface);
		v.tvComment.setTypeface(mTypeface);
		v.tvComment1.setTypeface(mTypeface);
		v.tvComment2.setTypeface(mTypeface);
		v.tvComment3.setTypeface(mTypeface);
		return convertView;
	}

	/**
	 * From the calls in this class, comment_count is already 0 when this runs, so non-family rows
	 * take the request-code-100 path.
	 */
	private void doComment(final int position){

		Intent intent;
		// Family mode asks the composer for type 4 keyed by bar_id, with -1 for the post id; other
		// modes use type 3 keyed by dynamic_id and an empty bar id.
		if (mFrom == FAMILY) {

			intent = PushFamilyActivity.getExterDataIntent(
					mActivity, "", 4, leagues.get(position).member_id
							+ "", -1L, leagues.get(position).bar_id
							+ "", "");
		} else {
			intent = PushFamilyActivity
					.getExterDataIntent(
							mActivity,
							"",
							3,
							leagues.get(position).member_id
									+ "",
							leagues.get(position).dynamic_id,
							"", "");
		}
		// Before the composer opens, the target member and post ids are saved in shared
		// preferences under the select_ keys, and request code 100 is used.
		if (mFrom != FAMILY) {
			if (leagues.get(position).comment_count == 0) {
				MySharedPreferencesMgr.setLong(
						"select_broadcast_id",
						leagues.get(position).member_id);
				MySharedPreferencesMgr.setLong(
						"select_dynamic_id",
						leagues.get(position).dynamic_id);
				mActivity
						.myStartActivityForResult(intent,
								100, false);
			} else {
				mActivity.myStartActivityForResult(intent,
						1000, false);
			}
		} else {
			mActivity.myStartActivityForResult(intent, 1000,
					false);
		}
	}

	/**
	 * Updates the row at once and then reports the tap, so the praised look shows before the
	 * listener answers.
	 */
	private void doZan(final int position, final FullContentView finalFullNews){

		// Only the move from 0 to 1 changes the local state and the view; an already praised post
		// keeps its look, but praiseClick is still called below.
		if (leagues.get(position).is_praise == 0) {
			leagues.get(position).is_praise = 1;
			finalFullNews.lv_prise
					.setBackgroundResource(R.drawable.icon_bg_click);
			finalFullNews.lv_prise_img
					.setImageResource(R.drawable.icon_zan_click_start);

			finalFullNews.lv_prise_txt.setTextColor(mActivity
			.getResources().getColor(R.color.text_title));
			}
		// Falls back to bar_id when dynamic_id is 0; for example, dynamic_id 0 and bar_id 57 send
		// praiseClick(57, member_id).
		mListener
				.praiseClick(
						leagues.get(position).dynamic_id == 0 ? leagues
								.get(position).bar_id : leagues
								.get(position).dynamic_id,
						leagues.get(position).member_id);
	}

	/**
	 * Per-row view holder kept in the row's tag; vComment and lv_commentView start null and are
	 * filled only when a forwarded item first appears.
	 */
	class FullContentView {
		ImageView addtop;
		TextView txt_zhiding, txt_name, txt_time, txt_content, tvDynamicContent;
		MyAvatarGlayView cimg_head;
		LinearLayout llyt_pic, lv_zan_view;
		RelativeLayout rlFamily;
		LinearLayout lv_prise, lv_comment;
		RelativeLayout layout_comment;
		ImageView lv_prise_img, lv_comment_img, lv_share_img, lv_more_img,
				ivAttention, ivVip;
		TextView lv_prise_txt;
		MyCommentView vComment;
		LinearLayout lv_commentView;
		MyCommentView myCommentView;
		View vLine;
		MyVoteView llVote;
		MyDynamicCommentView lv_zan_view_test;
	}

	/**
	 * Holder filled by zanView.
	 */
	class ZanView {
		TextView tvZan, tvComment, tvComment1, tvComment2, tvComment3;
		ImageView ivComment;
		LinearLayout llZanImage, llComment, lv_line;

	}

	// 1、点击头像/昵称
	// 2、查看大图
	// 3、点赞
	// 4、添加关注
	// 5、收藏
	// 6、播放视频

	public interface HomeListener {

		/**
		 * Not called directly here; mListener is handed to HomeItemView, which builds the picture
		 * area.
		 */
		void picClick(long dynamic_id, long member_id,
				ArrayList<Picture> arrayList);

		void videoClick(String video_url);

		/**
		 * The first argument is bar_id when the post's dynamic_id is 0.
		 */
		void praiseClick(long dynamic_id, long member_id);

		void attentionClick(String member_id);

		void cancleAttentionClick(String member_id);

		void personalClick(long member_id);

		/**
		 * The last two slots carry is_top and position in mode 4, and position and 0 in every
		 * other mode.
		 */
		void collectClick(long dynamic_id, long member_id, boolean isAttention,
				int is_collect, int is_top, int position);

		void cancelCollectClick(long dynamic_id);

		void addTopDialogClick(long dynamic_id, long broadcast_id);

	}

	/**
	 * 根据点击的位置生成,跳转到DynamicDetailActivity的intent
	 */
	private Intent getDynamicDetailIntent(int position) {
		// Family mode sends the whole Dynamic, which putExtra requires to be Serializable or
		// Parcelable, with from=1 and isAttention; other modes send only the post and member ids,
		// and both send isComment.
		Intent mIntent = new Intent(mActivity, DynamicDetailActivity.class);
		if (mFrom == 0) {
			mIntent.putExtra("dynamic", leagues.get(position));
			mIntent.putExtra("from", 1);
			// 是否关注,为了在关注条目中将关注变为已关注
			mIntent.putExtra("isAttention", isAttention);
			mIntent.putExtra("isComment", isComment);
		} else {
			mIntent.putExtra("dynamic_id", leagues.get(position).dynamic_id);
			mIntent.putExtra("broadcast_id", leagues.get(position).member_id);
			mIntent.putExtra("isComment", isComment);

		}
		return mIntent;
	}

	/**
	 * 跳转到动态详情
	 * 
	 * @param position
	 *            条目的位置
	 */
	private void turnToDynamicDetail(int position) {

		// Callers set isComment first, since the intent reads it.
		Intent mIntent = getDynamicDetailIntent(position);

		mActivity.myStartActivity(mIntent, false);
	}
}
