package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.common.ShareUtil;
import com.eldazo.sns.entity.Country;
import com.eldazo.sns.entity.LoginEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.http.RequestParams;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends EldazoBaseActivity implements
		View.OnClickListener {

	private final String tag = "LoginActivity";
	private TextView tvQQ, tvWeixin, tvWeibo, tvLogin, tvCountryName;
	private EditText etUserName, etPassword, etCountryCode;
	private String mUsername;
	private String mPassword;
	private LinearLayout llCountry;
	private CheckBox cbPassword;
	private ImageView ivCountrylist;
	private final int REGISTER = 2;
	private final int FIND_PASSWORD = 3;
	private final int REGISTER_STEP3 = 4;
	private final int LOGIN_THIRD = 5;
	private final int LOGIN_ELDAZO = 6;
	private final int GET_COUNTRY = 7;
	private String resID;
	private LoginEntity mResp;
	private String userNameEldazo;
	private String mCountryCode;
	private String mUUID;
	private String mNickname;
	private String mThirdType;
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 第三方授权完成
				doLoginThird(mUUID, mThirdType, mNickname, "", "");
				break;
			}
		};
	};

	public static Intent getExterDataIntent(Context context, String username,
                                            String password) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("username", username);
		intent.putExtra("password", password);
		return intent;
	}

	private void getExterData() {
		Intent intent = getIntent();
		mUsername = intent.getStringExtra("username");
		mPassword = intent.getStringExtra("password");
		if (!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mPassword)) {
			doLogin(mUsername, mPassword, EldaZoApp.AREA_CODE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		resID = EldaZoApp.resId;
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	private void findView() {
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		cbPassword = (CheckBox) findViewById(R.id.cbPassword);
		tvQQ = (TextView) findViewById(R.id.tvQQ);
		tvWeixin = (TextView) findViewById(R.id.tvWeixin);
		tvWeibo = (TextView) findViewById(R.id.tvWeibo);
		tvLogin = (TextView) findViewById(R.id.tvLogin);
		ivCountrylist = (ImageView) findViewById(R.id.iv_country_list);
		llCountry = (LinearLayout) findViewById(R.id.ll_country);
		etCountryCode = (EditText) findViewById(R.id.etCountryCode);
		tvCountryName = (TextView) findViewById(R.id.tvCountryName);
	}

	private void initData() {
		ShareUtil.getInstance(this);
	}

	private void initView() {
		String username = MySharedPreferencesMgr.getString("username", "");
		String password = MySharedPreferencesMgr.getString("password", "");
		etUserName.setText(username);
		etPassword.setText(password);
	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		findViewById(R.id.tvFindPassword).setOnClickListener(this);
		findViewById(R.id.llMain).setOnClickListener(this);
		tvQQ.setOnClickListener(this);
		tvWeixin.setOnClickListener(this);
		tvWeibo.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		ivCountrylist.setOnClickListener(this);
		llCountry.setOnClickListener(this);
		cbPassword
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						EldaZoLog.d(tag, "isChecked = " + isChecked);
						if (isChecked) {
							etPassword.setInputType(InputType.TYPE_CLASS_TEXT
									| InputType.TYPE_TEXT_VARIATION_PASSWORD);
						} else {
							etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
						}
					}
				});
		etCountryCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String code = etCountryCode.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showToast("国家代码不能为空");
					tvCountryName.setText("从列表中选择");
					return;
				} else {
					if (EldaZoApp.countrys != null
							&& EldaZoApp.countrys.size() > 0) {
						for (Country country : EldaZoApp.countrys) {
							if (code.equals(country.area_code)) {
								tvCountryName.setText(country.country);
								return;
							} else {
								tvCountryName.setText("国家代码无效");
							}
						}
					}
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:// 返回键
			EldaZoApp.returnHome();
			break;
		case R.id.llMain:
			CommUtil.hideSoftInput(this, etPassword);
			break;
		case R.id.btnRight:// 注册
			hideSoft(etPassword);
			Intent intent = new Intent(this, RegisterActivity.class);
			myStartActivityForResult(intent, REGISTER, false);
			break;
		case R.id.ll_country:// 国家列表
			Intent intent2 = new Intent(this, CountryListActivity.class);
			myStartActivityForResult(intent2, GET_COUNTRY, false);
			break;
		case R.id.tvLogin:// 登录
			mUsername = CommUtil.removeAllSpace(etUserName.getText().toString()
					.trim());
			mPassword = etPassword.getText().toString().trim();
			if (TextUtils.isEmpty(mUsername)) {
				showToast(getString(R.string.error_login_username_null));
				return;
			}
			if (TextUtils.isEmpty(mPassword)) {
				showToast(getString(R.string.error_login_password_null));
				return;
			}

			mCountryCode = etCountryCode.getText().toString().trim();
			if (!mCountryCode.equals("86")) {
				userNameEldazo = "00" + mCountryCode;
				userNameEldazo = userNameEldazo + mUsername;
			} else {
				userNameEldazo = mUsername;
			}

			doLogin(mUsername, mPassword, etCountryCode.getText().toString()
					.trim());
			break;
		case R.id.tvFindPassword:// 忘记密码
			CommUtil.hideSoftInput(this, etPassword);
			Intent intent1 = new Intent(this, FindPasswordStep1Activity.class);
			myStartActivityForResult(intent1, FIND_PASSWORD, false);
			break;
		case R.id.tvQQ:// QQ登录
			mThirdType = "qq";
			loginThird(QQ.NAME);
			break;
		case R.id.tvWeixin:// 微信登录
			mThirdType = "weChat";
			loginThird(Wechat.NAME);
			break;
		case R.id.tvWeibo:// 微博登录
			mThirdType = "sina";
			loginThird(SinaWeibo.NAME);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			EldaZoApp.returnHome();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void doLogin(String username, String password, String area_code) {
		mUsername = username;
		mPassword = password;
		RequestParams mParams = new RequestParams();
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", username);
		map.put("password", password);
		map.put("phone_type", "0");
		map.put("device_token", resID);
		map.put("area_code", area_code);
		mParams.put("username", username);
		mParams.put("password", password);
		mParams.put("phone_type", "0");
		mParams.put("device_token", resID);
		mParams.put("area_code", area_code);
		sendRequest(EldaZoRes.REQ_METHOD_MEMBER_LOGIN, mParams, new EldazoHttpHandler(
				this), RequestUtils.getRequestSign(map));
	}

	private void doLoginThird(String uuid, String type, String nickname,
			String mobile, String password) {
		RequestParams mParams = new RequestParams();
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("uuid", uuid);
		map.put("type", type);
		map.put("nickname", nickname);
		map.put("mobile", mobile);
		map.put("password", password);
		map.put("phone_type", "0");
		map.put("device_token", resID);
		map.put("area_code", etCountryCode.getText().toString().trim());
		mParams.put("uuid", uuid);
		mParams.put("type", type);
		mParams.put("nickname", nickname);
		mParams.put("mobile", mobile);
		mParams.put("password", password);
		mParams.put("phone_type", "0");
		mParams.put("device_token", resID);
		mParams.put("area_code", etCountryCode.getText().toString().trim());
		sendRequest(EldaZoRes.REQ_METHOD_MEMBER_THIRD_LOGIN, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map), false);
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		EldaZoLog.d(tag, "onReqResponse");
		if (!isFail(obj)) {
			if (EldaZoRes.REQ_METHOD_MEMBER_LOGIN == methodId) {
				LoginEntity resp = (LoginEntity) obj;
				showToast(resp.message);
				if (resp.code == 200) {
					EldaZoApp.mUserInfo = resp.data;
					// save userinfo to application
					EldaZoApp.mUserInfo = resp.data;
					mResp = resp;
					MySharedPreferencesMgr.setString("username", mUsername);
					MySharedPreferencesMgr
							.setString("countrycode", mCountryCode);
					MySharedPreferencesMgr.setString("password", mPassword);
					MySharedPreferencesMgr.setString("login_name",
							resp.data.login_name);
					goTo();
				}
			} else if (EldaZoRes.REQ_METHOD_MEMBER_THIRD_LOGIN == methodId) {
				EldaZoLog.d(tag, "REQ_METHOD_MEMBER_THIRD_LOGIN");
				disLoading();
				LoginEntity resp = (LoginEntity) obj;
				if (resp.code == 200) {
					EldaZoApp.mUserInfo = resp.data;
					mResp = resp;
					MySharedPreferencesMgr.setString("login_name",
							resp.data.login_name);
					goTo();
				} else {
					Intent intent = BindMobileStep1Activity.getExterDataIntent(
							this, 1);
					myStartActivityForResult(intent, LOGIN_THIRD, false);
				}
			}
		}
	}

	private void goTo() {
		Intent intent;
		if (TextUtils.isEmpty(mResp.data.mobile)) {
			// 如果手机号码为空，则表明是新用户，
			// 这时要调用关联手机号码界面帮助用户关联手机号码
			// 同时要确保离线存储的用户信息被清除
			DBControl.getInstance(this).deleteOfflineUserinfo();
			intent = BindMobileStep1Activity.getExterDataIntent(this, 0);
			myStartActivityForResult(intent, LOGIN_ELDAZO, false);
		} else if (TextUtils.isEmpty(mResp.data.nickname)) {
			intent = RegisterStep3Activity.getExterDataIntent(this, "0");
			myStartActivityForResult(intent, REGISTER_STEP3, false);
		} else {
			intent = new Intent(this, HomeActivity.class);
			myStartActivity(intent, true);
		}
	}

	private void initLoginThird() {
		showLoading();
		tvQQ.setClickable(false);
		tvWeixin.setClickable(false);
		tvWeibo.setClickable(false);
		tvLogin.setClickable(false);
	}

	private void loginThird(String name) {
		Platform plat = ShareSDK.getPlatform(name);
		plat.removeAccount(true);
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform platform, int action,
					Throwable throwable) {
				EldaZoLog.d(tag, "onError");
				tvQQ.setClickable(true);
				tvWeixin.setClickable(true);
				tvWeibo.setClickable(true);
				tvLogin.setClickable(true);
				showToast("登录失败");
				disLoading();
			}

			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> res) {
				EldaZoLog.d(tag, "onComplete");
				EldaZoLog.d(tag, "res = " + res);
				tvQQ.setClickable(true);
				tvWeixin.setClickable(true);
				tvWeibo.setClickable(true);
				tvLogin.setClickable(true);
				if (action == 8) {// 获取用户信息
					PlatformDb platDB = platform.getDb();
					EldaZoLog.d(tag, "platDB.getUserId() = " + platDB.getUserId());
					// 获取到的用户ID
					String userID = platDB.getUserId();
					// 获取到的用户昵称
					String mNickName = platDB.getUserName().trim();
					EldaZoLog.d(tag, "mNickName = " + mNickName);
					mUUID = userID;
					mNickname = mNickName;
					mHandler.sendEmptyMessage(0);
				}
				platform.removeAccount(true);
			}

			@Override
			public void onCancel(Platform platform, int action) {
				EldaZoLog.d(tag, "onCancel");
				tvQQ.setClickable(true);
				tvWeixin.setClickable(true);
				tvWeibo.setClickable(true);
				tvLogin.setClickable(true);
				showToast("登录失败");
				disLoading();
			}
		});
		plat.showUser(null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			if (requestCode == FIND_PASSWORD)// 从找回密码返回，保存到用户名和密码
			{
				setData(intent);
			} else if (requestCode == REGISTER) {// 从注册返回，保存到用户名和密码,同时跳转到注册第三步
				setData(intent);
				Intent intent1 = RegisterStep3Activity.getExterDataIntent(this,
						"0");
				EldaZoLog.d(tag, "REGISTER");
				myStartActivityForResult(intent1, REGISTER_STEP3, false);
			} else if (requestCode == REGISTER_STEP3) {// 注册成功，重新登录
				doLogin(
						MySharedPreferencesMgr.getString("username", ""),
						MySharedPreferencesMgr.getString("password", ""),
						etCountryCode.getText().toString().trim());
			} else if (requestCode == LOGIN_THIRD) {// 关联手机号码成功，重新进行第三方登录
				EldaZoLog.d(tag, "LOGIN_THIRD");
				String mobile = intent.getStringExtra("mobile");
				String password = intent.getStringExtra("password");
				doLoginThird(mUUID, mThirdType, mNickname, mobile, password);
			} else if (requestCode == LOGIN_ELDAZO) {// 关联手机号码成功，跳转到注册第三步
				Intent intent1 = RegisterStep3Activity.getExterDataIntent(this,
						"0");
				EldaZoLog.d(tag, "REGISTER");
				myStartActivityForResult(intent1, REGISTER_STEP3, false);
			} else if (requestCode == GET_COUNTRY) {
				String code = intent.getStringExtra("area_code");
				String country = intent.getStringExtra("country");
				if (country != null & code != null) {
					tvCountryName.setText(country);
					etCountryCode.setText(code);
				}
			}
		} else {// 关联手机号码未完成，删除用户信息
			if (requestCode == LOGIN_ELDAZO) {
				EldaZoApp.mUserInfo.member_id = "";
				EldaZoApp.mUserInfo = null;
				DBControl.getInstance(this).deleteOfflineUserinfo();
				MySharedPreferencesMgr.setString("member_id", "");
			}
		}

	}

	private void setData(Intent intent) {
		String mobile = intent.getStringExtra("mobile");
		String password = intent.getStringExtra("password");
		etUserName.setText(mobile);
		etPassword.setText(password);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}


}
