/*
 * Second step of changing the password: it takes the old password from the "old_password" intent
 * extra and checks the new one with CommUtil.matcherPassword. It then sends the user's mobile as
 * username, together with the old and new passwords, to the update request. On code 200 it saves
 * the new password under the "password" preference and opens HomeActivity.
 */
package com.eldazo.sns.activity.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码
 */
public class UpdatePasswordStep2Activity extends EldazoBaseActivity {

	private EditText new_password;

	/**
	 * Re-read from the intent on every click instead of being stored once in onCreate.
	 */
	private String oldpwd;

	private String new_pwd;

	private CheckBox cbPassword;

	/**
	 * The extra key must match the one read in treatClickEvent, or oldpwd would be null.
	 */
	public static Intent getExterDataIntent(Context context, String old_password) {
		Intent intent = new Intent(context, UpdatePasswordStep2Activity.class);
		intent.putExtra("old_password", old_password);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_update_password_step2);
		
		new_password = (EditText) UpdatePasswordStep2Activity.this
				.findViewById(R.id.etpasswordnew);
		
		cbPassword = (CheckBox) findViewById(R.id.cbPassword);
		
		initListener();

	}

	private void initListener() {

		setOnClickListener(R.id.tvcommit);
		
		cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked) {
					new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					new_password.setInputType(InputType.TYPE_CLASS_TEXT);
				}
			}
		});
	}

	public void back(View view) {
		myFinish();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		oldpwd = getIntent().getStringExtra("old_password");
		new_pwd = new_password.getText().toString().trim();
		// An empty trimmed input gets its own toast before any format check is made.
		if (!"".equals(new_pwd)) {
			switch (id) {
			case R.id.tvcommit:
				// If the password fails matcherPassword, a toast asking for 6 to 16 characters is
				// shown and no request is sent.
				if (CommUtil.matcherPassword(new_password.getText()
						.toString())) {
					// 拼装参数
					mParams.clear();
					Map<String, String> maps = new HashMap<String, String>();
					// Here the username is the mobile from the in-memory user info, while step one
					// took it from the "login_name" preference.
					maps.put("username", EldaZoApp.mUserInfo.mobile);
					maps.put("old_password", oldpwd);
					maps.put("new_password", new_pwd);
					mParams.put("username", EldaZoApp.mUserInfo.mobile);
					mParams.put("old_password", oldpwd);
					mParams.put("new_password", new_pwd);
					// 发送请求
					sendRequest(EldaZoRes.REQ_METHOD_UPDATE_PASSWORD, mParams,
							new EldazoHttpHandler(this),
							RequestUtils.getRequestSign(maps));
				} else {
					showToast("请输入6-16位数的密码");
				}

				break;
			default:
				break;
			}
		} else {
			showToast("密码不能为空");
		}

	}

	@Override
	public void onReqResponse(Object result, int requestId) {
		super.onReqResponse(result, requestId);
		if (isFail(result)) {
			return;
		}

		if (EldaZoRes.REQ_METHOD_UPDATE_PASSWORD == requestId) {
			// 密码修改
			BaseEntity entity = (BaseEntity) result;
			// The server message is toasted first, and on success a second fixed success toast
			// follows.
			showToast(entity.message);
			if (200 == entity.code) {
				// The saved password is updated so the stored credentials match the server after
				// the change.
				MySharedPreferencesMgr.setString(
						"password", new_pwd);
				Toast.makeText(UpdatePasswordStep2Activity.this
						.getApplicationContext(), "恭喜你,修改成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this.getApplicationContext(),
						HomeActivity.class);
				myStartActivity(intent, true);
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

}
