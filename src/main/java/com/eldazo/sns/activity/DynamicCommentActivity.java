/*
 * Lets the user write a comment and posts it as one of two signed requests, closing with RESULT_OK
 * once the server answers with code 200. onCreate reads target ids, an optional nickname and a
 * from selector from the launching intent, then builds the view and registers the two buttons. A
 * send click checks the text and, by from, calls send or sendIxnorel; each refills the shared
 * mParams and passes it to sendRequest with a signature. The reply comes back in onReqResponse,
 * and a result for request code AITE appends the returned text to the box.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.MyFamilyBottom;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加动态评论
 * 
 */
public class DynamicCommentActivity extends EldazoBaseActivity {
	private final String tag = "DynamicCommentActivity";
	/** 广播id */
	private long broadcast_id;
	/** 动态id */
	private long dynamic_id;
	private MyFamilyBottom llBottom;
	private EditText ed_comment;
	private String bar_id,nikeName;
	private int mFrom;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_dynamic_comment_add);
		// Missing ids default to 0, which is then sent as the string "0".
		broadcast_id = getIntent().getLongExtra("broadcast_id", 0);
		dynamic_id = getIntent().getLongExtra("dynamic_id", 0);
		bar_id = getIntent().getStringExtra("bar_id");
		nikeName = getIntent().getStringExtra("nike_name");
		// from defaults to 0; 0 routes a send to the dynamic comment request, 1 to the bar comment
		// request, and any other value sends nothing.
		mFrom = getIntent().getIntExtra("from", 0);
		initView();
		initListener();
	}

	private void initView() {
		ed_comment = (EditText) findViewById(R.id.ed_comment);
		// A nickname turns the comment into a reply: the box is prefilled with the reply prefix
		// and the nickname, and the cursor is put at the end, e.g. nickname ab gives text ending
		// "@ab " with the cursor after it.
		if(!TextUtils.isEmpty(nikeName)){
			ed_comment.setText("回复：@"+nikeName+" ");
			ed_comment.setSelection(ed_comment.length());
		}		
		CommUtil.showSoftInput(this, ed_comment);
		llBottom = (MyFamilyBottom) findViewById(R.id.llBottom);
		llBottom.setActivity(this);
	}

	private void initListener() {
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.btn_send);
	}

	private void send(String content) {
		mParams.clear();
		int reply_id;
		// reply_id is only a flag: 1 when a nickname was passed in, otherwise 0.
		if(TextUtils.isEmpty(nikeName)){
			reply_id = 0;
		}else{
			reply_id = 1;
		}
		// params holds the same pairs as mParams and is used only to compute the signature;
		// mParams, cleared first so no key from an earlier request remains, is what is sent.
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcast_id", broadcast_id + "");
		params.put("dynamic_id", dynamic_id + "");
		params.put("content", content + "");
		params.put("reply_id", reply_id + "");
		mParams.put("broadcast_id", broadcast_id + "");
		mParams.put("dynamic_id", dynamic_id + "");
		mParams.put("content", content + "");
		mParams.put("reply_id", reply_id + "");
		
		sendRequest(EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_ADD, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(params));
	}
	
	private void sendIxnorel(String content){
		mParams.clear();
		int reply_id;
		if(TextUtils.isEmpty(nikeName)){
			reply_id = 0;
		}else{
			reply_id = 1;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("broadcast_id", broadcast_id + "");
		// Unlike send, this request carries bar_id in place of dynamic_id.
		params.put("bar_id", bar_id);
		params.put("content", content + "");
		params.put("reply_id", reply_id + "");
		mParams.put("broadcast_id", broadcast_id + "");
		mParams.put("bar_id", bar_id);
		mParams.put("content", content + "");
		mParams.put("reply_id", reply_id + "");
		sendRequest(EldaZoRes.REQ_METHOD_GET_BAR_COMMENT_ADD, mParams,new EldazoHttpHandler(this), RequestUtils.getRequestSign(params));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
			CommUtil.hideSoftInput(this, ed_comment);
			myFinish();
			break;
		case R.id.btn_send:
			CommUtil.hideSoftInput(this, ed_comment);
			// Emptiness and the 140-character limit are checked on the trimmed text, but the text
			// passed on below is the untrimmed box content.
			String mContent = ed_comment.getText().toString().trim();
			if (TextUtils.isEmpty(mContent)) {
				showToast(getString(R.string.error_comment_null));
				return;
			}

			// A 141-character comment shows the error string formatted with 141 and returns
			// without sending.
			if (mContent.length() > 140) {
				showToast(getString(
						R.string.error_push_text_enough,
						mContent.length()));
				return;
			}
			if(mFrom==0){
				send(ed_comment.getText().toString());
			}else if(mFrom==1){
				sendIxnorel(ed_comment.getText().toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Both request codes are handled alike: on code 200 the activity sets RESULT_OK and
		// finishes, and the server message is toasted whether or not it succeeded.
		if(!isFail(obj)){
			if (EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_ADD == methodId) {
				BaseEntity entity = (BaseEntity) obj;
				if (entity.code == 200) {
					setResult(RESULT_OK);
					myFinish();
				}
				showToast(entity.message);
			}else if(EldaZoRes.REQ_METHOD_GET_BAR_COMMENT_ADD == methodId){
				BaseEntity entity = (BaseEntity) obj;
				if (entity.code == 200) {
					setResult(RESULT_OK);
					myFinish();
				}
				showToast(entity.message);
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
	
	/**
	 * Only AITE is handled in onActivityResult; PHOTO and VOICE have no case there.
	 */
	private final int PHOTO = 11;
	private final int VOICE = 12;
	private final int AITE = 13;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			// Text returned for AITE is appended after what is already typed and the cursor moved
			// to the end, e.g. "hi " plus "@x " gives "hi @x ".
			case AITE:
				String old = ed_comment.getText().toString();
				String content = data.getStringExtra("content");
				String newContent = old + content;
				ed_comment.setText(newContent);
				ed_comment.setSelection(newContent.length());
				break;
			}
			break;

		default:
			break;

		}
	}

}
