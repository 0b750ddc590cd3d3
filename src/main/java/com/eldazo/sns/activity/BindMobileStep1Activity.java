/*
 * First step of binding a phone number. It reads the typed number, checks its format, and asks the
 * server whether the number is still free. On success it opens step two with the number and the
 * caller's origin code. The origin code arrives as the "from" extra built by getExterDataIntent
 * and is passed along unchanged. When a later step finishes with RESULT_OK, onActivityResult
 * copies that result and its data to this screen's caller and closes, so the whole chain reports
 * back to whoever started step one.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: BindMobileStep1Activity 
 * @Description: 绑定手机号码
 *
 */
public class BindMobileStep1Activity extends EldazoBaseActivity implements View.OnClickListener{
	private final String tag = "BindMobileStep1Activity";
	/** 从哪个界面跳转过来的 */
	private int mFrom;
	/**
	 * Trimmed number from the last send attempt, kept so the asynchronous server reply can hand it
	 * to the next step without re-reading the field.
	 */
	private String mMobile;
	
	public static Intent getExterDataIntent(Context mContext, int mFrom) {
		Intent intent = new Intent(mContext, BindMobileStep1Activity.class);
		intent.putExtra("from", mFrom);
		return intent;
	}

	private void getExterData() {
		Intent intent = getIntent();
		// A missing extra gives 0, which step two treats as the change-binding path rather than
		// registration.
		mFrom = intent.getIntExtra("from", 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile_step1);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}
	private TextView tvSendCode;
	private EditText etMobile;
	private void findView() {
		tvSendCode = (TextView)findViewById(R.id.tvSendCode);
		etMobile = (EditText)findViewById(R.id.etMobile);
	}

	private void initData() {

	}

	private void initView() {

	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		// Tapping the background container only dismisses the keyboard.
		findViewById(R.id.llMain).setOnClickListener(this);
		tvSendCode.setOnClickListener(this);
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack://返回
			CommUtil.hideSoftInput(this, etMobile);
			myFinish();
			break;
		case R.id.llMain:
			CommUtil.hideSoftInput(this, etMobile);
			break;
		case R.id.tvSendCode: {//发送验证码
			CommUtil.hideSoftInput(this, etMobile);
			mMobile = etMobile.getText().toString().trim();
			if (TextUtils.isEmpty(mMobile)) {
				showToast(getString(R.string.hint_enter_mobile));
			} else {
				// Empty input is rejected before the format check, so only a number that passes
				// CommUtil.matcherPhone reaches the server.
				if (CommUtil.matcherPhone(mMobile)) {
					doCheckMobileRegister(mMobile);
				} else {
					showToast(getString(R.string.error_login_phone));
				}
			}
		}
			break;
		default:
			break;
		}
	}

	private void doCheckMobileRegister(String mobile) {
		// mParams is shared by every request this screen sends, so it is cleared first; the
		// separate maps copy holds the same key and value and is what the request signature is
		// computed from.
		mParams.clear();
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", mobile);
		mParams.put("mobile", mobile);
		sendRequest(EldaZoRes.REQ_METHOD_CHECK_MOBILE_REGISTER, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(maps));
	}
	@Override
	public void onReqResponse(Object obj, int methodID) {
		super.onReqResponse(obj, methodID);
		if (isFail(obj)) {
			EldaZoLog.d(tag, "isFail");
		} else {
			// Only the reply to the registration check is handled here. Code 200 moves on to step
			// two; any other code shows the server's message and keeps the user on this screen.
			if (EldaZoRes.REQ_METHOD_CHECK_MOBILE_REGISTER == methodID) {
				BaseEntity entity = (BaseEntity) obj;
				if (entity.code == 200) {//校验通过，可以使用的号码
					Intent intent = BindMobileStep2Activity.getExterDataIntent(this,mMobile, mFrom);
					myStartActivityForResult(intent, 0, false);
				} else {//已经注册
					showToast(entity.message);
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
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		EldaZoLog.d(tag, "onActivityResult");
		// Any other result code, such as the user backing out of step two, leaves this screen open
		// so another number can be tried.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			myFinish();
		}
	}
}
