/*
 * Shows the profile page of the account whose id arrives in the launch intent, built around one
 * pull-to-refresh list. The list's two header views hold the profile card and a five-tab strip.
 * onCreate builds the views, wires listeners, opens tab 0 and requests the profile; onReqResponse
 * then fills the card and hands each list response to the matching tab layout. Each tab is a
 * lazily created layout stacked in a FrameLayout inside the second header, and switching tabs
 * hides the others, swaps the list adapter and restores that tab's saved scroll position.
 * oldTabIndex is the shared state that routes refresh, load-more and scroll bookkeeping to the
 * current tab.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.ShareDlg;
import com.eldazo.sns.entity.AlbumListEntity;
import com.eldazo.sns.entity.BroadcastInfoEntity;
import com.eldazo.sns.entity.HomeEntity;
import com.eldazo.sns.entity.PersonalBeingEntity;
import com.eldazo.sns.entity.StarShopsEntity;
import com.eldazo.sns.entity.UserInfo;
import com.eldazo.sns.entity.VideoPersonalEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.CircleImageView;
import com.eldazo.sns.view.MyDialogOneBtn;
import com.eldazo.sns.view.XListView;
import com.eldazo.sns.view.XListView.IXListViewListener;
import com.eldazo.sns.view.XListView.MyXScrollListener;
import com.eldazo.sns.view.personal.PersonalAlbumLayout;
import com.eldazo.sns.view.personal.PersonalDoingLayout;
import com.eldazo.sns.view.personal.PersonalDynamicLayout;
import com.eldazo.sns.view.personal.PersonalShopLayout;
import com.eldazo.sns.view.personal.PersonalVideoLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the list's refresh and load-more listener and as the click listener for the views
 * inside the list headers. The ids registered by id in initListener are the ones handled in
 * treatClickEvent.
 */
public class PersonalHomePageActivity extends EldazoBaseActivity implements
		IXListViewListener, OnClickListener {

	private ImageView ivBack;
	private ImageView img_search;

	private View head;

	private FrameLayout frame;

	private int pinmuWidth_6;

	/**
	 * Id of the profile being shown, read from the launch extra with a default of 0. It is sent
	 * with every request this screen makes and is copied into the intents for the fan wall and
	 * family screens.
	 */
	public long broadcast_id;

	public UserInfo mUserInfo;

	private String mShareImageUrl;

	private TextView tvFanWall;

	private PersonalDynamicLayout mPersonalDynamicLayout;
	private PersonalDoingLayout mPersonalDoingLayout;
	private PersonalAlbumLayout mPersonalAlbumLayout;
	private PersonalVideoLayout mPersonalVideoLayout;
	private PersonalShopLayout mPersonalShopLayout;

	private RelativeLayout rlyt_head;
	private LinearLayout llyt_tab_top;
	private LinearLayout llyt_tab;

	public XListView xlv_person;
	private TextView txt_name;
	private TextView txt_tab1;
	private TextView txt_tab2;
	private TextView txt_tab3;
	private TextView txt_tab4;
	private TextView txt_tab5;
	private CircleImageView cimg_head;

	private ImageView img_back;
	private ImageView img_sex;
	private TextView txt_pay_att;
	private TextView txt_sign;

	/**
	 * Filled from the first entry of the profile's cms_app_index_store list; it stays 0 when that
	 * list is null or empty.
	 */
	public long user_id = 0;

	/**
	 * Index of the selected tab, from 0 to 4 in the order dynamic, doing, album, video, shop.
	 * Every switch on it routes work to the matching layout field, so it must only take a value
	 * whose layout changeBar has already created.
	 */
	public int oldTabIndex = 0;

	private View view_1;
	private View view_2;
	private View view_3;
	private View view_4;
	private View view_5;
	private View view_top1;
	private View view_top2;
	private View view_top3;
	private View view_top4;
	private View view_top5;

	private ImageView ivJoni;
	private ImageView ivSign;

	private RelativeLayout rl_title;
	private TextView txt_title;

	/**
	 * Tracks which title style is applied, so onScroll repaints the title bar only when the style
	 * actually flips and not on every scroll event.
	 */
	private boolean isTitleWhite = false;
	private TextView txt_fans_count;
	private TextView txt_content;
	private MyDialogOneBtn mDlgConfirm;
	/**
	 * Nickname from the profile response; shown in the title only while the solid title style is
	 * active.
	 */
	public String personName = "";
	private ImageView img_authentication;
	private ImageView btnRight;
	public int oldAnimationX = 0;

	/**
	 * Title bar height in pixels. onScroll compares it against the header position to decide when
	 * the card has slid under the bar.
	 */
	private int titleHeight;

	/**
	 * Natural height of the profile card header, measured once in initView with unconstrained
	 * specs before the list lays it out.
	 */
	public int headHeight = 0;

	/**
	 * Set alongside every flip of the title style in onScroll, so it mirrors whether the solid
	 * title is showing.
	 */
	public boolean isDownTitle = false;

	/**
	 * Builds the launch intent for this screen; the extra key must match the one onCreate reads
	 * back.
	 */
	public static Intent getDataIntent(Context context, long broadcast_id) {
		Intent mIntent = new Intent(context, PersonalHomePageActivity.class);
		mIntent.putExtra("broadcast_id", broadcast_id);
		return mIntent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_personal_home);

		// A missing extra yields 0, which is then sent as the profile id.
		broadcast_id = getIntent().getLongExtra("broadcast_id", 0);

		// The -1 sentinel ends the screen through myFinish, but the rest of onCreate still runs
		// afterwards.
		if (broadcast_id == -1) {
			myFinish();
		}

		titleHeight = getResources().getDimensionPixelSize(R.dimen.title_height);

		// The order matters: initListener needs the header views that initView creates, and
		// initDate needs the tab frame. The profile request goes out last, once the views it fills
		// exist.
		initView();
		initListener();
		initDate();
		sendBroadcast();
	}

	private void initView() {

		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setTypeface(mBoldTypeface);

		ivBack = (ImageView) findViewById(R.id.btn_back);
		img_search = (ImageView) findViewById(R.id.img_search);
		btnRight = (ImageView) findViewById(R.id.btnRight);

		rlyt_head = (RelativeLayout) findViewById(R.id.rlyt_head);
		llyt_tab_top = (LinearLayout) findViewById(R.id.llyt_tab_top);

		ivJoni = (ImageView) findViewById(R.id.ivJoni);
		ivSign = (ImageView) findViewById(R.id.ivSign);

		txt_pay_att = (TextView) findViewById(R.id.txt_pay_att);
		txt_pay_att.setTypeface(mTypeface);

		txt_sign = (TextView) findViewById(R.id.txt_sign);
		txt_sign.setTypeface(mTypeface);

		view_top1 = findViewById(R.id.view_top1);
		view_top2 = findViewById(R.id.view_top2);
		view_top3 = findViewById(R.id.view_top3);
		view_top4 = findViewById(R.id.view_top4);
		view_top5 = findViewById(R.id.view_top5);

		xlv_person = (XListView) findViewById(R.id.xlv_person);
		xlv_person.setXListViewListener(this);
		xlv_person.setPullRefreshEnable(true);
		xlv_person.setPullLoadEnable(true);

		// The first header holds the profile card: avatar, badge, name, counts, description and
		// background image.
		head = LayoutInflater.from(this).inflate(R.layout.item_personal_head,
				null);
		cimg_head = (CircleImageView) head.findViewById(R.id.cimg_head);
		img_authentication = (ImageView) head
				.findViewById(R.id.img_authentication);
		txt_name = (TextView) head.findViewById(R.id.txt_name);
		txt_name.setTypeface(mBoldTypeface);
		img_sex = (ImageView) head.findViewById(R.id.img_sex);
		txt_fans_count = (TextView) head.findViewById(R.id.txt_fans_count);
		txt_fans_count.setTypeface(mTypeface);
		txt_content = (TextView) head.findViewById(R.id.txt_content);
		txt_content.setTypeface(mTypeface);
		llyt_tab = (LinearLayout) head.findViewById(R.id.llyt_tab);
		img_back = (ImageView) head.findViewById(R.id.img_back);
		tvFanWall = (TextView) head.findViewById(R.id.tvFanWall);
		tvFanWall.setTypeface(mTypeface);

		xlv_person.addHeaderView(head);

		// Measuring with UNSPECIFIED on both axes gives the card's natural height, so onScroll has
		// a threshold before any layout pass has run.
		head.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = head.getMeasuredHeight();

		// The second header holds the in-list tab strip, its indicator views and the frame that
		// hosts the five tab layouts.
		View head2 = LayoutInflater.from(this).inflate(
				R.layout.item_personal_head2, null);

		txt_tab1 = (TextView) head2.findViewById(R.id.txt_tab1);
		txt_tab2 = (TextView) head2.findViewById(R.id.txt_tab2);
		txt_tab3 = (TextView) head2.findViewById(R.id.txt_tab3);
		txt_tab4 = (TextView) head2.findViewById(R.id.txt_tab4);
		txt_tab5 = (TextView) head2.findViewById(R.id.txt_tab5);

		txt_tab1.setTypeface(mTypeface);
		txt_tab2.setTypeface(mTypeface);
		txt_tab3.setTypeface(mTypeface);
		txt_tab4.setTypeface(mTypeface);
		txt_tab5.setTypeface(mTypeface);

		frame = (FrameLayout) head2.findViewById(R.id.frame);

		view_1 = head2.findViewById(R.id.view_1);
		view_2 = head2.findViewById(R.id.view_2);
		view_3 = head2.findViewById(R.id.view_3);
		view_4 = head2.findViewById(R.id.view_4);
		view_5 = head2.findViewById(R.id.view_5);

		xlv_person.addHeaderView(head2);
		// Creates tab 0's layout and lights its indicators before initDate shows it. view_1 to
		// view_5 must already be found at this point, because clearBar touches all of them.
		changeBar(oldTabIndex);

		initDlg();
	}

	private void initDlg() {
		// A single reusable one-button dialog, created empty; its text is set later when an
		// attention cancel succeeds.
		mDlgConfirm = new MyDialogOneBtn(this, R.style.dialog_mohu, "");
	}

	private void initListener() {

		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btnRight);
		setOnClickListener(R.id.txt_tab_top1);
		setOnClickListener(R.id.txt_tab_top2);
		setOnClickListener(R.id.txt_tab_top3);
		setOnClickListener(R.id.txt_tab_top4);
		setOnClickListener(R.id.txt_tab_top5);
		setOnClickListener(R.id.llJoni);
		setOnClickListener(R.id.llFamily);
		setOnClickListener(R.id.img_search);

		// Views that live inside list headers are wired directly to this activity's onClick, not
		// through the id-based registration above.
		tvFanWall.setOnClickListener(this);
		txt_tab1.setOnClickListener(this);
		txt_tab2.setOnClickListener(this);
		txt_tab3.setOnClickListener(this);
		txt_tab4.setOnClickListener(this);
		txt_tab5.setOnClickListener(this);

		xlv_person.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			// Switches the title bar to its solid style once the header has scrolled under it
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

				// The card's top edge turns negative as the list scrolls up, so the card's bottom
				// sits at result + headHeight.
				int result = head.getTop();

				// The solid style applies once the card's bottom rises above the title bar's
				// bottom edge. Example: with titleHeight 100 and headHeight 600, a top of -550
				// gives 100 + 550 = 650 > 600, so the title turns solid and the pinned tab strip
				// appears. A top of -400 gives 500, so the transparent style stays.
				if (firstVisibleItem >= 1
						&& (titleHeight - result) > headHeight) {
					if (!isTitleWhite) {
						llyt_tab_top.setVisibility(View.VISIBLE);
						rl_title.setBackgroundColor(getResources().getColor(
								R.color.res_cor3));
						isTitleWhite = !isTitleWhite;

						txt_title.setText(personName);

						ivBack.setImageResource(R.drawable.icon_back);
						img_search.setImageResource(R.drawable.icon_search_black);
						btnRight.setImageResource(R.drawable.icon_more);
						isDownTitle = true;
					}
				} else {
					if (isTitleWhite) {
						llyt_tab_top.setVisibility(View.GONE);
						rl_title.setBackgroundColor(getResources().getColor(
								R.color.res_cor10));
						isTitleWhite = !isTitleWhite;

						txt_title.setText("");

						ivBack.setImageResource(R.drawable.icon_back_white);
						img_search.setImageResource(R.drawable.icon_search_white);
						btnRight.setImageResource(R.drawable.icon_more_white);
						isDownTitle = false;
					}
				}

				// Once the tab strip header or anything below it is the first visible row, the
				// title is forced solid even if the card-offset test above failed. This branch
				// does not change the icons.
				if (firstVisibleItem >= 2) {
					if (!isTitleWhite) {
						llyt_tab_top.setVisibility(View.VISIBLE);
						rl_title.setBackgroundColor(getResources().getColor(
								R.color.res_cor3));
						isTitleWhite = !isTitleWhite;

						txt_title.setText(personName);
						isDownTitle = true;
					}
				}

				// Saves the current first visible position into the active tab's layout, so
				// changeTab can restore it with setSelection when the user returns to that tab.
				switch (oldTabIndex) {
				case 0:
					mPersonalDynamicLayout.indexOfListView = firstVisibleItem;
					break;
				case 1:
					mPersonalDoingLayout.indexOfListView = firstVisibleItem;
					break;
				case 2:
					mPersonalAlbumLayout.indexOfListView = firstVisibleItem;
					break;
				case 3:
					mPersonalVideoLayout.indexOfListView = firstVisibleItem;
					break;
				case 4:
					mPersonalShopLayout.indexOfListView = firstVisibleItem;
					break;
				default:
					break;
				}
			}
		});

		xlv_person.setMyXScrollListener(new MyXScrollListener() {

			@Override
			public void onScroll(float distance) {

			}
		});

	}

	/**
	 * Shows tab 0, whose layout changeBar already created in initView.
	 */
	private void initDate() {
		changeTab(oldTabIndex);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		// Sharing waits until the profile response has set mUserInfo. The title and text are
		// filled with the nickname and the dynamic and fan counts, and the image comes from
		// mShareImageUrl, which is set at the same time.
		case R.id.btnRight:
			if (mUserInfo != null) {
				String title = getString(R.string.title_share_star, personName);
				String content = getString(R.string.content_share_star,
						personName, mUserInfo.dynamic_count, mUserInfo.fans_count);
				String url = "http://www.starhome.example/share_homepage?member_id="
						+ broadcast_id;
				ShareDlg dlg = new ShareDlg(this, R.style.dialog_mohu_white,
						title, content, mShareImageUrl, url, 0);
				dlg.show();
			}
			break;

		// Passes the profile id as a string and whether the viewer follows this profile, based on
		// the loaded profile's is_attention flag.
		case R.id.img_search:
			if (mUserInfo != null) {
				Intent intent = SearchDynamicActivity.getExterDataIntent(this,
						broadcast_id + "", "1".equals(mUserInfo.is_attention));
				myStartActivity(intent, false);
			}
			break;

		// EldaZoApp.mUserInfo is the logged-in user, which differs from this activity's mUserInfo,
		// the profile being viewed; a null value means nobody is logged in.
		case R.id.llFamily:
			if (EldaZoApp.mUserInfo != null) {
				Intent mIntent = new Intent(this, StarIxnorelActivity.class);
				mIntent.putExtra("broadcast_id", broadcast_id);
				myStartActivity(mIntent, false);
			} else {
				showToast(getString(R.string.login_please));
			}
			break;
		case R.id.btn_back:
			myFinish();
			break;
		// Each pinned tab button repeats the in-list tab handling in onClick. Reselecting the
		// current tab does nothing, and changeBar must run before changeTab so the layout exists
		// when changeTab shows it.
		case R.id.txt_tab_top1:
			if (oldTabIndex != 0) {
				oldTabIndex = 0;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab_top2:
			if (oldTabIndex != 1) {
				oldTabIndex = 1;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab_top3:
			if (oldTabIndex != 2) {
				oldTabIndex = 2;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab_top4:
			if (oldTabIndex != 3) {
				oldTabIndex = 3;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab_top5:
			if (oldTabIndex != 4) {
				oldTabIndex = 4;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		// Toggles following for a logged-in user. If the profile is not loaded yet, mUserInfo is
		// null and the code sends a follow request.
		case R.id.llJoni:
			if (EldaZoApp.mUserInfo != null) {

				if (mUserInfo != null && "1".equals(mUserInfo.is_attention)) {
					doCancelAttention(broadcast_id + "");
				} else {
					doAttention(broadcast_id + "");
				}
			} else {
				showToast(getString(R.string.login_please));
			}
			break;
		// This id is never registered in initListener. Its listener is added by the profile
		// response only while the profile is unsigned, and it is removed again after signing.
		case R.id.llSign:
			if (EldaZoApp.mUserInfo != null) {

				doSign();
			} else {
				showToast(getString(R.string.login_please));
			}
			break;
		}
	}

	/**
	 * Hides every tab layout and then shows the chosen one, creating and attaching it first if
	 * needed. If the layout already has an adapter, the adapter is swapped into the shared list
	 * and the tab's saved position is restored. A layout without an adapter leaves the previous
	 * adapter in place.
	 */
	private void changeTab(int index) {
		clearTab();
		switch (index) {
		case 0:
			if (mPersonalDynamicLayout == null) {
				mPersonalDynamicLayout = new PersonalDynamicLayout(this);
				frame.addView(mPersonalDynamicLayout);
			} else {
				mPersonalDynamicLayout.setVisibility(View.VISIBLE);
			}
			if (mPersonalDynamicLayout.mAdapter != null) {
				xlv_person.setAdapter(mPersonalDynamicLayout.mAdapter);
				xlv_person
						.setSelection(mPersonalDynamicLayout.indexOfListView);
			}
			break;
		case 1:
			if (mPersonalDoingLayout == null) {
				mPersonalDoingLayout = new PersonalDoingLayout(this);
				frame.addView(mPersonalDoingLayout);
			} else {
				mPersonalDoingLayout.setVisibility(View.VISIBLE);
			}
			if (mPersonalDoingLayout.mAdapter != null) {
				xlv_person.setAdapter(mPersonalDoingLayout.mAdapter);
				xlv_person.setSelection(mPersonalDoingLayout.indexOfListView);
			}
			break;
		case 2:
			if (mPersonalAlbumLayout == null) {
				mPersonalAlbumLayout = new PersonalAlbumLayout(this);
				frame.addView(mPersonalAlbumLayout);
			} else {
				mPersonalAlbumLayout.setVisibility(View.VISIBLE);
			}
			// The album, video and shop layouts expose their adapters under different field names
			// than the first two tabs.
			if (mPersonalAlbumLayout.mAlbumAdapter != null) {
				xlv_person.setAdapter(mPersonalAlbumLayout.mAlbumAdapter);
				xlv_person
						.setSelection(mPersonalAlbumLayout.indexOfListView);
			}
			break;
		case 3:
			if (mPersonalVideoLayout == null) {
				mPersonalVideoLayout = new PersonalVideoLayout(this);
				frame.addView(mPersonalVideoLayout);
			} else {
				mPersonalVideoLayout.setVisibility(View.VISIBLE);
			}
			if (mPersonalVideoLayout.mVideoAdapter != null) {
				xlv_person.setAdapter(mPersonalVideoLayout.mVideoAdapter);
				xlv_person.setSelection(mPersonalVideoLayout.indexOfListView);
			}

			break;
		case 4:
			if (mPersonalShopLayout == null) {
				mPersonalShopLayout = new PersonalShopLayout(this);
				frame.addView(mPersonalShopLayout);
			} else {
				mPersonalShopLayout.setVisibility(View.VISIBLE);
			}
			if (mPersonalShopLayout.mStarShopAdapter != null) {
				xlv_person.setAdapter(mPersonalShopLayout.mStarShopAdapter);
				xlv_person.setSelection(mPersonalShopLayout.indexOfListView);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Uses GONE instead of INVISIBLE so hidden tab layouts take no space in the frame; null checks
	 * cover tabs that have never been opened.
	 */
	private void clearTab() {
		if (mPersonalDynamicLayout != null) {
			mPersonalDynamicLayout.setVisibility(View.GONE);
		}
		if (mPersonalDoingLayout != null) {
			mPersonalDoingLayout.setVisibility(View.GONE);
		}
		if (mPersonalAlbumLayout != null) {
			mPersonalAlbumLayout.setVisibility(View.GONE);
		}
		if (mPersonalVideoLayout != null) {
			mPersonalVideoLayout.setVisibility(View.GONE);
		}
		if (mPersonalShopLayout != null) {
			mPersonalShopLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Keeps both tab strips in step by lighting the same index in the in-list indicators (view_N)
	 * and the pinned ones (view_topN). It also creates the tab's layout if needed and sets
	 * pull-to-load from that layout's canLoad flag.
	 */
	private void changeBar(int index) {
		clearBar();
		switch (index) {
		case 0:
			if (mPersonalDynamicLayout == null) {
				mPersonalDynamicLayout = new PersonalDynamicLayout(this);
				frame.addView(mPersonalDynamicLayout);
			}
			xlv_person.setPullLoadEnable(mPersonalDynamicLayout.canLoad);

			view_1.setVisibility(View.VISIBLE);
			view_top1.setVisibility(View.VISIBLE);
			break;
		case 1:
			if (mPersonalDoingLayout == null) {
				mPersonalDoingLayout = new PersonalDoingLayout(this);
				frame.addView(mPersonalDoingLayout);
			}
			xlv_person.setPullLoadEnable(mPersonalDoingLayout.canLoad);
			view_2.setVisibility(View.VISIBLE);
			view_top2.setVisibility(View.VISIBLE);
			break;
		case 2:
			if (mPersonalAlbumLayout == null) {
				mPersonalAlbumLayout = new PersonalAlbumLayout(this);
				frame.addView(mPersonalAlbumLayout);
			}
			xlv_person.setPullLoadEnable(mPersonalAlbumLayout.canLoad);
			view_3.setVisibility(View.VISIBLE);
			view_top3.setVisibility(View.VISIBLE);
			break;
		case 3:
			if (mPersonalVideoLayout == null) {
				mPersonalVideoLayout = new PersonalVideoLayout(this);
				frame.addView(mPersonalVideoLayout);
			}
			xlv_person.setPullLoadEnable(mPersonalVideoLayout.canLoad);
			view_4.setVisibility(View.VISIBLE);
			view_top4.setVisibility(View.VISIBLE);

			break;
		case 4:
			if (mPersonalShopLayout == null) {
				mPersonalShopLayout = new PersonalShopLayout(this);
				frame.addView(mPersonalShopLayout);
			}
			xlv_person.setPullLoadEnable(mPersonalShopLayout.canLoad);
			view_5.setVisibility(View.VISIBLE);
			view_top5.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Uses INVISIBLE here so the unselected indicators keep their space and the strip does not
	 * reflow.
	 */
	private void clearBar() {
		view_1.setVisibility(View.INVISIBLE);
		view_2.setVisibility(View.INVISIBLE);
		view_3.setVisibility(View.INVISIBLE);
		view_4.setVisibility(View.INVISIBLE);
		view_5.setVisibility(View.INVISIBLE);

		view_top1.setVisibility(View.INVISIBLE);
		view_top2.setVisibility(View.INVISIBLE);
		view_top3.setVisibility(View.INVISIBLE);
		view_top4.setVisibility(View.INVISIBLE);
		view_top5.setVisibility(View.INVISIBLE);
	}

	/**
	 * Clears the shared parameter map first, because every request method reuses mParams. A
	 * separate map with the same key goes into RequestUtils.getRequestSign, and that result is
	 * passed along with the request.
	 */
	private void doSign() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("broadcast_id", broadcast_id + "");
		mParams.put("broadcast_id", broadcast_id + "");
		sendRequest(EldaZoRes.REQ_METHOD_SIGN, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Handles every response through one dispatch on methodId. Most branches treat code 200 as
	 * success; the store goods branch checks resp.success instead.
	 */
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);

		// Returns early when isFail reports the response as failed, so none of the casts below run
		// on it.
		if (isFail(obj)) {
			return;
		}

		if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_LIST == methodId) {
			HomeEntity resp = (HomeEntity) obj;
			if (resp.code == 200) {
				mPersonalDynamicLayout.setPersonalDynamicLayoutDate(resp);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_GET_USER_INFO == methodId) {
			BroadcastInfoEntity resp = (BroadcastInfoEntity) obj;
			if (resp.code == 200) {

				// Takes the user id only when the store list has at least one entry; otherwise
				// user_id keeps its previous value.
				if (resp.data.cms_app_index_store != null
						&& resp.data.cms_app_index_store.size() > 0) {
					user_id = resp.data.cms_app_index_store.get(0).user_id;
				}
				// The background image has its own display options with a placeholder and memory
				// and disk caching, while the avatar uses the shared options1.
				ImageLoader
						.getInstance()
						.displayImage(
								EldaZoCommonMethod.getMyUrl(resp.data.background, 400),
								img_back,
								new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.bg_photo)
										.cacheInMemory(true).cacheOnDisk(true)
										.considerExifParams(true).build());
				ImageLoader.getInstance()
						.displayImage(
								EldaZoCommonMethod.getMyUrl(resp.data.avatar, 100),
								cimg_head, options1);
				// Saved for the share dialog, which sends the same sized avatar URL that is shown
				// in the card.
				mShareImageUrl = EldaZoCommonMethod.getMyUrl(resp.data.avatar, 100);
				if (resp.data.type.equals("1")) {
					img_authentication.setVisibility(View.VISIBLE);
				} else {
					img_authentication.setVisibility(View.GONE);
				}
				// mUserInfo is only set here, so the share, search and unfollow paths that check
				// it work only after this response has arrived.
				mUserInfo = resp.data;
				personName = resp.data.nickname;
				txt_name.setText(resp.data.nickname + "　");

				// Tab 0's layout always exists by now, because initView created it before the
				// profile request was sent.
				mPersonalDynamicLayout
						.setIsAttention("1".equals(mUserInfo.is_attention));

				if (resp.data.sex.equals("1")) {
					img_sex.setBackgroundResource(R.drawable.btn_boy_sel);
				} else {
					img_sex.setBackgroundResource(R.drawable.btn_girl_sel);
				}

				if (resp.data.is_attention.equals("1")) {
					ivJoni.setImageResource(R.drawable.btn_joining);
					txt_pay_att.setText(R.string.joining);
					txt_pay_att.setTextColor(getResources().getColor(
							R.color.text_hint));

				} else {
					ivJoni.setImageResource(R.drawable.btn_join);
					txt_pay_att.setText(R.string.join);
					txt_pay_att.setTextColor(getResources().getColor(
							R.color.text_title));
				}

				// A signed profile gets the gray icon, the fixed signed label and its click
				// listener removed. An unsigned profile gets its listener registered so that
				// treatClickEvent can call doSign.
				if (resp.data.is_sign.equals("1")) {
					ivSign.setImageResource(R.drawable.icon_sign_gray);
					txt_sign.setTextColor(getResources().getColor(
							R.color.text_hint));
					txt_sign.setText("已签到");

					findViewById(R.id.llSign).setOnClickListener(null);
				} else {
					ivSign.setImageResource(R.drawable.icon_sign_nor);
					txt_sign.setTextColor(getResources().getColor(
							R.color.text_title));
					txt_sign.setText(R.string.sign);

					setOnClickListener(R.id.llSign);
				}

				// Builds the dynamic count and fan count line straight from the response fields,
				// with fixed labels and spacing.
				txt_fans_count.setText("动态 " + resp.data.dynamic_count
						+ "   |    粉丝" + resp.data.fans_count);

				txt_content.setText("认证说明：" + resp.data.demo);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_GET_BEING_LIST == methodId) {
			PersonalBeingEntity resp = (PersonalBeingEntity) obj;
			if (resp.code == 200) {
				mPersonalDoingLayout.setDate(resp);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_GET_ALBUM_LIST == methodId) {
			AlbumListEntity resp = (AlbumListEntity) obj;
			if (resp.code == 200) {
				mPersonalAlbumLayout.setDate(resp);
			} else {
				showToast(resp.message);
			}

		} else if (EldaZoRes.REQ_METHOD_GET_VIDEOS_LIST == methodId) {
			VideoPersonalEntity resp = (VideoPersonalEntity) obj;
			if (resp.code == 200) {
				mPersonalVideoLayout.setDate(resp);
			} else {
				showToast(resp.message);
			}

		}

		else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT == methodId) {
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE == methodId) {
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL == methodId) {
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}

		}

		else if (EldaZoRes.REQ_METHOD_SIGN == methodId) {
			// On a successful sign-in the cached flag and the sign button are updated locally to
			// the same state the profile response would show, without fetching the profile again.
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				mUserInfo.is_sign = "1";
				ivSign.setImageResource(R.drawable.icon_sign_gray);
				txt_sign.setTextColor(getResources().getColor(
						R.color.text_hint));
				txt_sign.setText("已签到");

				findViewById(R.id.llSign).setOnClickListener(null);
			} else {
				showToast(resp.message);
			}

		}

		else if (EldaZoRes.REQ_METHOD_ATTENTION == methodId) {
			// A successful follow updates the cached flag, the button and tab 0's attention state;
			// a failure shows no message.
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				if (mUserInfo != null) {
					mUserInfo.is_attention = "1";
				}
				ivJoni.setImageResource(R.drawable.btn_joining);
				txt_pay_att.setTextColor(getResources().getColor(
						R.color.text_hint));
				txt_pay_att.setText(R.string.joining);
				mPersonalDynamicLayout.setIsAttention(true);
			}
		} else if (EldaZoRes.REQ_METHOD_CANCEL_ATTENTION == methodId) {
			// A successful unfollow reports through the confirm dialog instead of a toast, then
			// resets the cached flag, the button and tab 0's attention state.
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				mDlgConfirm.setContent("关注已取消");
				mDlgConfirm.show();
				mUserInfo.is_attention = "0";
				ivJoni.setImageResource(R.drawable.btn_join);
				txt_pay_att.setTextColor(getResources().getColor(
						R.color.text_title));
				txt_pay_att.setText(R.string.join);
				mPersonalDynamicLayout.setIsAttention(false);
			} else {
				showToast(resp.message);
			}

		}

		else if (EldaZoRes.REQ_METHOD_GET_STORE_GOODS == methodId) {
			// The shop response signals success with a boolean field, not with code 200.
			StarShopsEntity resp = (StarShopsEntity) obj;
			if (resp.success) {
				mPersonalShopLayout.setPersonalDynamicLayoutDate(resp);
			} else {
				showToast(resp.message);
			}

		}
		else if (EldaZoRes.REQ_METHOD_GET_DYMINC_ADDTOP == methodId) {
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}

		}
		else if (EldaZoRes.REQ_METHOD_GET_DYMINC_CANCELADDTOP == methodId) {
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}

		}

	}

	@Override
	protected void onResume() {
		super.onResume();

		// disLoading is called on each resume, and the TCAgent onResume here is paired with
		// onPause below.
		disLoading();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onErrResponse(Throwable error, String content, int methodId) {
		super.onErrResponse(error, content, methodId);
	}

	/**
	 * Requests the profile data that fills the header card; the response arrives in onReqResponse
	 * under REQ_METHOD_GET_USER_INFO.
	 */
	public void sendBroadcast() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("broadcast_id", broadcast_id + "");
		mParams.put("broadcast_id", broadcast_id + "");
		sendRequest(EldaZoRes.REQ_METHOD_GET_USER_INFO, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map));
	}

	/**
	 * Here the parameter shadows the field; callers pass the field converted to a string.
	 */
	private void doAttention(String broadcast_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("broadcast_id", broadcast_id);
		mParams.put("broadcast_id", broadcast_id);
		sendRequest(EldaZoRes.REQ_METHOD_ATTENTION, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map), false);
	}

	private void doCancelAttention(String broadcast_id) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();

		map.put("broadcast_id", broadcast_id);
		mParams.put("broadcast_id", broadcast_id);
		sendRequest(EldaZoRes.REQ_METHOD_CANCEL_ATTENTION, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map), false);
	}

	/**
	 * Pull-to-refresh goes to whichever tab is active; the layout exists because changeBar creates
	 * it before oldTabIndex can name it.
	 */
	@Override
	public void onRefresh() {
		switch (oldTabIndex) {
		case 0:
			mPersonalDynamicLayout.onRefresh();
			break;
		case 1:
			mPersonalDoingLayout.onRefresh();
			break;
		case 2:
			mPersonalAlbumLayout.onRefresh();
			break;
		case 3:
			mPersonalVideoLayout.onRefresh();
			break;
		case 4:
			mPersonalShopLayout.onRefresh();
			break;
		default:
			break;
		}
	}

	/**
	 * Load-more goes to the active tab only for indexes 0 to 3; index 4 falls into the default
	 * branch and does nothing.
	 */
	@Override
	public void onLoadMore() {
		switch (oldTabIndex) {
		case 0:
			mPersonalDynamicLayout.onLoadMore();
			break;
		case 1:
			mPersonalDoingLayout.onLoadMore();
			break;
		case 2:
			mPersonalAlbumLayout.onLoadMore();
			break;
		case 3:
			mPersonalVideoLayout.onLoadMore();
			break;

		default:
			break;
		}
	}

	/**
	 * Handles taps on the views inside the list headers: the fan wall link and the five in-list
	 * tabs, which mirror the pinned tab buttons in treatClickEvent.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tvFanWall:
			Intent mIntent = new Intent(this, FansWallActivity.class);
			mIntent.putExtra("broadcast_id", broadcast_id);
			myStartActivity(mIntent, false);
			break;
		case R.id.txt_tab1:
			if (oldTabIndex != 0) {
				oldTabIndex = 0;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab2:
			if (oldTabIndex != 1) {
				oldTabIndex = 1;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab3:
			if (oldTabIndex != 2) {
				oldTabIndex = 2;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab4:
			if (oldTabIndex != 3) {
				oldTabIndex = 3;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;
		case R.id.txt_tab5:
			if (oldTabIndex != 4) {
				oldTabIndex = 4;
				changeBar(oldTabIndex);
				changeTab(oldTabIndex);
			}
			break;

		}
	}

	/**
	 * The request codes onActivityResult checks in order to decide which tab to refresh.
	 */
	public final int REQUEST_PHOTO = 1;
	public final int REQUEST_VOIDE = 2;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result refreshes anything: code 1 refreshes the album tab and code 2
		// the video tab.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_PHOTO) {
				mPersonalAlbumLayout.onRefresh();
			} else if (requestCode == REQUEST_VOIDE) {
				mPersonalVideoLayout.onRefresh();
			}
		}
	}

}
