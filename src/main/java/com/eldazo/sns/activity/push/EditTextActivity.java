/*
 * Collects a line of free text and returns it to the caller under description with result code 0.
 * Done refuses empty input with a toast, and back closes without setting a result. onDestroy
 * toggles the soft keyboard whenever the input method manager reports itself active.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.tendcloud.tenddata.TCAgent;

public class EditTextActivity extends EldazoBaseActivity {
	private EditText ed_label;

	public static Intent getExterDataIntent(Context context) {
		Intent intent = new Intent(context, EditTextActivity.class);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_edit_text);
		initView();
		initListener();
	}

	private void initView() {
		ed_label = (EditText) findViewById(R.id.ed_label);
	}

	private void initListener() {
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_done);
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back: {
			myFinish();
			break;
		}
		case R.id.btn_done: {
			String src = ed_label.getText().toString();
			// Only the length is checked, so text made only of spaces is accepted and returned as
			// typed.
			if (src != null && src.length() > 0) {
				Intent mIntent = new Intent();
				mIntent.putExtra("description", src);
				setResult(0, mIntent);
				myFinish();
			} else {
				showToast("请输入内容");
			}
			break;
		}
		}
	}

	@Override
	public void onReqResponse(Object result, int method) {
		super.onReqResponse(result, method);
		if (isFail(result)) {
			return;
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
	protected void onDestroy() {
		super.onDestroy();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);    
		if (imm.isActive()) {    
			// toggleSoftInput switches the keyboard's current state rather than only hiding it.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);      
		}   
	}
}
