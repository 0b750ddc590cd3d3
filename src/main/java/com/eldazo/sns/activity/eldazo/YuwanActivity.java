/*
 * Lets the user claim a gift with id 1 by entering a nickname. On creation it asks the server
 * whether a claim already exists; if the reply carries a nickname, it fills the field and locks
 * the form through isGetGift. Tapping tvGet with non-empty trimmed input sends the claim request,
 * and a reply with code 200 locks the form and shows a success toast. Both replies arrive in
 * onReqResponse and are told apart by method id.
 */
package com.eldazo.sns.activity.eldazo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.DouyuGiftEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 领取鱼丸
 */
public class YuwanActivity extends EldazoBaseActivity {
	
	private EditText etNickname;
	private TextView tvGet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_yuwan);
		findView();
		// The status query is only sent here, and its reply arrives later through onReqResponse,
		// so the field may be filled after the user has started typing.
		getDouyuNickname();
		setListener();
	}
	
	private void findView(){
		tvGet = (TextView)findViewById(R.id.tvGet);
		etNickname = (EditText)findViewById(R.id.etNick_Yuwan);
		
	}
	
	private void setListener(){
		setOnClickListener(R.id.btn_back);
		setOnClickListener(R.id.tvGet);
	}
	
	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
		switch (id) {
		case R.id.btn_back:
   			finish();
   			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.tvGet:
			String key_name = etNickname.getText().toString().trim();
			// Emptiness is checked on trimmed text, so input made only of spaces is rejected.
			if(TextUtils.isEmpty(key_name)){
				showToast("输入不能为空");
			}else{
				getGift();
			}
			break;
		}
	}
	
	private void getGift(){
		CommUtil.hideSoftInput(this, etNickname);
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("gift_id", "1");
		// The field text is sent as typed, without trimming, although the emptiness check used the
		// trimmed value.
		map.put("key_name", etNickname.getText().toString());
		mParams.put("gift_id", "1");
		mParams.put("key_name", etNickname.getText().toString());
		// This overload takes no session string, unlike the shop screens' requests.
		sendRequest(EldaZoRes.REQ_METHOD_YUWAN_GET, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map), false);
	}
	
	private void getDouyuNickname(){
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("gift_id", "1");
		mParams.put("gift_id", "1");
		sendRequest(EldaZoRes.REQ_METHOD_YUWANGIFT_GET, mParams,
				new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map), false);
	}
	
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (!isFail(obj)) {
			if(EldaZoRes.REQ_METHOD_YUWAN_GET == methodId){
				BaseEntity resp = (BaseEntity) obj;
				// Success is judged by code 200, not by a success flag; any other code shows the
				// server's message.
				if(resp.code == 200){
					isGetGift();
					showToast("成功领取500鱼丸!");
				}else{
					showToast(resp.message);
				}
			}
			if(EldaZoRes.REQ_METHOD_YUWANGIFT_GET == methodId){
				DouyuGiftEntity resp = (DouyuGiftEntity) obj;
				if(resp.code == 200){
					// Only the first entry of the list is read. An empty list, or a first entry
					// without key_name, leaves the form editable.
					if(resp.data.list.size() != 0){
						String nickname = resp.data.list.get(0).key_name != null
								? resp.data.list.get(0).key_name.toString() : null;
						if(nickname != null){
							isGetGift();
							etNickname.setText(nickname);
						}
					}
				}else{
					showToast(resp.message);
				}
			}
		}
	}
	
	/**
	 * Marks the gift as claimed. It changes the button label, greys both views, and disables the
	 * nickname field so it can no longer be focused or edited.
	 */
	private void isGetGift(){
		tvGet.setText("已领取");
		tvGet.setTextColor(Color.GRAY);
		etNickname.setTextColor(Color.GRAY);
		etNickname.setFocusable(false);
		etNickname.setEnabled(false);
	}

}
