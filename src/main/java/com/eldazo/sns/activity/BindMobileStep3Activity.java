/*
 * Last step of phone registration: it collects a password and returns it together with the mobile
 * number as this screen's result. No request is made here. The caller receives the extras "mobile"
 * and "password" with RESULT_OK, and backing out sets no result in this class.
 */
package com.eldazo.sns.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.tendcloud.tenddata.TCAgent;

/**
 * @ClassName: BindMobileStep3Activity
 * @Description: 绑定手机号码
 * 
 */
public class BindMobileStep3Activity extends EldazoBaseActivity implements View.OnClickListener {
	private final String tag = "BindMobileStep3Activity";

	/**
	 * Number confirmed in step two, passed through unchanged to the result.
	 */
	private String mMobile;
	private String mPassword;

	public static Intent getExterDataIntent(Context mContext, String mobile) {
		Intent intent = new Intent(mContext, BindMobileStep3Activity.class);
		intent.putExtra("mobile", mobile);
		return intent;
	}

	private void getExterData() {
		Intent intent = getIntent();
		mMobile = intent.getStringExtra("mobile");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_mobile_step3);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	private EditText etPassword;
	private CheckBox cbPassword;

	private void findView() {
		etPassword = (EditText) findViewById(R.id.etPassword);
		cbPassword = (CheckBox) findViewById(R.id.cbPassword);
	}

	private void initData() {

	}

	private void initView() {

	}

	private void setListener() {
		findViewById(R.id.llMain).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.tvNext).setOnClickListener(this);
		// Checked makes the field a password field that hides the text; unchecked shows it as
		// plain text. setInputType replaces the whole type, so other flags set in the layout do
		// not survive a toggle.
		cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				EldaZoLog.d(tag, "isChecked = " + isChecked);
				if (isChecked) {
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			CommUtil.hideSoftInput(this, etPassword);
			myFinish();
			break;
		case R.id.llMain:
			CommUtil.hideSoftInput(this, etPassword);
			break;
		case R.id.tvNext: {
			CommUtil.hideSoftInput(this, etPassword);
			mPassword = etPassword.getText().toString().trim();
			// The password is trimmed before the empty check, so input made only of spaces is
			// rejected and surrounding spaces never reach the result.
			if (TextUtils.isEmpty(mPassword)) {
				showToast(getString(R.string.error_login_password_null));
			} else {
				Intent intent = new Intent();
				intent.putExtra("mobile", mMobile);
				intent.putExtra("password", mPassword);
				// This result travels back through step two and step one, which each copy it to
				// their own caller on RESULT_OK.
				setResult(RESULT_OK, intent);
				myFinish();
			}
		}
			break;
		default:
			break;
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

}
