/*
 * Shows one shop's goods in a pull-to-refresh, load-more list, under a shop bar with up to three
 * category buttons, a category popup, search and a collect toggle. On start, init checks for a
 * stored session. Without one it sends a login request first, and the login response then fires
 * the goods, category and favourite-store requests; with one it fires those three directly. Every
 * request fills the base class's shared mParams map, and each answer comes back through
 * onReqResponse, which switches on the method id. The fields pageNum and sendType decide whether a
 * goods answer replaces or extends the list. Scrolling past the first row slides the shop bar
 * away, and returning to the top brings it back.
 */
package com.eldazo.sns.activity.eldazo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.adapter.eldazo.ShopGoodsListAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.LoginNiuEntity;
import com.eldazo.sns.entity.eldazo.FavShopEntity;
import com.eldazo.sns.entity.eldazo.GoodData;
import com.eldazo.sns.entity.eldazo.MyShopGoodsEntity;
import com.eldazo.sns.entity.eldazo.ShopCatsEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.PopCats;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
 * 店铺产品列表
 */
public class ShopGoodListActivity extends EldazoBaseActivity implements PopCats.DisMissListener, XListView.IXListViewListener {

	/**
	 * Built on the first popup click and reused after that; it is handed the shopCats list object.
	 */
	private PopCats mPopMenu;
	private TextView txt_title, tv_collection;
	private Button btn_classity1, btn_classity2, btn_classity3;
	private ImageView img_collection, img_arrow;
	private LinearLayout llyt_myshop;
	/**
	 * Refilled in place with clear then addAll, so the list object given to the popup is never
	 * swapped out.
	 */
	private ArrayList<ShopCatsEntity.ShopCats> shopCats = new ArrayList<ShopCatsEntity.ShopCats>();
	/**
	 * Local copy of the favourite state; a collect click reads it to choose between the add and
	 * delete requests.
	 */
	private boolean is_collected = false;
	/**
	 * Lets each scroll-direction change start only one animation instead of one per onScroll
	 * callback.
	 */
	private boolean isHeadShow = true;
	/**
	 * Set in initView and used by initAnim for the slide distance, so initView has to run before
	 * initAnim, as init does.
	 */
	private int head_height;
	/**
	 * Stay 0 until a category answer arrives, and keep their old values if a later answer has
	 * fewer categories.
	 */
	private long classityId1, classityId2, classityId3;
	private XListView lv_shop_goodlist;
	private ShopGoodsListAdapter mAdapter;
	private Animation mAnimation_in, mAnimation_out;
	/**
	 * 1-based page number sent as nPage; onLoadMore raises it, and refresh or a new shop resets it
	 * to 1.
	 */
	private int pageNum = 1;
	/**
	 * 0 means the next goods answer replaces the list (first load or refresh); 1 means it is
	 * appended (load more).
	 */
	private int sendType = 0;
	/**
	 * All goods loaded so far across pages; this is the list the adapter shows.
	 */
	private ArrayList<GoodData> leagues = new ArrayList<GoodData>();
	/**
	 * True when init is rerun from onNewIntent, so initView does not add a second placeholder
	 * header to the same list.
	 */
	private boolean isOnNewIntent = false;
	private long shop_id;
	private String shop_name;

	/**
	 * The extra keys set here are the ones onCreate and onNewIntent read back, so they must stay
	 * in step.
	 */
	public static Intent getDataIntent(Context mContext, long shop_id, String shop_name) {
		Intent mIntent = new Intent(mContext, ShopGoodListActivity.class);
		mIntent.putExtra("shop_id", shop_id);
		mIntent.putExtra("shop_name", shop_name);
		return mIntent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_shop_goodlist);
		// A missing extra gives shop id 0.
		shop_id = getIntent().getLongExtra("shop_id", 0);
		shop_name = getIntent().getStringExtra("shop_name");
		isOnNewIntent = false;
		init();
	}

	private void init() {
		initView();
		setListener();
		initAnim();

		// A missing or empty stored session sends the login path; otherwise the data requests go
		// out at once.
		if (TextUtils.isEmpty(MySharedPreferencesMgr.getString("session_niu", ""))) {
			String account = MySharedPreferencesMgr.getString("username", "");
			String password = MySharedPreferencesMgr.getString("password", "");
			String countrycode = MySharedPreferencesMgr.getString(
					"countrycode", "");
			String secretKey = "";
			if (TextUtils.isEmpty(account) && EldaZoApp.mUserInfo != null) { // a guest has no user (was an NPE)
				account = EldaZoApp.mUserInfo.login_name;
				password = "12";
				secretKey = EldaZoApp.mUserInfo.secretKey;
			} else {
				if (!countrycode.equals("86")) {
					account = "00" + countrycode + account;
				}
			}

			// Only the password and secret key are passed; getLoginInfo reads the user name from
			// the stored "login_name" value. The data requests follow from the login answer in
			// onReqResponse.
			getLoginInfo(password, secretKey);
		} else {
			getGoodsInfo(true);
			getCatsInfo();
			getFavStoreInfo();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the getIntent calls below read the new extras; the same
		// shop id reloads nothing.
		setIntent(intent);
		if (shop_id != getIntent().getLongExtra("shop_id", 0)) {
			shop_id = getIntent().getLongExtra("shop_id", 0);
			shop_name = getIntent().getStringExtra("shop_name");
			isOnNewIntent = true;
			// Paging resets with sendType 0, so the first answer for the new shop replaces the old
			// shop's goods in leagues.
			pageNum = 1;
			sendType = 0;
			init();
		}
	}

	private void initView() {
		llyt_myshop = (LinearLayout) findViewById(R.id.llyt_myshop);

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(shop_name);
		txt_title.setTypeface(mTypeface);

		btn_classity1 = (Button) findViewById(R.id.btn_classity1);
		btn_classity1.setTypeface(mTypeface);
		btn_classity2 = (Button) findViewById(R.id.btn_classity2);
		btn_classity2.setTypeface(mTypeface);
		btn_classity3 = (Button) findViewById(R.id.btn_classity3);
		btn_classity3.setTypeface(mTypeface);

		img_collection = (ImageView) findViewById(R.id.img_collection);

		tv_collection = (TextView) findViewById(R.id.tv_collection);
		tv_collection.setTypeface(mTypeface);
		img_arrow = (ImageView) findViewById(R.id.img_arrow);

		// Measuring with UNSPECIFIED gives the bar's own height before layout, because the view
		// has no laid-out height yet during onCreate.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		llyt_myshop.measure(w, h);
		head_height = llyt_myshop.getMeasuredHeight();

		lv_shop_goodlist = (XListView) findViewById(R.id.lv_shop_goodlist);
		lv_shop_goodlist.setXListViewListener(this);
		lv_shop_goodlist.setPullRefreshEnable(true);
		lv_shop_goodlist.setPullLoadEnable(true);
		// A new adapter is made on every init, so after a shop change the list stays empty until
		// the goods answer arrives.
		mAdapter = new ShopGoodsListAdapter(this);
		// The blank header row is as tall as the shop bar, so the list's first goods start one
		// bar-height down.
		if (!isOnNewIntent) {
			View headView = new View(this);
			AbsListView.LayoutParams mLayoutParams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, head_height);
			headView.setLayoutParams(mLayoutParams);
			lv_shop_goodlist.addHeaderView(headView);
		}
		lv_shop_goodlist.setAdapter(mAdapter);
	}

	private void setListScrollListener() {
		lv_shop_goodlist.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index 0 is the placeholder header, so leaving it hides the shop bar and
				// scrolling back to it shows the bar again.
				if (firstVisibleItem < 1) {
					if (!isHeadShow) {
						// Set visible before animating, because the end of mAnimation_in left the
						// bar GONE.
						llyt_myshop.setVisibility(View.VISIBLE);
						llyt_myshop.startAnimation(mAnimation_out);
						isHeadShow = true;
					}
				} else {
					if (isHeadShow) {
						llyt_myshop.startAnimation(mAnimation_in);
						isHeadShow = false;
					}
				}
			}
		});
	}

	private void initAnim() {
		// Slides from its place to minus head_height. For example, a 120 px bar moves 120 px up
		// over 300 ms and is then set GONE.
		mAnimation_in = new TranslateAnimation(0, 0, 0, -head_height);
		mAnimation_in.setDuration(300);
		mAnimation_in.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llyt_myshop.setVisibility(View.GONE);
			}
		});
		// The reverse slide: it starts head_height above and ends in place, leaving the bar
		// visible.
		mAnimation_out = new TranslateAnimation(0, 0, -head_height, 0);
		mAnimation_out.setDuration(300);
		mAnimation_out.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				llyt_myshop.setVisibility(View.VISIBLE);
			}
		});
	}

	private void setListener() {
		// Clicks on these ids are routed by the base class into treatClickEvent.
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_classity1);
		setOnClickListener(R.id.btn_classity2);
		setOnClickListener(R.id.btn_classity3);
		setOnClickListener(R.id.rlyt_show_pop);
		setOnClickListener(R.id.llyt_collection);
		setOnClickListener(R.id.rlyt_search);
		setListScrollListener();
	}

	/**
	 * The parameter hides the field; this only changes the icon and label and does not touch the
	 * field.
	 */
	private void setCollect(boolean is_collected) {
		if (is_collected) {
			img_collection.setBackgroundResource(R.drawable.ic_shop_collection_yes);
			tv_collection.setText("\u5df2\u6536\u85cf");
		} else {
			img_collection.setBackgroundResource(R.drawable.ic_shop_collection_nor);
			tv_collection.setText("\u6536\u85cf");
		}
	}

	/**
	 * Sends an empty search key.
	 */
	public void getGoodsInfo(boolean showLoading) {
		getGoodsInfo("", showLoading);
	}

	public void getGoodsInfo(String key, boolean showLoading) {
		// mParams is shared by all requests, so it is cleared first to keep fields of an earlier
		// request out of this one.
		mParams.clear();
		// The same entries go into map and mParams: map is only used to build the request
		// signature, and mParams is what gets sent.
		Map<String, String> map = new HashMap<String, String>();

		map.put("shop_id", shop_id + "");
		map.put("pagelimit", "16");
		map.put("nPage", pageNum + "");
		map.put("key", key + "");
		mParams.put("key", key + "");
		mParams.put("shop_id", shop_id + "");
		mParams.put("pagelimit", "16");
		mParams.put("nPage", pageNum + "");
		// The answer returns through onReqResponse with REQ_METHOD_GET_GOOD_SEARCH; the request
		// asks for 16 items per page.
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_GOOD_SEARCH, null, mParams,
				new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), showLoading);
	}

	/**
	 * 加载更多或则刷新后 重新加载
	 */
	private void reqNewData() {
		pageNum = 1;
		sendType = 0;
		// Load-more stays off until the answer turns it back on from the page counts.
		lv_shop_goodlist.setPullLoadEnable(false);
		getGoodsInfo(false);
	}

	/**
	 * 获取所有栏目
	 */
	public void getCatsInfo() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("store_id", shop_id + "");
		mParams.put("store_id", shop_id + "");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_NEXT_CAT, null, mParams,
				new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}

	/**
	 * 获取收藏的店铺
	 */
	public void getFavStoreInfo() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// Gives an empty string when no member id has been stored.
		String user_id = MySharedPreferencesMgr.getString("member_id", "");
		map.put("member_id", user_id);
		mParams.put("member_id", user_id);
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_FAV_STORE, null, mParams,
				new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}

	/**
	 * 收藏 此店铺
	 */
	public void addFavStoreInfo() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// The session is sent both as the request's session argument and as a signed parameter.
		String session = MySharedPreferencesMgr.getString("session_niu", "");
		map.put("session", session);
		map.put("store_id", shop_id + "");
		mParams.put("session", session);
		mParams.put("store_id", shop_id + "");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_FAV_ADD_STORE, null, mParams,
				new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}

	/**
	 * 取消收藏 此店铺
	 */
	public void delFavStoreInfo() {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		String session = MySharedPreferencesMgr.getString("session_niu", "");
		map.put("session", session);
		map.put("store_id", shop_id + "");
		mParams.put("session", session);
		mParams.put("store_id", shop_id + "");
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_FAV_DEL_STORE, null, mParams,
				new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(map), true);
	}

	/**
	 * 登录
	 */
	private void getLoginInfo(String password, String secretKey) {
		String uname = MySharedPreferencesMgr.getString("login_name", "");
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uname", uname);
		map.put("password", password);
		map.put("secretKey", secretKey);
		mParams.put("uname", uname);
		mParams.put("password", password);
		mParams.put("secretKey", secretKey);
		// The session argument is empty because this request is the one that obtains the session.
		sendRequest("", EldaZoRes.REQ_METHOD_GET_LOGIN, null, mParams, new EldazoHttpHandler(this), false,
				RequestUtils.getRequestSign(map), true);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		// Only the three category branches use this intent; every one of them opens the same
		// screen with a different category id.
		Intent mIntent = new Intent(this, CatsGoodActivity.class);
		mIntent.putExtra("shop_id", shop_id);
		mIntent.putExtra("shop_name", shop_name);
		switch (id) {
		case R.id.btn_back:
			myFinish();
			break;
		case R.id.rlyt_search: {
			Intent mIntent2 = new Intent(this, ShopSearchActivity.class);
			mIntent2.putExtra("shop_id", shop_id);
			myStartActivity(mIntent2, false);
			break;
		}
		case R.id.llyt_collection: {
			// A session made only of whitespace counts as not logged in, so the login screen opens
			// instead.
			if (MySharedPreferencesMgr.getString("session_niu", "").trim().length() > 0) {
				if (is_collected) {
					delFavStoreInfo();
				} else {
					addFavStoreInfo();
				}
			} else {
				Intent mIntent2 = new Intent(this, LoginActivity.class);
				startActivity(mIntent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		}
		case R.id.btn_classity1:
			mIntent.putExtra("custom_cat_id", classityId1);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_classity2:
			mIntent.putExtra("custom_cat_id", classityId2);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.btn_classity3:
			mIntent.putExtra("custom_cat_id", classityId3);
			startActivity(mIntent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.rlyt_show_pop: // 弹出窗口
			if (mPopMenu == null) {
				// The popup gets shopCats as it stands at first creation; later category answers
				// refill that same list object.
				mPopMenu = new PopCats(this, shopCats, shop_name, this);
			}

			// The arrow points up while the popup is shown; disClick turns it back down when the
			// popup closes.
			img_arrow.setBackgroundResource(R.drawable.ic_arrow_up);
			mPopMenu.showAsDropDown(llyt_myshop);
			break;
		default:
			break;
		}

	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// A failed result only gets handling for the goods request, at the final else branch.
		if (!isFail(obj)) {
			if (EldaZoRes.REQ_METHOD_GET_GOOD_SEARCH == methodId) { // 获取店铺产品
				MyShopGoodsEntity resp = (MyShopGoodsEntity) obj;
				if (resp.success) {
					if (resp.result != null) {
						mAdapter.setData(resp.result.data);
						// sendType chooses whether to replace or extend leagues; the matching
						// stopRefresh or stopLoadMore ends the list's indicator.
						if (sendType == 0) {
							leagues.clear();
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_shop_goodlist.stopRefresh();
						} else {
							leagues.addAll(resp.result.data);
							mAdapter.setData(leagues);
							lv_shop_goodlist.stopLoadMore();
						}

						// For example, cPage 2 of tPage 5 keeps load-more on, while cPage 5 of 5
						// turns it off.
						if (resp.result.page.cPage < resp.result.page.tPage) { // 可以加载更多
							lv_shop_goodlist.setPullLoadEnable(true);
						} else {
							lv_shop_goodlist.setPullLoadEnable(false);// 不能加载更多
						}
					}
				} else {
					showToast(resp.msg);
					// An unsuccessful answer also undoes a load-more page increase.
					rollbackLoadMore();
				}
			} else if (EldaZoRes.REQ_METHOD_FAV_STORE == methodId) { // 获取收藏店铺
				FavShopEntity resp = (FavShopEntity) obj;
				if (resp.success) {
					if (resp.result != null) {
						// The first match marks the shop as collected and returns early. When the
						// list is not null but holds no match, the shop is marked as not collected.
						for (int i = 0; i < resp.result.size(); i++) {
							// The first store_id that matches marks the shop as collected and
							// returns at once. A list that is not null but has no match marks it
							// not collected.
							if (shop_id == resp.result.get(i).store_id) {
								is_collected = true;
								setCollect(is_collected);
								return;
							}
						}
						is_collected = false;
						setCollect(is_collected);
					} else {
						is_collected = false;
						setCollect(is_collected);
					}
				}
			} else if (EldaZoRes.REQ_METHOD_FAV_ADD_STORE == methodId) { // 收藏店铺
				BaseEntity resp = (BaseEntity) obj;
				if (resp.success) {
					is_collected = true;
					setCollect(is_collected);
					showToast("\u6536\u85cf\u6210\u529f");
				} else {
					showToast(resp.msg);
				}
			} else if (EldaZoRes.REQ_METHOD_FAV_DEL_STORE == methodId) { // 取消收藏店铺
				BaseEntity resp = (BaseEntity) obj;
				if (resp.success) {
					is_collected = false;
					setCollect(is_collected);
					showToast("\u53d6\u6d88\u6536\u85cf\u6210\u529f");
				} else {
					showToast(resp.msg);
				}
			} else if (EldaZoRes.REQ_METHOD_GET_NEXT_CAT == methodId) { // 获取所有栏目
				// Only the first three categories get buttons; all of them stay in shopCats for
				// the popup. Buttons beyond the answer's size are hidden.
				ShopCatsEntity resp = (ShopCatsEntity) obj;
				if (resp.success) {
					if (resp.result != null) {
						shopCats.clear();
						shopCats.addAll(resp.result);
						if (resp.result.size() == 0) {
							btn_classity1.setVisibility(View.GONE);
							btn_classity2.setVisibility(View.GONE);
							btn_classity3.setVisibility(View.GONE);
						} else if (resp.result.size() == 1) {
							btn_classity1.setVisibility(View.VISIBLE);
							btn_classity2.setVisibility(View.GONE);
							btn_classity3.setVisibility(View.GONE);
							btn_classity1.setText(resp.result.get(0).cat_name);
							classityId1 = resp.result.get(0).custom_cat_id;
						} else if (resp.result.size() == 2) {
							btn_classity1.setVisibility(View.VISIBLE);
							btn_classity2.setVisibility(View.VISIBLE);
							btn_classity3.setVisibility(View.GONE);
							btn_classity1.setText(resp.result.get(0).cat_name);
							btn_classity2.setText(resp.result.get(1).cat_name);
							classityId1 = resp.result.get(0).custom_cat_id;
							classityId2 = resp.result.get(1).custom_cat_id;
						} else if (resp.result.size() >= 3) {
							btn_classity1.setVisibility(View.VISIBLE);
							btn_classity2.setVisibility(View.VISIBLE);
							btn_classity3.setVisibility(View.VISIBLE);
							btn_classity1.setText(resp.result.get(0).cat_name);
							btn_classity2.setText(resp.result.get(1).cat_name);
							btn_classity3.setText(resp.result.get(2).cat_name);
							classityId1 = resp.result.get(0).custom_cat_id;
							classityId2 = resp.result.get(1).custom_cat_id;
							classityId3 = resp.result.get(2).custom_cat_id;
						}
					}
				}
			} else if (EldaZoRes.REQ_METHOD_GET_LOGIN == methodId) { // 登录返回
				LoginNiuEntity resp = (LoginNiuEntity) obj;
				if (resp.success) {
					// On failure no session is saved, but the three data requests below still go
					// out, using whatever session is stored.
					MySharedPreferencesMgr.setString("session_niu", resp.result.session);
				}

				getGoodsInfo(true);
				getCatsInfo();
				getFavStoreInfo();
			}
		} else if (EldaZoRes.REQ_METHOD_GET_GOOD_SEARCH == methodId) {
			// Undoes the page increase when a load-more request fails.
			rollbackLoadMore();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reports this screen to the TalkingData analytics agent while it is in the foreground.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onErrResponse(Throwable error, String content, int type) {
		super.onErrResponse(error, content, type);
	}

	@Override
	public void disClick() {
		img_arrow.setBackgroundResource(R.drawable.ic_arrow_down);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh starts again from page 1 in replace mode.
		reqNewData();
	}

	@Override
	public void onLoadMore() {
		// The page number goes up before sending. If that request fails, rollbackLoadMore lowers
		// it again, so a failure on page 2 drops back to 1 and the next load-more asks for page 2
		// again.
		pageNum++;
		sendType = 1;
		getGoodsInfo(false);
	}

	private void rollbackLoadMore() {
		// Only a load-more is rolled back; a failed refresh leaves pageNum at 1.
		if (sendType == 1) {
			pageNum--;
			lv_shop_goodlist.stopLoadMore();
		}
	}
}
