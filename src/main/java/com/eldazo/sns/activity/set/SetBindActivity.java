/*
 * Shows which of three third-party accounts (Sina Weibo, QQ, WeChat) are linked to the member, and
 * lets the user link or unlink each one. On create it requests the bound list. The response first
 * resets all three rows to unbound, then marks each type found in the list and sets its flag.
 * Tapping a row sends an unbind request if its flag is set. Otherwise it runs a ShareSDK user
 * lookup, and the platform user id and name it yields reach doBind through mHandler. Any bind or
 * unbind success re-requests the list, so the rows and flags always follow the server; mType,
 * mUUID and mNickname carry state across the tap, the SDK callback and the handler.
 */
package com.eldazo.sns.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.common.ShareUtil;
import com.eldazo.sns.entity.BindThird;
import com.eldazo.sns.entity.BindThirdEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetBindActivity extends EldazoBaseActivity implements
		View.OnClickListener {
	private final String tag = "SetBindActivity";
	private TextView tvWeiboName, tvQQName, tvWeixinName;
	private TextView tvBindWeibo, tvBindQQ, tvBindWeixin;
	private ImageView ivWeibo, ivQQ, ivWeixin;
	/**
	 * Refilled as a whole on each successful list response and read only while rebuilding the
	 * rows.
	 */
	private List<BindThird> mBinds;
	/**
	 * Set by onClick before either branch runs and read later by mHandler, so doBind always sends
	 * the type of the most recent tap.
	 */
	private String mType;
	private String mNickname;
	/**
	 * Written in the ShareSDK onComplete callback together with mNickname, and read in mHandler
	 * when the bind request is built.
	 */
	private String mUUID;

	/**
	 * Each flag decides whether a tap on its row unbinds or starts a platform login; only the list
	 * response changes them.
	 */
	private boolean isBindWeibo = false;
	private boolean isBindQQ = false;
	private boolean isBindWeixin = false;

	/**
	 * Carries no extras, since getExterData reads nothing.
	 */
	public static Intent getExterDataIntent(Context context) {
		Intent intent = new Intent(context, SetBindActivity.class);
		return intent;
	}

	private void getExterData() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_set_bind);
		getExterData();
		findView();
		initData();
		initView();
		this.setListener();
	}

	private void findView() {
		tvWeiboName = (TextView) findViewById(R.id.tvWeiboName);
		tvQQName = (TextView) findViewById(R.id.tvQQName);
		tvWeixinName = (TextView) findViewById(R.id.tvWeixinName);

		tvBindWeibo = (TextView) findViewById(R.id.tvBindWeibo);
		tvBindQQ = (TextView) findViewById(R.id.tvBindQQ);
		tvBindWeixin = (TextView) findViewById(R.id.tvBindWeixin);

		ivWeibo = (ImageView) findViewById(R.id.ivWeibo);
		ivQQ = (ImageView) findViewById(R.id.ivQQ);
		ivWeixin = (ImageView) findViewById(R.id.ivWeixin);
	}

	/**
	 * The ShareUtil instance is obtained before the first list request and before any row can
	 * start a platform login.
	 */
	private void initData() {
		ShareUtil.getInstance(this);
		mBinds = new ArrayList<BindThird>();
		getBindList(true);
	}

	private void getBindList(boolean showLoading) {
		// Cleared so that parameters left over from an earlier bind or unbind are not sent; the
		// signature is computed over an empty map to match the empty parameter set.
		mParams.clear();
		Map<String, String> maps = new HashMap<String, String>();
		sendRequest(EldaZoRes.REQ_METHOD_MEMBER_THIRD_LIST, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(maps), showLoading);
	}

	@Override
	public void onReqResponse(Object result, int requestId) {
		EldaZoLog.d(tag, "onReqResponse = " + requestId);
		super.onReqResponse(result, requestId);
		// Loading is dismissed before the failure check, so it is hidden even when the request
		// fails; this also ends the indicator left showing by loginThird.
		disLoading();
		if (isFail(result)) {
			return;
		}
		if (EldaZoRes.REQ_METHOD_MEMBER_THIRD_LIST == requestId) {
			BindThirdEntity entity = (BindThirdEntity) result;
			if (200 == entity.code) {
				mBinds.clear();
				mBinds.addAll(entity.data);

				// Every row is reset to unbound before the list is applied. For example, after QQ
				// is unbound the new list holds only "sina", and the QQ row goes back to its bind
				// state instead of keeping stale text.
				tvWeiboName.setText("");
				tvBindWeibo.setText(R.string.bind);
				ivWeibo.setBackgroundResource(R.drawable.icon_weibo_nor);
				isBindWeibo = false;

				tvQQName.setText("");
				tvBindQQ.setText(R.string.bind);
				ivQQ.setBackgroundResource(R.drawable.icon_qq_nor);
				isBindQQ = false;

				tvWeixinName.setText("");
				tvBindWeixin.setText(R.string.bind);
				ivWeixin.setBackgroundResource(R.drawable.icon_weixin_nor);
				isBindWeixin = false;

				// Types are matched case-sensitively against "sina", "qq" and "weChat", the same
				// strings onClick sends as mType; unknown types are ignored, and if a type appears
				// twice the later entry's nickname wins.
				if (mBinds.size() > 0) {
					for (BindThird bind : mBinds) {
						if ("sina".equals(bind.type)) {
							tvWeiboName.setText(bind.nickname);
							tvBindWeibo.setText(R.string.unbind);
							ivWeibo
									.setBackgroundResource(R.drawable.icon_weibo_sel);
							isBindWeibo = true;
						}
						if ("qq".equals(bind.type)) {
							tvQQName.setText(bind.nickname);
							tvBindQQ.setText(R.string.unbind);
							ivQQ.setBackgroundResource(R.drawable.icon_qq_sel);
							isBindQQ = true;
						}
						if ("weChat".equals(bind.type)) {
							tvWeixinName.setText(bind.nickname);
							tvBindWeixin.setText(R.string.unbind);
							ivWeixin
									.setBackgroundResource(R.drawable.icon_weixin_sel);
							isBindWeixin = true;
						}
					}
				}
			} else {
				showToast(entity.message);
			}
		} else if (EldaZoRes.REQ_METHOD_MEMBER_THIRD_BINDING == requestId) {
			BaseEntity entity = (BaseEntity) result;
			if (200 == entity.code) {
				getBindList(true);
			} else {
				showToast(entity.message);
			}
		} else if (EldaZoRes.REQ_METHOD_MEMBER_THIRD_UNBINDING == requestId) {
			BaseEntity entity = (BaseEntity) result;
			if (200 == entity.code) {
				getBindList(true);
			} else {
				showToast(entity.message);
			}
		}
		super.onReqResponse(result, requestId);
	}

	private void initView() {

	}

	/**
	 * The back button and all three rows share this activity's onClick.
	 */
	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.llWeibo).setOnClickListener(this);
		findViewById(R.id.llQQ).setOnClickListener(this);
		findViewById(R.id.llWeixin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		//微博
		case R.id.llWeibo:
			mType = "sina";
			if (isBindWeibo) {
				doUnBind(mType);
			} else {
				loginThird(SinaWeibo.NAME);
			}
			break;
		//腾讯
		case R.id.llQQ:
			mType = "qq";
			if (isBindQQ) {
				doUnBind(mType);
			} else {
				loginThird(QQ.NAME);
			}
			break;
		//微信
		case R.id.llWeixin:
			mType = "weChat";
			if (isBindWeixin) {
				doUnBind(mType);
			} else {
				loginThird(Wechat.NAME);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 第三方登录
	 * @param str
	 */
	private void loginThird(String str) {
		// Loading is shown here and hidden on error or cancel; on success it stays visible until
		// the bind response arrives.
		showLoading();
		Platform plat = ShareSDK.getPlatform(str);
		plat.setPlatformActionListener(new PlatformActionListener() {
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				EldaZoLog.d(tag, "onError");
				disLoading();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				EldaZoLog.d(tag, "onComplete");
				EldaZoLog.d(tag, "res = " + hashMap);
				// Only the user-info action carries the id and name needed for binding; other
				// completions just clear the account.
				if (action == Platform.ACTION_USER_INFOR) {
					PlatformDb platDB = platform.getDb(); // 获取数平台数据DB
					// 通过DB获取各种数据
					EldaZoLog.d(tag, "platDB.getUserId() = "
							+ platDB.getUserId());
					mUUID = platDB.getUserId();
					mNickname = platDB.getUserName().trim();
					EldaZoLog.d(tag, "mNickName = " + mNickname);
					// Hands off to mHandler, which runs doBind on the main thread, because the
					// handler field is created when the activity is constructed there.
					mHandler.sendEmptyMessage(0);
				}
				// Clearing the platform account after each completion makes a later tap ask the
				// platform again instead of reusing a stored login.
				platform.removeAccount(true);
			}

			@Override
			public void onCancel(Platform platform, int i) {
				EldaZoLog.d(tag, "onCancel");
				disLoading();
			}
		});
		// authorize与showUser单独调用一个即可
		plat.showUser(null);

	}
	
	/**
	 * Only what == 0 is handled, and it reads the values the login callback stored just before
	 * sending it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				doBind(mUUID, mType, mNickname);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 绑定
	 * @param uuid
	 * @param type
	 * @param nickname
	 */
	private void doBind(String uuid, String type, String nickname) {
		// 拼装参数
		mParams.clear();
		// The same values go into maps, which is signed, and into mParams, which is sent, so the
		// two must stay in sync. For example, type "qq" with nickname "Tom" appears in both.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("uuid", uuid);
		maps.put("type", type);
		maps.put("nickname", nickname);
		mParams.put("uuid", uuid);
		mParams.put("type", type);
		mParams.put("nickname", nickname);
		// 发送请求
		sendRequest(EldaZoRes.REQ_METHOD_MEMBER_THIRD_BINDING, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(maps), false);
	}
	
	/**
	 * 解绑
	 * @param type
	 */
	private void doUnBind(String type) {
		// Unbinding needs only the type; the server works out which account to remove.
		mParams.clear();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("type", type);
		mParams.put("type", type);
		sendRequest(EldaZoRes.REQ_METHOD_MEMBER_THIRD_UNBINDING, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(maps), false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The TCAgent resume and pause calls are paired so the analytics session covers only the
		// time this screen is visible.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}
}
