/*
 * Runs the app's main screen: a ViewPager of five fragments under a bottom tab bar, kept in step
 * by setFragment (taps and startup) and onPageSelected (swipes). Both record mCurPage and repaint
 * the tab icons through setBottom. onCreate builds the views, listeners and pages, then picks the
 * start page from the login state and the "flag" extra. It then checks the network and fires the
 * version, star and country requests. Replies come back through onReqResponse, which dispatches on
 * methodId to the matching fragment or fills the shared lists on EldaZoApp.
 */
package com.eldazo.sns.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.MainPageAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.DeviceInfo;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.PushDlg;
import com.eldazo.sns.entity.AllStarEntity;
import com.eldazo.sns.entity.CountryEntity;
import com.eldazo.sns.entity.DiaogueFragmentEntity;
import com.eldazo.sns.entity.IxnorelEntity;
import com.eldazo.sns.entity.HomeEntity;
import com.eldazo.sns.entity.LoginEntity;
import com.eldazo.sns.entity.EldazoShopEntity;
import com.eldazo.sns.entity.SearchEntity;
import com.eldazo.sns.entity.ShopCollectEntity;
import com.eldazo.sns.entity.VersionEntity;
import com.eldazo.sns.fragment.DialogueFragment;
import com.eldazo.sns.fragment.FamilyFragment;
import com.eldazo.sns.fragment.HomeFragment;
import com.eldazo.sns.fragment.SearchFragment;
import com.eldazo.sns.fragment.ShopDynamicFragment;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.manager.TypefaceManager;
import com.eldazo.sns.manager.UpdateManager;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the pager listener so that swiping updates the current page and tab icons just as
 * tapping does.
 */
public class HomeActivity extends EldazoBaseActivity implements
		ViewPager.OnPageChangeListener {

	private final String tag = "HomeActivity";

	private RelativeLayout rlTitle;
	/**
	 * Badge image, made visible by a message-center reply with unread counts and hidden again only
	 * when the dialogue tab is tapped.
	 */
	private ImageView gengxin;
	private HomeFragment mHomeFragment;
	private FamilyFragment mFamilyFragment;
	private SearchFragment mSearchFragment;
	private DialogueFragment mDialogueFragment;
	private ShopDynamicFragment mEldazoFragment;
	private ViewPager pager;
	/*** 每页的Fragment */
	private List<Fragment> fragments;
	/**
	 * Adapter over the fragments list; page positions come from that list's order.
	 */
	private MainPageAdapter adapter;
	/*** The Main page. */
	private int mCurPage;



	// 主界面按钮
	private ImageView ivHome;
	private ImageView ivFamily;
	private ImageView ivSearch;
	private ImageView icon_dialogue;
	private RelativeLayout rlyt_to_dynamic, btn_eldazo;
	private ImageView shop;

	/**
	 * Page positions in the pager. They follow the add order in initData, not numeric naming
	 * order, so INDEX_ELDAZO is 2.
	 */
	private final int INDEX_RAMBLE_SHOP = 0;
	private final int INDEX_FAMILY = 1;
	private final int INDEX_SEARCH = 3;
	private final int INDEX_SHOPPING_CART = 4;
	private final int INDEX_ELDAZO = 2;

	/**
	 * Time in milliseconds of the last back press, 0 until the first one; onKeyDown compares
	 * against it for the two-press exit.
	 */
	private long quit_time;

	/**
	 * Fetched once in onCreate and held for the lifetime of the activity.
	 */
	public Typeface boldTypeface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EldaZoLog.d(tag, "onCreate");
		setContentView(R.layout.layout_home);
		boldTypeface = TypefaceManager.getInstance().getBoldTypeface(this);
		// A logged-in user with an empty nickname is sent to RegisterStep3Activity with request
		// code 0 before the UI is built; onActivityResult reacts only to codes 1, 10 and 100, so
		// that result triggers nothing here.
		if (EldaZoApp.mUserInfo != null) {
			if (TextUtils.isEmpty(EldaZoApp.mUserInfo.nickname)) {
				Intent intent = RegisterStep3Activity.getExterDataIntent(this,
						"0");
				myStartActivityForResult(intent, 0,
						false);
			}
		}

		// These three calls must run before setFragment, which needs the tab icons and the pager
		// with its adapter already set.
		initViews();
		setListener();
		initData();

		// Logged-out users start on the search page (3); everyone else starts on page 0.
		if (EldaZoApp.mUserInfo == null) {
			setFragment(INDEX_SEARCH);
		} else {
			setFragment(INDEX_RAMBLE_SHOP);
		}

		// Runs after the default choice, so flag 1 overrides it and opens page 2 whatever the
		// login state.
		if (getIntent().getIntExtra("flag", 0) == 1) {
			setFragment(2);
		}

		// Both failure cases show the same non-cancelable dialog whose only button ends the
		// process; the version check runs only when both network tests pass.
		if (DeviceInfo.isNetAvailable(this)) {
			if (DeviceInfo.isNetWorkEnable(this)) {
				getVersion();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.title_warning);
				builder.setMessage("请检查下你的网络");
				builder.setPositiveButton(R.string.exit_application,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								quit();
								System.exit(0);
							}
						});
				builder.setCancelable(false);
				builder.setOnKeyListener(keylistener);
				Dialog noticeDialog = builder.create();
				noticeDialog.show();
			}
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.title_warning);
			builder.setMessage("请检查下你的网络");
			builder.setPositiveButton(R.string.exit_application,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							quit();
							System.exit(0);
						}
					});
			builder.setCancelable(false);
			builder.setOnKeyListener(keylistener);
			Dialog noticeDialog = builder.create();
			noticeDialog.show();
		}

		// 缓存明星信息
		EldaZoApp.stars = new ArrayList<>();
		// The list is replaced just before the request because the star reply appends to it
		// without clearing, so reusing the old list would duplicate entries.
		getAllStars(false);

		// 缓存国家信息
		EldaZoApp.countrys = new ArrayList<>();
		// The list must exist before the reply arrives, since the country branch of onReqResponse
		// calls clear() on it.
		getAllCountrys(false);

		//缓存店铺收藏信息
		EldaZoApp.shops = new ArrayList<>();
	}

	/**
	 * Looks up every view the tab bar and pager use; initPushView depends on rlyt_to_dynamic being
	 * found first.
	 */
	private void initViews() {
		// 主页
		pager = (ViewPager) findViewById(R.id.pager);
		rlyt_to_dynamic = (RelativeLayout) findViewById(R.id.rlyt_to_dynamic_add);
		btn_eldazo = (RelativeLayout) findViewById(R.id.btn_eldazo);
		ivHome = (ImageView) findViewById(R.id.ivHome);
		ivFamily = (ImageView) findViewById(R.id.ivFamily);
		ivSearch = (ImageView) findViewById(R.id.ivSearch);
		icon_dialogue = (ImageView) findViewById(R.id.icon_dialogue);
		gengxin = (ImageView) findViewById(R.id.gengxin);
		shop = (ImageView) findViewById(R.id.ivEldazo);

		// Visibility is decided from the user held at onCreate time; this is the only call, so it
		// is not recomputed after onResume restores a user.
		initPushView();
	}

	private void initPushView() {

		// 仅 type 为 1 的用户显示发布入口
		if (EldaZoApp.mUserInfo == null || !EldaZoApp.mUserInfo.type.equals("1")) {
			rlyt_to_dynamic.setVisibility(View.GONE);
		} else {
			rlyt_to_dynamic.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取数据
	 */
	private void initData() {
		
		// Fresh instances are made on every onCreate, so the null checks in setFragment only
		// matter if these fields are later set to null.
		mHomeFragment = new HomeFragment();
		mFamilyFragment = new FamilyFragment();
		mSearchFragment = new SearchFragment();
		mDialogueFragment = new DialogueFragment();
		mEldazoFragment = new ShopDynamicFragment();
		// 添加Fragment
		fragments = new ArrayList<Fragment>();
		// The order of adds sets each page's position, and it must match the INDEX_ constants. The
		// ELDAZO page is at 2, search at 3 and dialogue at 4, so reordering these lines breaks tab
		// selection.
		fragments.add(mHomeFragment);
		fragments.add(mFamilyFragment);
		fragments.add(mEldazoFragment);
		fragments.add(mSearchFragment);
		fragments.add(mDialogueFragment);

		adapter = new MainPageAdapter(getSupportFragmentManager(), fragments);
		// The adapter must be attached before setFragment calls setCurrentItem.
		pager.setAdapter(adapter);
		// With five pages the limit is 4, so every page stays alive; onReqResponse relies on this
		// when it pushes data into fragments that are not on screen.
		pager.setOffscreenPageLimit(fragments.size() -1) ;
		pager.setOnPageChangeListener(this);
	}

	/**
	 * 注册监听事件
	 */
	private void setListener() {
		// The ids passed here are the ones treatClickEvent switches on.
		setOnClickListener(R.id.btn_home);
		setOnClickListener(R.id.btn_family);
		setOnClickListener(R.id.btn_search);
		setOnClickListener(R.id.btn_dialogue);
		setOnClickListener(R.id.btn_push);
		setOnClickListener(R.id.btn_eldazo);
		setOnClickListener(R.id.rlyt_to_dynamic_add);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Only logs; the "flag" extra read in onCreate is not read again for a new intent.
		EldaZoLog.d(tag, "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes back presses as a two-press exit. With presses at 10000, 12500 and 16000 ms,
		// the first shows the toast, the second (2500 ms later) exits, and a gap of 3500 ms would
		// show the toast again.
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long curtime = System.currentTimeMillis();
			if (quit_time == 0 || curtime - quit_time > 3000) {
				showToast(getString(R.string.exit_msg));
			} else {
				quit();
				System.exit(0);
			}
			// The time is stored on every press, so each press restarts the 3000 ms window.
			quit_time = System.currentTimeMillis();
			// Returning true stops the default back handling from finishing the activity.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		// Both publish entries open the same PushDlg.
		case R.id.btn_push:
		case R.id.rlyt_to_dynamic_add:
			PushDlg dlgs = new PushDlg(HomeActivity.this,
					R.style.dialog_mohu_white);
			dlgs.show();

			break;
		case R.id.btn_home:
			// Tapping home while already on it scrolls the list to the top, asks for page 1 and
			// also refreshes the dialogue page.
			if (mCurPage == INDEX_RAMBLE_SHOP) {
				if (mHomeFragment != null) {

					mHomeFragment.xlv_home.setSelection(0);
					mHomeFragment.xlv_home.autoScroll();
					mHomeFragment.reqNewData(1);

					// 刷新对话动态
					mDialogueFragment.reqNewData();
				}

			}
			setFragment(INDEX_RAMBLE_SHOP);
			break;
		case R.id.btn_family:
			setFragment(INDEX_FAMILY);
			break;
		case R.id.btn_eldazo:
			setFragment(INDEX_ELDAZO);
			break;
		case R.id.btn_search:
			setFragment(INDEX_SEARCH);
			break;
		case R.id.btn_dialogue:
			gengxin.setVisibility(View.GONE);
			// INDEX_SHOPPING_CART is position 4, which holds the dialogue fragment.
			setFragment(INDEX_SHOPPING_CART);
			break;

		default:
			break;
		}
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Failed replies stop here; every branch below casts obj to the entity type for its
		// methodId, shows the server message when code is not 200, and otherwise passes the data
		// on.
		if (isFail(obj))
			return;
		if (EldaZoRes.REQ_METHOD_GET_REGISTER == methodId) {// 取消收藏
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				showToast(resp.message);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_HOME == methodId) {// 动态详情
			HomeEntity resp = (HomeEntity) obj;
			if (resp.code == 200) {
				// Home data is applied only while the home page is current, so a reply that
				// arrives after the user has switched tabs is dropped.
				if (mCurPage == INDEX_RAMBLE_SHOP) {
					mHomeFragment.setData(resp);

					// 刷新对话动态
					mDialogueFragment.reqNewData();
				}
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT == methodId) {// 收藏
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				// The collect and cancel replies set this flag to 1 and 0 respectively.
				mHomeFragment.isCollected = 1;
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE == methodId) {// 删除动态
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code != 200) {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL == methodId) {// 取消动态点赞
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				mHomeFragment.isCollected = 0;
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_FIND_OUT == methodId) {// 用户信息查询
			SearchEntity resp = (SearchEntity) obj;
			if (resp.code == 200) {
				mSearchFragment.setData(resp);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_MESSAGE_CENTER == methodId) {// 对话 动态详情
			DiaogueFragmentEntity resp = (DiaogueFragmentEntity) obj;
			if (resp.code == 200) {
				// The badge is shown when either unread count is non-zero and a user is logged in;
				// this branch never hides it.
				if ((resp.data.message_no_read_number2 != 0 || resp.data.notice_no_read_number != 0)
						&& EldaZoApp.mUserInfo != null) {
					gengxin.setVisibility(View.VISIBLE);
				}
				mDialogueFragment.setData(resp);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_BAR_IXNOREL == methodId) {// 牛仆圈首页
			IxnorelEntity resp = (IxnorelEntity)obj ;			
			if(resp.code==200){
				mFamilyFragment.setIxnorelData(resp);
			} else {
				showToast(resp.message);
				}			
		} else if (EldaZoRes.REQ_METHOD_ATTENTION_SAVE == methodId) {// 加入部落
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				mFamilyFragment.setReflash();
			} else {
				showToast(resp.message);
			}
		}else if (EldaZoRes.REQ_METHOD_ATTENTION == methodId) {// 俱乐部关注
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				mSearchFragment.onRefresh();
			} else {
				showToast(resp.message);
			}
		}else if (EldaZoRes.REQ_METHOD_CANCEL_ATTENTION == methodId) {// 俱乐部加关注
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				mSearchFragment.onRefresh();
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_DELETE_DYNAMIC == methodId) { // 广场详情
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				 mHomeFragment.setDatas(resp);
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_GET_BROADCAST_ALL == methodId) {// 获取所有明星列表
			AllStarEntity resp = (AllStarEntity) obj;
			if (resp.code == 200) {
				if (resp.data != null && resp.data.broadcast_list != null
						&& resp.data.broadcast_list.size() > 0) {
					// 先加入按首字母分组的明星，"#" 组放在最后
					int count = resp.data.broadcast_list.size();
					for (int i = 0; i < count; i++) {
						if (resp.data.broadcast_list.get(i).letter != null
								&& !resp.data.broadcast_list.get(i).letter
										.equals("#")) {
							int count_next = resp.data.broadcast_list.get(i).list
									.size();
							for (int j = 0; j < count_next; j++) {
								EldaZoApp.stars
										.add(resp.data.broadcast_list.get(i).list
												.get(j));
							}
						}
					}
					// Second pass: the first loop added every group except "#", and this one adds
					// only "#". Server groups [#, A, B] thus give A's stars, then B's, then #'s.
					// Groups with a null letter are skipped in both passes.
					for (int i = 0; i < count; i++) {
						if (resp.data.broadcast_list.get(i).letter != null
								&& resp.data.broadcast_list.get(i).letter
										.equals("#")) {
							int count_next = resp.data.broadcast_list.get(i).list
									.size();
							for (int j = 0; j < count_next; j++) {
								EldaZoApp.stars
										.add(resp.data.broadcast_list.get(i).list
												.get(j));
							}
						}
					}
				}
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_VERSION_DATA == methodId) {// 检测版本
			VersionEntity resp = (VersionEntity) obj;
			// An error code or null data is ignored without a toast here, unlike the other
			// branches.
			if (resp.code == 200 && resp.data != null) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("url", resp.data.url);
				// The name is built from the reported version, e.g. version "2.1" gives
				// "Ixnorel_v2.1". v_id is stored as text.
				hashMap.put("name", "Ixnorel_v" + resp.data.version);
				hashMap.put("version", resp.data.v_id + "");
				UpdateManager manager = new UpdateManager(this);
				// Both update flags are passed straight from the reply; when the manager reports
				// onFinish the whole process exits.
				manager.setData(hashMap, resp.data.force_update,
						resp.data.selecte_update,
						new UpdateManager.UpdateListener() {

							@Override
							public void onFinish() {
								quit();
								System.exit(0);
							}
						});
				manager.checkUpdate();
			}
		} else if (EldaZoRes.REQ_METHOD_COUNTRYLIST == methodId) {// 获取所有国家列表
			CountryEntity resp = (CountryEntity) obj;
			if (resp.code == 200) {
				// A null or empty list keeps the previous cache; otherwise the cache is rebuilt,
				// skipping entries with a null letter.
				if (resp.data != null && resp.data.size() > 0) {
					EldaZoApp.countrys.clear();
					int count = resp.data.size();
					for (int i = 0; i < count; i++) {
						if (resp.data.get(i).letter != null) {
							EldaZoApp.countrys.add(resp.data.get(i));
						}
					}
				}
			} else {
				showToast(resp.message);
			}
		}else if(EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_LIST==methodId){
			EldazoShopEntity resp = (EldazoShopEntity) obj;
			if(resp.code==200){
				mEldazoFragment.setData(resp);
			}else{
				showToast(resp.message);
			}
		}else if(EldaZoRes.REQ_METHOD_MYCOLLECTSHOP==methodId){
			ShopCollectEntity resp = (ShopCollectEntity)obj ;
			if(resp.code==200){
				mEldazoFragment.setMyShopsData(resp);
				// Replaces the shared shop cache with the collected shops from this reply.
				EldaZoApp.shops.clear() ;
				EldaZoApp.shops.addAll(resp.data.collect_shop) ;
			}else{
				showToast(resp.message);
			}
		}
	}

	/**
	 * Swallows the first back press (repeat count 0) so the non-cancelable network dialog cannot
	 * be closed with back; other keys and repeats are passed on.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	/**
	 * Resets all five icons to their normal image, then highlights the one for index; the case
	 * numbers match the INDEX_ positions, and any other index leaves all five normal.
	 */
	private void setBottom(int index){
		ivHome.setBackgroundResource(R.drawable.ic_home);
		ivFamily.setBackgroundResource(R.drawable.icon_family_nor);
		ivSearch.setBackgroundResource(R.drawable.icon_search_nor);
		icon_dialogue.setBackgroundResource(R.drawable.icon_message_nor);
		shop.setBackgroundResource(R.drawable.shop);
		
		switch (index) {
		case 0:
			ivHome.setBackgroundResource(R.drawable.icon_home_sel);
			break;
		case 1:
			ivFamily.setBackgroundResource(R.drawable.icon_family_sel);
			break;
		case 2:
			shop.setBackgroundResource(R.drawable.shop_click);
			break;
		case 3:
			ivSearch.setBackgroundResource(R.drawable.icon_search_sel);
			break;
		case 4:
			icon_dialogue.setBackgroundResource(R.drawable.icon_message_sel);
			break;

		default:
			break;
		}
		
	}
	/**
	 * Repaints the tabs, records mCurPage and moves the pager; when the page actually changes,
	 * onPageSelected fires as well and repeats the same icon update.
	 */
	public void setFragment(int index) {

		setBottom(index);
		
		switch (index) {
		case 0:
			if (mHomeFragment == null) {
				mHomeFragment = new HomeFragment();
			}
			break;
		case 1:
			if (mFamilyFragment == null) {
				mFamilyFragment = new FamilyFragment();
			}
			break;
		case 2:
			if (mEldazoFragment == null) {
				mEldazoFragment = new ShopDynamicFragment();
			}
			break;
		case 3:
			if (mSearchFragment == null) {
				mSearchFragment = new SearchFragment();
			}
			
			break;
		case 4:
			if (mDialogueFragment == null) {
				mDialogueFragment = new DialogueFragment();
			}

			break;

		default:
			break;
		}
		
		mCurPage = index;
		pager.setCurrentItem(mCurPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		// Clears any loading indicator left from an earlier request.
		disLoading();
		// On first launch this runs after onCreate, so a user restored here comes after the start
		// page and the publish entry have already been chosen for a logged-out state.
		if (EldaZoApp.mUserInfo == null) {
			try {
				LoginEntity login_entity = DBControl.getInstance(this)
						.getOfflineUserinfo();
				// No stored user, or a read exception, leaves mUserInfo null.
				if (login_entity == null) {
					EldaZoApp.mUserInfo = null;
				} else {
					EldaZoApp.mUserInfo = login_entity.data;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			// The flag is reset after one pass so each avatar change is pushed to the three
			// fragments only once.
			if (EldaZoApp.isUpdateAvatar) {
				mHomeFragment.updateAvatar();
				mFamilyFragment.updateAvatar();
				mDialogueFragment.updateAvatar();
				EldaZoApp.isUpdateAvatar = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		Log.v("asdf", "onPageScrollStateChanged");
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Log.v("asdf", "onPageScrolled");
	}

	/**
	 * Keeps mCurPage in sync for swipes; the home tab tap and the home reply branch both read it.
	 */
	@Override
	public void onPageSelected(int position) {
		Log.v("asdf", "onPageSelected");
		
		mCurPage = position;
		setBottom(position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EldaZoLog.d(tag, "onActivityResult = " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results act; request 1 leads to RegisterStep3Activity with code 10, and
		// code 10 in turn leads to login with the saved username and password.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// Read only for logging; this branch needs a non-null data intent.
				String member = data.getStringExtra("member_id");
				EldaZoLog.d(tag, "member = " + member);
				Intent intent = RegisterStep3Activity.getExterDataIntent(this,
						"0");
				myStartActivityForResult(intent, 10, false);
			} else if (requestCode == 10) {
				Intent intent = LoginActivity.getExterDataIntent(this,
						MySharedPreferencesMgr.getString(
								"username", ""),
						MySharedPreferencesMgr.getString(
								"password", ""));
				myStartActivity(intent, true);
			}
			// Separate from the chain above; code 100 opens the detail screen for the dynamic and
			// broadcast ids saved in preferences, without the comment box.
			if (requestCode == 100) {
				Intent mIntent = new Intent(HomeActivity.this,
						DynamicDetailActivity.class);
				mIntent.putExtra("isComment", false);
				mIntent.putExtra("dynamic_id", MySharedPreferencesMgr
						.getLong("select_dynamic_id"));
				mIntent.putExtra("broadcast_id", MySharedPreferencesMgr
						.getLong("select_broadcast_id"));
				mIntent.putExtra("from", 0);
				myStartActivity(mIntent, false);
			}
		}
	}

	/**
	 * 检测版本
	 */
	private void getVersion() {
		// mParams is shared by every request method here, so each one clears it first to keep
		// values from an earlier request out of this one.
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		sendRequest(EldaZoRes.REQ_METHOD_VERSION_DATA, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	/**
	 * 获取明星列表
	 */
	private void getAllStars(boolean showLoading) {
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		// The saved member id, or an empty string when none is stored, goes only into the signed
		// map; mParams itself is sent empty.
		map.put("member_id",
				MySharedPreferencesMgr.getString("member_id",
						""));
		sendRequest(EldaZoRes.REQ_METHOD_GET_BROADCAST_ALL, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				showLoading);
	}

	/**
	 * 获取所有国家列表
	 */
	private void getAllCountrys(boolean showLoading) {
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		// Same pattern as getVersion: an empty map is signed and no parameters are added, with the
		// loading indicator controlled by the argument.
		sendRequest(EldaZoRes.REQ_METHOD_COUNTRYLIST, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				showLoading);
	}
}
