/*
 * First step of changing the password: the user types the current password, and it is sent
 * together with the stored login name to a server check. On code 200 the screen opens step two and
 * passes the checked old password along in the intent. A checkbox switches the field between
 * masked and plain text.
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
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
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
public class UpdatePasswordStep1Activity extends EldazoBaseActivity {

	private EditText et_password_old;

	/**
	 * Kept from the last click so the response handler can forward the exact value that was
	 * checked.
	 */
	private String old_password;

	private CheckBox cbPassword;

	public static Intent getExterDataIntent(Context context) {
		Intent intent = new Intent(context, UpdatePasswordStep1Activity.class);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_update_password_step1);

		et_password_old = (EditText) UpdatePasswordStep1Activity.this
				.findViewById(R.id.etpasswordold);
		
		cbPassword = (CheckBox) findViewById(R.id.cbPassword);
		
		initListener();

	}

	private void initListener() {

		// Registers next_step so that its clicks reach treatClickEvent.
		setOnClickListener(R.id.next_step);
		
		cbPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Checked means the text is masked, and unchecked shows the password as plain
				// text.
				if(isChecked) {
					et_password_old.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					et_password_old.setInputType(InputType.TYPE_CLASS_TEXT);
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
		// The emptiness test runs on the trimmed text for every click id before the switch, so
		// input of only spaces gets the empty-password toast.
		old_password = et_password_old.getText().toString().trim();
		if (!"".equals(old_password)) {
			switch (id) {
			case R.id.next_step:
				sendCheck(old_password);

				break;
			default:
				break;
			}
		} else {
			Toast.makeText(this.getApplicationContext(), "密码不能为空", Toast.LENGTH_SHORT).show();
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
	public void onReqResponse(Object result, int requestId) {
		super.onReqResponse(result, requestId);
		if (isFail(result)) {
			return;
		}

		if (EldaZoRes.REQ_METHOD_CHECK_OLD_PASSWORD == requestId) {
			BaseEntity entity = (BaseEntity) result;
			// The server message is shown for both success and failure; only code 200 moves on.
			showToast(entity.message);
			if (200 == entity.code) {
				Intent intent = UpdatePasswordStep2Activity.getExterDataIntent(
						UpdatePasswordStep1Activity.this, old_password);
				myStartActivity(intent, false);

			}
		}
	}

	private void sendCheck(String old_password) {
		mParams.clear();
		Map<String, String> maps = new HashMap<String, String>();
		// The username comes from the "login_name" preference and defaults to "" if it is missing;
		// the same two keys are written to the signed map and to the sent parameters.
		String username = MySharedPreferencesMgr.getString(
				"login_name", "");
		maps.put("username", username);
		maps.put("old_password", old_password);
		mParams.put("username", username);
		mParams.put("old_password", old_password);
		sendRequest(EldaZoRes.REQ_METHOD_CHECK_OLD_PASSWORD, mParams,
				new EldazoHttpHandler(this), RequestUtils.getRequestSign(maps), false);

	}

}
