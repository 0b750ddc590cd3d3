/*
 * Shows the logged-in member's profile screen: a pull-to-refresh list whose only row is a header
 * of avatar, counts and shortcut rows, or a login/register panel when EldaZoApp.mUserInfo is null.
 * onCreate looks up the views and wires clicks, and every onResume calls onRefresh. onRefresh
 * requests fresh user info, then fetches shop counts with the stored session_niu, or logs in first
 * to get one. onReqResponse sends each reply by request type to setData or setCount, and onClick
 * opens the matching screen. After a successful user-info reply, mUserInfo and EldaZoApp.mUserInfo
 * point at the same object.
 */
package com.eldazo.sns.activity.myinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.RegisterActivity;
import com.eldazo.sns.activity.RegisterStep3Activity;
import com.eldazo.sns.activity.eldazo.OrderListActivity;
import com.eldazo.sns.activity.eldazo.ShopCartActivity;
import com.eldazo.sns.activity.eldazo.ShopListActivity;
import com.eldazo.sns.activity.eldazo.YuwanActivity;
import com.eldazo.sns.activity.set.SetActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.BroadcastInfoEntity;
import com.eldazo.sns.entity.LoginNiuEntity;
import com.eldazo.sns.entity.MemberInfoEntity;
import com.eldazo.sns.entity.UserInfo;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.manager.TypefaceManager;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * The activity is its own click listener for every wired view and its own XListView refresh
 * listener; onLoadMore stays empty because findView turns pull-to-load off.
 */
@SuppressLint("ValidFragment")
public class MyInfoActivity extends EldazoBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	/**
	 * stopRefresh is called on this list for every reply in onReqResponse, so the pull indicator
	 * ends even when a request fails.
	 */
	public XListView xlvContent; // 内容列表
	/**
	 * Inflated from item_my_info with no parent and added as the list header; all profile widgets
	 * below are looked up inside it, not in the activity layout.
	 */
	private View headerView; // 头部
	private Button btn_change;
	/**
	 * Loaded in onCreate before findView applies it to the section labels; loading it later would
	 * hand null to setTypeface.
	 */
	private Typeface boldTypeface;

	// head
	private TextView tvName, tvContent, tvDynamic, tvAttention, tvFan, tvAlbum, tvVideo, tvDynamicCollect, tvZan, tvOrder,
					tvShopCollect, tvBabyCollect;
	private LinearLayout llMyAlbum, llMyVideo, llNotLogin;
	private ImageView ivAvatar, ivVip, ivScore, btnRight;
	private View vVoideLine, vPhotoLine;
	private TextView tvScore;
	private TextView my_photp_txt, my_video_txt, dynamic_collect_txt, my_score_txt, zan_txt, my_wallet_txt, my_order_txt,
					my_shopping_car_txt, baby_collect_txt, shop_collect_txt, txt_shop_cart, yuwan_get_txt;

	/**
	 * Taken from EldaZoApp.mUserInfo in findView and replaced in setData; while it is null,
	 * onRefresh sends no request.
	 */
	private UserInfo mUserInfo;
	private final String tag = "MyInfoFragment";

	// 通过外部界面传过来的数据
	public static Intent getExterDataIntent(final Context context) {
		// Builds an explicit Intent for this screen with no extras, which matches getExterData
		// reading nothing.
		Intent result = new Intent(context, MyInfoActivity.class);
		return result;
	}

	/**
	 * The framework creates activities through this public no-argument constructor.
	 */
	public MyInfoActivity() {
	}

	// 获取通过外部界面传过来的数据
	private void getExterData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my_info);
		boldTypeface = TypefaceManager.getInstance().getBoldTypeface(MyInfoActivity.this);
		// Order matters: findView assigns headerView, btnRight, llMyAlbum and llMyVideo, which
		// setListener dereferences.
		getExterData();
		findView();
		initData();
		setListener();
	}

	private void findView() {
		xlvContent = (XListView) findViewById(R.id.xlvContent);
		xlvContent.setXListViewListener(this);
		// With pull refresh on, a pull-down calls onRefresh, the same path onResume takes.
		xlvContent.setPullRefreshEnable(true); // 是否可下拉刷新
		xlvContent.setPullLoadEnable(false); // 是否可上拉刷新
		llNotLogin = (LinearLayout) findViewById(R.id.llNotLogin);
		btnRight = (ImageView) findViewById(R.id.btnRight);
		btn_change = (Button) findViewById(R.id.btn_change);

		headerView = getLayoutInflater().inflate(R.layout.item_my_info, null);
		my_score_txt = (TextView) headerView.findViewById(R.id.my_score_txt);
		my_photp_txt = (TextView) headerView.findViewById(R.id.my_photp_txt);
		my_video_txt = (TextView) headerView.findViewById(R.id.my_video_txt);
		dynamic_collect_txt = (TextView) headerView.findViewById(R.id.dynamic_collect_txt);
		zan_txt = (TextView) headerView.findViewById(R.id.zan_txt);
		my_wallet_txt = (TextView) headerView.findViewById(R.id.my_wallet_txt);
		my_order_txt = (TextView) headerView.findViewById(R.id.my_order_txt);
		my_shopping_car_txt = (TextView) headerView.findViewById(R.id.my_shopping_car_txt);
		baby_collect_txt = (TextView) headerView.findViewById(R.id.baby_collect_txt);
		shop_collect_txt = (TextView) headerView.findViewById(R.id.shop_collect_txt);
		yuwan_get_txt = (TextView) headerView.findViewById(R.id.yuwan_get_txt);

		// The section labels get the bold face, while the value fields further down get the base
		// class's mTypeface.
		my_score_txt.setTypeface(boldTypeface);
		my_photp_txt.setTypeface(boldTypeface);
		my_video_txt.setTypeface(boldTypeface);
		dynamic_collect_txt.setTypeface(boldTypeface);
		zan_txt.setTypeface(boldTypeface);
		my_wallet_txt.setTypeface(boldTypeface);
		my_order_txt.setTypeface(boldTypeface);
		my_shopping_car_txt.setTypeface(boldTypeface);
		baby_collect_txt.setTypeface(boldTypeface);
		shop_collect_txt.setTypeface(boldTypeface);
		yuwan_get_txt.setTypeface(boldTypeface);

		tvName = (TextView) headerView.findViewById(R.id.tvName);
		tvName.setTypeface(mTypeface);
		tvContent = (TextView) headerView.findViewById(R.id.tvContent);
		tvContent.setTypeface(mTypeface);
		tvDynamic = (TextView) headerView.findViewById(R.id.tvDynamic);
		tvDynamic.setTypeface(mTypeface);
		tvAttention = (TextView) headerView.findViewById(R.id.tvAttention);
		tvAttention.setTypeface(mTypeface);
		tvFan = (TextView) headerView.findViewById(R.id.tvFan);
		tvFan.setTypeface(mTypeface);
		tvAlbum = (TextView) headerView.findViewById(R.id.tvAlbum);
		tvAlbum.setTypeface(mTypeface);
		tvVideo = (TextView) headerView.findViewById(R.id.tvVideo);
		tvVideo.setTypeface(mTypeface);
		tvDynamicCollect = (TextView) headerView.findViewById(R.id.tvDynamicCollect);
		tvDynamicCollect.setTypeface(mTypeface);
		tvZan = (TextView) headerView.findViewById(R.id.tvZan);
		tvZan.setTypeface(mTypeface);
		tvOrder = (TextView) headerView.findViewById(R.id.tvOrder);
		tvOrder.setTypeface(mTypeface);
		tvBabyCollect = (TextView) headerView.findViewById(R.id.tvBabyCollect);
		tvBabyCollect.setTypeface(mTypeface);
		tvShopCollect = (TextView) headerView.findViewById(R.id.tvShopCollect);
		tvShopCollect.setTypeface(mTypeface);
		txt_shop_cart = (TextView) headerView.findViewById(R.id.txt_shop_cart);
		txt_shop_cart.setTypeface(mTypeface);

		llMyAlbum = (LinearLayout) headerView.findViewById(R.id.llMyAlbum);
		llMyVideo = (LinearLayout) headerView.findViewById(R.id.llMyVideo);
		ivAvatar = (ImageView) headerView.findViewById(R.id.ivAvatar);
		ivVip = (ImageView) headerView.findViewById(R.id.ivVip);
		tvScore = (TextView) headerView.findViewById(R.id.tvScore);
		tvScore.setTypeface(mTypeface);
		ivScore = (ImageView) headerView.findViewById(R.id.ivScore);
		vPhotoLine = headerView.findViewById(R.id.vPhotoLine);
		vVoideLine = headerView.findViewById(R.id.vVoideLine);

		// initView runs only when a user exists because it dereferences mUserInfo throughout; the
		// logged-out state shows the login/register panel and hides the settings button.
		if (EldaZoApp.mUserInfo == null) {
			llNotLogin.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
		} else {
			llNotLogin.setVisibility(View.GONE);
			btnRight.setVisibility(View.VISIBLE);
			mUserInfo = EldaZoApp.mUserInfo;
			initView();
		}

		// Older ListView versions accept a header only before setAdapter; the null adapter leaves
		// the header as the list's only row.
		xlvContent.addHeaderView(headerView);
		xlvContent.setAdapter(null);
	}

	private void initData() {
	}

	private void initView() {
		// Type "1" shows the VIP badge, the score text, the album and video rows with their
		// divider lines, and real fan and dynamic counts. Any other value, null included, hides
		// these and shows the unopen string.
		if ("1".equals(mUserInfo.type)) {
			ivVip.setVisibility(View.VISIBLE);
			tvScore.setVisibility(View.VISIBLE);
			ivScore.setVisibility(View.INVISIBLE);
			llMyAlbum.setVisibility(View.VISIBLE);
			llMyVideo.setVisibility(View.VISIBLE);
			vPhotoLine.setVisibility(View.VISIBLE);
			vVoideLine.setVisibility(View.VISIBLE);

			tvFan.setText("　" + mUserInfo.fans_count + "　");
			tvDynamic.setText("　" + mUserInfo.dynamic_count + "　");
			tvScore.setText(mUserInfo.score + "　");
		} else {
			ivVip.setVisibility(View.GONE);
			tvScore.setVisibility(View.INVISIBLE);
			ivScore.setVisibility(View.VISIBLE);
			llMyAlbum.setVisibility(View.GONE);
			llMyVideo.setVisibility(View.GONE);
			vPhotoLine.setVisibility(View.GONE);
			vVoideLine.setVisibility(View.GONE);

			tvFan.setText(R.string.unopen);
			tvDynamic.setText(R.string.unopen);
		}

		tvName.setText(mUserInfo.nickname + "　");
		tvContent.setText(mUserInfo.demo + "　");
		tvAttention.setText("　" + mUserInfo.attention_count + "　");
		// These counts go to setText as they are, with no padding.
		tvAlbum.setText(mUserInfo.picture_count);
		tvVideo.setText(mUserInfo.video_count);
		tvDynamicCollect.setText(mUserInfo.dynamic_collect_count);
		tvZan.setText(mUserInfo.dynamic_praise_count);
		tvBabyCollect.setText(mUserInfo.goods_collect_count);

		// The avatar URL is built by EldaZoCommonMethod.getMyUrl, and the base class's options1
		// controls how ImageLoader displays it.
		ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(mUserInfo.avatar, 200), ivAvatar,
						options1);
		// The label mirrors the current EldaZoRes.ifOnline flag; onClick toggles the flag and
		// writes the same two labels.
		if (EldaZoRes.ifOnline) {
			btn_change.setText("切换 线上");
		} else {
			btn_change.setText("切换 线下");
		}
	}

	/**
	 * setData calls this again after each refresh. setOnClickListener replaces any earlier
	 * listener, so handlers do not stack.
	 */
	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btn_change).setOnClickListener(this);
		btnRight.setOnClickListener(this);
		llMyAlbum.setOnClickListener(this);
		llMyVideo.setOnClickListener(this);

		headerView.findViewById(R.id.llMyAttention).setOnClickListener(this);
		headerView.findViewById(R.id.llVipGoodsCollect).setOnClickListener(this);
		headerView.findViewById(R.id.llVipDynamicCollect).setOnClickListener(this);
		headerView.findViewById(R.id.llVipDynamicZan).setOnClickListener(this);

		findViewById(R.id.tvLogin).setOnClickListener(this);
		findViewById(R.id.tvRegister).setOnClickListener(this);
		headerView.findViewById(R.id.llMyScore).setOnClickListener(this);

		// For type "1" users the score row loses its listener (set to null) and the profile,
		// dynamic and fans rows gain one. For other users only the score row is clickable among
		// these.
		if (EldaZoApp.mUserInfo != null && ("1".equals(mUserInfo.type)))
		{
			headerView.findViewById(R.id.llMyScore).setOnClickListener(null);
			headerView.findViewById(R.id.llDynamic).setOnClickListener(this);
			headerView.findViewById(R.id.rlInfo).setOnClickListener(this);
			headerView.findViewById(R.id.llFans).setOnClickListener(this);
		}
		headerView.findViewById(R.id.llyt_shop_collect).setOnClickListener(this);
		headerView.findViewById(R.id.llyt_yuwan_get).setOnClickListener(this);
		headerView.findViewById(R.id.llyt_my_order).setOnClickListener(this);
		headerView.findViewById(R.id.llyt_shop_cart).setOnClickListener(this);
	}

	// 刷新数据
	private void getUserInfo() {
		// Both maps carry the same broadcast_id: mParams is the payload given to sendRequest, and
		// the local map only feeds RequestUtils.getRequestSign. The reply comes back as
		// REQ_METHOD_GET_USER_INFO.
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcast_id", mUserInfo.member_id);
		mParams.put("broadcast_id", mUserInfo.member_id);
		sendRequest(EldaZoRes.REQ_METHOD_GET_USER_INFO, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(params), false);
	}

	// 得到个人信息
	public void getMemberInfo() {
		// Sends the stored session_niu, or an empty string if none is stored, with a cleared
		// mParams, and signs an empty map.
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		sendRequest(MySharedPreferencesMgr.getString("session_niu", ""), EldaZoRes.REQ_METHOD_GET_MEMBER_INFO, null, mParams, new EldazoHttpHandler(
						this), false, RequestUtils.getRequestSign(params), false);
	}

	// 登录
	private void getLoginInfo(String pwd, String secretKey) {
		// The user name is read from the login_name preference. pwd and secretKey go into both the
		// signing map and mParams, the same pairing used in getUserInfo.
		String uname = MySharedPreferencesMgr.getString("login_name", "");
		mParams.clear();
		Map<String, String> params = new HashMap<String, String>();
		params.put("uname", uname);
		params.put("password", pwd);
		params.put("secretKey", secretKey);

		mParams.put("uname", uname);
		mParams.put("password", pwd);
		mParams.put("secretKey", secretKey);
		sendRequest("", EldaZoRes.REQ_METHOD_GET_LOGIN, null, mParams, new EldazoHttpHandler(this), false, RequestUtils.getRequestSign(params), true);
	}

	@Override
	public void onReqResponse(final Object object, int type) {
		// super runs first, then the refresh indicator stops before the failure check, so failed
		// replies also end the pull animation.
		super.onReqResponse(object, type);

		xlvContent.stopRefresh();
		if (!isFail(object)) {
			// Replies are told apart by the type constant given to sendRequest, and object is cast
			// to the entity class for that type.
			if (EldaZoRes.REQ_METHOD_GET_USER_INFO == type) {
				BroadcastInfoEntity entity = (BroadcastInfoEntity) object;
				// Only code 200 replaces the global user and sets isUpdateAvatar. setData checks
				// 200 again, so from here it always takes its success branch.
				if (entity.code == 200) {

					EldaZoApp.mUserInfo = entity.data;

					EldaZoApp.mUserInfo = entity.data;

					EldaZoApp.isUpdateAvatar = true;
					setData(entity);
				} else {
					showToast(entity.message);
				}
			} else if (EldaZoRes.REQ_METHOD_GET_MEMBER_INFO == type) {
				MemberInfoEntity entity = (MemberInfoEntity) object;

				if (entity.success) {
					if (entity.result != null) {
						// A failed lookup or a missing result shows zero orders, cart items and
						// shop collections rather than keeping the earlier numbers.
						setCount(entity.result.order_count, entity.result.cart_count, entity.result.store_fav_count);
					} else {
						setCount(0, 0, 0);
					}
				} else {
					setCount(0, 0, 0);
				}
			} else if (EldaZoRes.REQ_METHOD_GET_LOGIN == type) { // 登录返回
				LoginNiuEntity entity = (LoginNiuEntity) object;
				// getMemberInfo is sent whether or not login succeeded. After a failure it goes
				// out with the session_niu stored before, which onRefresh found empty.
				if (entity.success) {
					MySharedPreferencesMgr.setString("session_niu", entity.result.session);
				}
				getMemberInfo();
			}
		}
	}

	/**
	 * Rebinds the header from the new user data and rewires clicks, because setListener picks its
	 * targets from the type, which may have changed.
	 */
	public void setData(final BroadcastInfoEntity entity) {
		if (entity.code == 200) {
			mUserInfo = entity.data;
			EldaZoApp.mUserInfo = mUserInfo;
			initView();
			setListener();
		} else {
			showToast(entity.message);
		}
	}

	/**
	 * Changes nothing unless all three views are assigned; each count is shown as its plain
	 * number, so 3 becomes "3".
	 */
	public void setCount(int OrderCount, int cartCount, int shopCount) {
		if (tvOrder != null && tvShopCollect != null && txt_shop_cart != null) {
			tvOrder.setText(OrderCount + "");
			tvShopCollect.setText(shopCount + "");
			txt_shop_cart.setText(cartCount + "");
		}
	}

	@Override
	protected void onResume() {
		// Runs on every resume, the first one after onCreate included, so the profile and shop
		// counts reload each time the screen comes back to the front.
		onRefresh();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight: {
			// 设置界面
			Intent intent = new Intent(MyInfoActivity.this, SetActivity.class);
			myStartActivity(intent, false);
		}
			break;
		case R.id.tvLogin: {
			// 登录
			Intent intent = new Intent(MyInfoActivity.this, LoginActivity.class);
			myStartActivity(intent, false);
		}
			break;
		case R.id.btn_change: {
			// Switching between online and offline clears the logged-in user, the stored member id
			// and the shop session. When a user is logged in, its member_id is emptied before the
			// reference is cleared.
			EldaZoRes.ifOnline = !EldaZoRes.ifOnline;
			if (EldaZoRes.ifOnline) {
				btn_change.setText("切换 线上");
				MySharedPreferencesMgr.setBoolean("if_online", true);
			} else {
				btn_change.setText("切换 线下");
				MySharedPreferencesMgr.setBoolean("if_online", false);
			}
			if (EldaZoApp.mUserInfo != null) {
				EldaZoApp.mUserInfo.member_id = "";
			}
			EldaZoApp.mUserInfo = null;
			DBControl.getInstance(MyInfoActivity.this).deleteOfflineUserinfo();
			MySharedPreferencesMgr.setString("member_id", "");
			MySharedPreferencesMgr.setString("session_niu", "");

			break;
		}
		case R.id.rlInfo:
			// 个人资料
			if (TextUtils.isEmpty(mUserInfo.member_id)) {
				break;
			}
			Intent intent = new Intent(MyInfoActivity.this, PersonalHomePageActivity.class);
			// member_id must be numeric here; a non-numeric id makes parseLong throw.
			intent.putExtra("broadcast_id", Long.parseLong(mUserInfo.member_id));
			myStartActivity(intent, false);
			break;
		case R.id.llDynamic:
			// 我的动态
			intent = MyDynamicCollectActivity.getExterDataIntent(this, 2);
			myStartActivity(intent, false);
			break;
		case R.id.llMyAttention:
			// 我的关注
			intent = MyAttentionActivity.getExterDataIntent(this, mUserInfo.member_id);
			myStartActivity(intent, false);
			break;
		case R.id.llFans:
			// 我的粉丝
			intent = MyFansActivity.getExterDataIntent(this, mUserInfo.member_id);
			myStartActivity(intent, false);
			break;
		case R.id.llMyScore:
			// 我的积分
			intent = MyScoreActivity.getExterDataIntent(this, mUserInfo.member_id);
			myStartActivity(intent, false);
			break;
		case R.id.llMyAlbum:
			// 我的相册
			intent = MyAlbumActivity.getExterDataIntent(this, mUserInfo.member_id, "我");
			myStartActivity(intent, false);
			break;
		case R.id.llMyVideo:
			// 我的视频
			intent = MyVideoCollectActivity.getExterDataIntent(this, mUserInfo.member_id, "我");
			myStartActivity(intent, false);
			break;
		case R.id.llVipDynamicCollect:
			// VIP会员 我的收藏
			intent = MyDynamicCollectActivity.getExterDataIntent(this, 0);
			myStartActivity(intent, false);
			break;
		case R.id.llVipDynamicZan:
			// VIP会员 我的赞
			intent = MyDynamicCollectActivity.getExterDataIntent(this, 1);
			myStartActivity(intent, false);
			break;
		case R.id.llyt_my_order:
			// 我的订单
			intent = new Intent(this, OrderListActivity.class);
			myStartActivity(intent, false);
			break;
		case R.id.llyt_shop_cart:
			// 购物车
			intent = new Intent(this, ShopCartActivity.class);
			myStartActivity(intent, false);
			break;
		case R.id.llVipGoodsCollect:
			// 我的收藏
			intent = MyGoodsCollectActivity.getExterDataIntent(this);
			myStartActivity(intent, false);
			break;
		case R.id.llyt_shop_collect:
			intent = new Intent(this, ShopListActivity.class);
			// The fixed label is passed in the anchor_name extra.
			intent.putExtra("anchor_name", "收藏的店铺");
			myStartActivity(intent, false);
			break;
		case R.id.llyt_yuwan_get:
			intent = new Intent(this, YuwanActivity.class);
			myStartActivity(intent, false);
			break;
		case R.id.tvRegister: {
			// 注册
			intent = new Intent(this, RegisterActivity.class);
			// Request code 1 is matched in onActivityResult, which continues registration with
			// RegisterStep3Activity.
			myStartActivityForResult(intent, 1, false);
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		// With no user held, no request is sent.
		if (mUserInfo != null) {
			getUserInfo();

			// With no stored session_niu, the shop login goes first and its reply triggers
			// getMemberInfo; with a session, member info is fetched directly.
			if (TextUtils.isEmpty(MySharedPreferencesMgr.getString("session_niu", ""))) {
				String username = MySharedPreferencesMgr.getString("username", "");
				String password = MySharedPreferencesMgr.getString("password", "");
				String countrycode = MySharedPreferencesMgr.getString("countrycode", "");
				String secretKey = "";
				// With no stored username, the login name and secretKey come from mUserInfo along
				// with a fixed password. Otherwise a code other than 86 is prefixed: username
				// 5551234 with code 44 becomes "00445551234".
				if (TextUtils.isEmpty(username)) {
					username = mUserInfo.login_name;
					secretKey = mUserInfo.secretKey;
					password = "12";
				} else {
					if (!countrycode.equals("86")) {
						username = "00" + countrycode + username;
					}
				}

				// getLoginInfo reads the user name from the login_name preference itself; only the
				// password and secretKey are passed.
				getLoginInfo(password, secretKey);
			} else {
				getMemberInfo();
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EldaZoLog.d(tag, "onActivityResult = " + requestCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK moves the flow on. Registration (code 1) opens step 3 under code 10, and
		// step 3 opens LoginActivity filled from the stored username and password.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) {
				// member is read from the returned data only for the log line.
				String member = data.getStringExtra("member_id");
				EldaZoLog.d(tag, "member = " + member);

				Intent intent = RegisterStep3Activity.getExterDataIntent(MyInfoActivity.this, "0");
				myStartActivityForResult(intent, 10, false);

			} else if (requestCode == 10) {// step3
				// 登录
				Intent intent = LoginActivity.getExterDataIntent(MyInfoActivity.this, MySharedPreferencesMgr.getString(
								"username", ""), MySharedPreferencesMgr.getString("password", ""));
				myStartActivity(intent, true);
			}

		}
	}
}
