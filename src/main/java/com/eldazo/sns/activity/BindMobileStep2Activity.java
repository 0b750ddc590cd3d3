/*
 * Second step of binding a phone number. It asks the server to send a verification code to the
 * number from step one, keeps the code the server returns, and compares the user's entry against
 * it. A matching code either completes the change of binding through a server check (origin 0) or
 * opens step three to collect a password for registration. A 120-second countdown on the resend
 * button runs on a Timer whose ticks are forwarded to mHandler, which updates the button and
 * unlocks it at zero. Results from step three are passed straight back to this screen's caller.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MobileCodeEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * @ClassName: BindMobileStep2Activity 
 * @Description: 绑定手机号码
 *
 */
public class BindMobileStep2Activity extends EldazoBaseActivity implements View.OnClickListener{
	private final String tag = "BindMobileStep2Activity";
	private static final int GET_CODE = 1;
	/**
	 * Countdown length in ticks; with one tick per second it is also the resend delay in seconds.
	 */
	private final int TIME_DEFAULE = 120;
	private int time = TIME_DEFAULE;
	private Timer mTimer;
	private TimerTask mTask;

	/** 从哪个界面跳转过来的 */
	private int mFrom;
	private String mMobile;
	private String mCode;//发送验证码，服务器返回的验证码，用于验证
	/**
	 * Records which operation was sent last, "send" or "check". onReqResponse reads it to tell the
	 * two replies apart, since both use the same method id, so it must be set before sendRequest.
	 */
	private String mOP;
	public static Intent getExterDataIntent(Context mContext, String mobile, int mFrom) {
		Intent intent = new Intent(mContext, BindMobileStep2Activity.class);
		intent.putExtra("mobile", mobile);
		intent.putExtra("from", mFrom);
		return intent;
	}

	private void getExterData() {
		Intent intent = getIntent();
		mMobile = intent.getStringExtra("mobile");
		mFrom = intent.getIntExtra("from", 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile_step2);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}
	private TextView tvSendCode;
	private EditText etCode;
	private void findView() {
		etCode = (EditText)findViewById(R.id.etCode);
		tvSendCode = (TextView)findViewById(R.id.tvSendCode);
	}

	private void initData() {
		// The code is requested as soon as the screen opens, and the countdown starts at the same
		// moment so the resend button stays locked for the full delay.
		doSendCode(mMobile);//首次进来，发送验证码
		cancelTimer();
		initTimer();
	}

	private void initView() {
	}

	private void setListener() {
		findViewById(R.id.llMain).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.tvNext).setOnClickListener(this);
		tvSendCode.setOnClickListener(this);
		// The resend button starts disabled; only the handler re-enables it when the countdown
		// runs out.
		tvSendCode.setClickable(false);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			CommUtil.hideSoftInput(this, etCode);
			myFinish();
			break;
		case R.id.llMain:
			CommUtil.hideSoftInput(this, etCode);
			break;
		case R.id.tvSendCode:{
			//重新发送，定时器
			tvSendCode.setClickable(false);
			// The old timer is cancelled before a new one starts, so only one task ticks and time
			// is reset to the full count.
			cancelTimer();
			initTimer();
			showToast(getString(R.string.send_code));
			doSendCode(mMobile);
		}
		break;
		case R.id.tvNext: {
			CommUtil.hideSoftInput(this, etCode);
			String code = etCode.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast(getString(R.string.error_login_code_null));
			} else {
				// A null mCode, before the send reply has arrived, never equals the entered text,
				// so the user sees the wrong-code message.
				if (code.equals(mCode)) {
					if (mFrom == 0) {//修改绑定手机号码
						doCheckCode(mMobile, mCode);
					} else {//手机注册，到下一个界面，填密码，待注册
						Intent intent = BindMobileStep3Activity.getExterDataIntent(this, mMobile);
						myStartActivityForResult(intent, 0, false);
					}
				} else {
					showToast(getString(R.string.error_login_code));
				}
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 * @param mobile
	 */
	private void doSendCode(String mobile) {
		mOP = "send";
		mParams.clear();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", mobile);
		maps.put("op", mOP);
		mParams.put("mobile", mobile);
		mParams.put("op", mOP);
		sendRequest(EldaZoRes.REQ_METHOD_BAND_PHONE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(maps));
	}
	private void doCheckCode(String mobile, String code) {
		mOP = "check";
		mParams.clear();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", mobile);
		maps.put("code", code);
		maps.put("op", mOP);
		mParams.put("mobile", mobile);
		mParams.put("code", code);
		mParams.put("op", mOP);
		sendRequest(EldaZoRes.REQ_METHOD_BAND_PHONE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(maps));
	}
	@Override
	public void onReqResponse(Object obj, int methodID) {
		super.onReqResponse(obj, methodID);
		if (isFail(obj)) {
		} else {
			if (EldaZoRes.REQ_METHOD_BAND_PHONE == methodID) {
				MobileCodeEntity entity = (MobileCodeEntity) obj;
				if (entity.code == 200) {
					// A reply with any code other than 200 is ignored silently, leaving the stored
					// code unchanged.
					if (mOP.equals("send")) {
						mCode = entity.data;
					} else if (mOP.equals("check")) {//修改绑定手机号码成功
						setResult(RESULT_OK);
						myFinish();
					}
				}
			}
		}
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
	private void initTimer() {
		tvSendCode.setBackgroundResource(R.drawable.bg_validation_gray);
		tvSendCode.setTextColor(getResources().getColor(R.color.white));
		mTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.sendEmptyMessage(GET_CODE);
			}
		};
		// A daemon timer, so it does not keep the process alive. Its ticks run on the timer's own
		// thread, which is why they only post GET_CODE instead of touching the view.
		mTimer = new Timer(true);
		// The first tick fires at once, then one every 1000 ms.
		mTimer.schedule(mTask, 0, 1000);
	}
	
	

	private void cancelTimer() {
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		time = TIME_DEFAULE;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			myFinish();
		}
	}
	/**
	 * Created with the activity on the main thread, so the button updates below run on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case GET_CODE: {
				// Trace: the first tick shows 120 and lowers time to 119. After 120 ticks time is
				// 0, and the 121st tick, about two minutes in, stops the timer and restores the
				// clickable send button.
				if (time != 0) {
					tvSendCode.setText(String.format(getString(R.string.send_code_again), time));
					--time;
				} else {
					cancelTimer();
					tvSendCode.setText(R.string.send_code);
					tvSendCode.setClickable(true);
					tvSendCode.setBackgroundResource(R.drawable.bg_validation);
					tvSendCode.setTextColor(getResources().getColor(R.color.text_hint));
				}
				break;
			}
			default:
				break;
			}

		};
	};
}
