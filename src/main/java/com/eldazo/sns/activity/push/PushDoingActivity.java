/*
 * Composes a text post for a photo prepared before this screen opens and publishes it in two
 * requests. The preview bitmap comes from PhotoManager, while the file at the "path" extra is what
 * gets uploaded. The "myX", "myY" and "labelInfo" extras are kept for the second request. When the
 * right button is pressed with non-empty text, doUploadImage sends the file. On a 200 upload
 * reply, onReqResponse calls doSendBeing with the first returned half_path, and a 200 reply to
 * that request closes the screen.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.UploadImageEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.http.RequestParams;
import com.eldazo.sns.manager.PhotoManager;
import com.eldazo.sns.view.MyFamilyBottom;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the draft between the two requests: content is captured on send and read again when the
 * upload reply arrives.
 */
public class PushDoingActivity extends EldazoBaseActivity {

	/**
	 * File path handed to doUploadImage when the post is sent.
	 */
	private String path;
	private EditText etContent;
	private ImageView imgv;
	private MyFamilyBottom llBottom;
	private RelativeLayout rlMain;
	private String content;

	/**
	 * Carried unchanged from the intent to doSendBeing, where myX becomes width, myY becomes
	 * height and myLabelInfo becomes anchor_info.
	 */
	private String myX;
	private String myY;
	private String myLabelInfo;

	/** 插入内容到输入框的请求码 */
	private final int AITE = 2;

	/**
	 * 获取外部数据
	 * 
	 * @param activity
	 * @param path
	 * @param X
	 * @param Y
	 * @param LabelInfo
	 * @return
	 */
	public static Intent getExterDataIntent(Context activity, String path,
			String X, String Y, String LabelInfo) {
		Intent intent = new Intent(activity, PushDoingActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("myX", X);
		intent.putExtra("myY", Y);
		intent.putExtra("labelInfo", LabelInfo);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_push_doing);
		path = getIntent().getStringExtra("path");
		myX = getIntent().getStringExtra("myX");
		myY = getIntent().getStringExtra("myY");
		myLabelInfo = getIntent().getStringExtra("labelInfo");
		initView();
		initListener();
	}

	private void initView() {
		etContent = (EditText) findViewById(R.id.etContent);
		imgv = (ImageView) findViewById(R.id.imgv);
		// The preview shows whatever bitmap PhotoManager holds at this point, independent of the
		// path extra used for the upload.
		imgv.setImageBitmap(PhotoManager.getInstance().getBitmap());
		rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		llBottom = (MyFamilyBottom) findViewById(R.id.llBottom);
		llBottom.setActivity(this);
		// The bottom bar is bound to this activity, to the root layout and to etContent.
		llBottom.setView(rlMain, etContent, null);
		llBottom.setPhotoNoClickable();
	}

	private void initListener() {

		// These are the three ids that treatClickEvent handles below.
		setOnClickListener(R.id.btnBack);
		setOnClickListener(R.id.etContent);
		setOnClickListener(R.id.btnRight);

	}

	private void doUploadImage(String path) {
		File file;
		file = new File(path);
		// mParams is the shared field and is cleared so that no earlier request's values remain.
		// The map repeats only the two text values for RequestUtils.getRequestSign, without the
		// file.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("type", "0");
		map.put("file_type", "picture");
		try {
			mParams.put("uploadImage", file);
			mParams.put("type", "0");
			mParams.put("file_type", "picture");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The loading indicator stays up through both requests and is dismissed when the
		// method 12 response arrives or the upload returns a non-200 code.
		showLoading();
		sendRequestFile(EldaZoRes.REQ_METHOD_UPLOAD_IMAGE, mParams, new EldazoHttpHandler(
				PushDoingActivity.this), RequestUtils.getRequestSign(map),
				false);
	}

	private void doSendBeing(String broadcast_id, String content,
			String image_url, String anchor_info, String width, String height) {
		// A local RequestParams shadows the inherited mParams, so this second request is built
		// fresh and the field used by the upload is left as it was.
		RequestParams mParams = new RequestParams();
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", broadcast_id);
		map.put("content", content);
		map.put("image_url", image_url);
		map.put("anchor_info", anchor_info);
		map.put("width", width);
		map.put("height", height);
		// Build.MODEL adds the device model name to both the sent values and the map passed to
		// getRequestSign.
		map.put("device", Build.MODEL);
		mParams.put("broadcast_id", broadcast_id);
		mParams.put("content", content);
		mParams.put("image_url", image_url);
		mParams.put("anchor_info", anchor_info);
		mParams.put("width", width);
		mParams.put("height", height);
		mParams.put("device", Build.MODEL);
		sendRequestFile(EldaZoRes.REQ_METHOD_DYNAMIC_BEING_ADD, mParams, new EldazoHttpHandler(
				PushDoingActivity.this), RequestUtils.getRequestSign(map));
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			// Sending is allowed for any text of length 1 or more, and whitespace alone counts
			// because the text is not trimmed here.
			if (etContent.getText() != null
					&& etContent.getText().toString() != null
					&& etContent.getText().toString().length() > 0) {
				// content is stored in the field because it is needed again when the upload reply
				// arrives and doSendBeing is called.
				content = etContent.getText().toString();
				doUploadImage(path);
			} else {
				showToast("请输入内容");
			}
			break;
		case R.id.etContent:
			// Tapping the input hides the bottom bar's expression view and makes the field
			// focusable again.
			llBottom.hintExpressionView();
			etContent.setFocusable(true);
			etContent.setFocusableInTouchMode(true);
			break;
		}
	}

	@Override
	public void onReqResponse(Object jsonObj, int methodCode) {
		super.onReqResponse(jsonObj, methodCode);
		if (!isFail(jsonObj)) {
			if (EldaZoRes.REQ_METHOD_UPLOAD_IMAGE == methodCode) {
				UploadImageEntity resp = (UploadImageEntity) jsonObj;
				if (resp.code == 200) {
					// Only the first entry of resp.data is used, and CommUtil.removeAllSpace
					// strips spaces from its half_path before it is sent as image_url. member_id
					// comes from MySharedPreferencesMgr, with "" as the fallback.
					doSendBeing(
							MySharedPreferencesMgr.getString("member_id", ""),
							content,
							CommUtil.removeAllSpace(resp.data.get(0).half_path),
							myLabelInfo, myX, myY);
				} else {
					// On a failed upload the loading indicator is dismissed.
					disLoading();
					showToast(resp.message);
				}
			} else if (EldaZoRes.REQ_METHOD_DYNAMIC_BEING_ADD == methodCode) {
				// The publish reply always clears the loading indicator and shows the server
				// message. Only code 200 closes the screen; with any other code the draft stays
				// open.
				disLoading();
				BaseEntity resp = (BaseEntity) jsonObj;
				showToast(resp.message);
				if (resp.code == 200) {
					myFinish();
				}
			} else if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_ADD == methodCode) {
				// On code 200 this branch sets RESULT_OK before finishing, unlike the publish
				// branch, which finishes without setting a result.
				BaseEntity resp = (BaseEntity) jsonObj;
				if (resp.code == 200) {
					setResult(RESULT_OK);
					myFinish();
				}
				showToast(resp.message);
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
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// A RESULT_OK return under request code 2 first hides the expression view and shows
			// the keyboard, then inserts the returned "content" string at the cursor of etContent.
			case AITE:
				llBottom.hintExpressionView();
				CommUtil.showSoftInput(PushDoingActivity.this, etContent);
				int index = etContent.getSelectionStart();
				Editable editable = etContent.getText();
				editable.insert(index, data.getStringExtra("content"));
				break;
			default:
				break;
			}
		}
	}
}
