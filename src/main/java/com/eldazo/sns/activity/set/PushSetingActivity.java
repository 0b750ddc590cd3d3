/*
 * Shows four notification switches and keeps them in step with the server. onCreate asks for the
 * current settings; the list response stores each flag as a "1" or "0" string in the is_ fields
 * and turns on the matching switch image. Each tap on a switch flips its field and image and then
 * posts all four fields in one save request. Until the list response arrives the fields are null,
 * and onClick ignores every tap except back.
 */
package com.eldazo.sns.activity.set;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.pushSettingEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;

import java.util.HashMap;
import java.util.Map;

public class PushSetingActivity extends EldazoBaseActivity implements View.OnClickListener
{
	private ImageView btnBack;
	private RelativeLayout lvComment,lvPrise,lvAvatia,lvSystem;
	private ImageView lvComment_img,lvPrise_img,lvAvatia_img,lvSystem_img;
	/**
	 * Hold the server's flag strings, with "1" meaning on; null until a successful list response
	 * fills all four.
	 */
	private String is_comment,is_prise,is_avitar,is_system;  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_push_setting);
		btnBack=(ImageView) findViewById(R.id.btnBack);
		lvComment_img=(ImageView) findViewById(R.id.img_lvComment_set);
		lvPrise_img=(ImageView) findViewById(R.id.img_lvPrise_set);
		lvAvatia_img=(ImageView) findViewById(R.id.img_lvAvitar_set);
		lvSystem_img=(ImageView) findViewById(R.id.img_lvSystem_set);
		// Loads the current settings with a loading indicator; the reply comes back through
		// onReqResponse.
		sendSetting(true);
		btnBack.setOnClickListener(this);
		lvComment_img.setOnClickListener(this);
		lvPrise_img.setOnClickListener(this);
		lvAvatia_img.setOnClickListener(this);
		lvSystem_img.setOnClickListener(this);
	}
	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (!isFail(obj))
		{
			if (EldaZoRes.REQ_METHOD_NOTICE_SET_LIST == methodId)
			{
				
				pushSettingEntity resp = (pushSettingEntity) obj;
				if (resp.code==200)
				{ 
					is_comment = resp.data.is_comment;
					is_prise   = resp.data.is_parise;
					is_avitar  = resp.data.is_aita;
					is_system  = resp.data.is_system;
					// Only a "1" changes the image; any other value leaves the image as the layout
					// set it.
					if(resp.data.is_comment.equals("1")){
						lvComment_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
					}
					if(resp.data.is_parise.equals("1")){
						lvPrise_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
					}
					if(resp.data.is_aita.equals("1")){
						lvAvatia_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
					}
					if(resp.data.is_system.equals("1")){
						lvSystem_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
					}
					
				}else{
					// A non-200 list reply leaves the fields null, so the switches stay
					// unresponsive to taps.
					showToast(resp.message);
				}
			}else if (EldaZoRes.REQ_METHOD_NOTICE_SET_SAVE == methodId)
			{
				BaseEntity resp = (BaseEntity) obj;
				int code=resp.code;
			}
			
		}
	}
	
	
	private void sendSetting(boolean isLoading) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// The signature is computed over an empty map because this request sends no parameters.
		sendRequest(EldaZoRes.REQ_METHOD_NOTICE_SET_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), isLoading);
	}
	
	
	private void sendSettingSave(boolean isLoading) {
		mParams.clear();
		// The same four values go into the signed map and into mParams, so the signature covers
		// exactly what is sent; all four are sent on every save, not just the one that changed.
		Map<String,String> map = new HashMap<String,String>();
		map.put("is_comment", is_comment);
		map.put("is_parise", is_prise);
		map.put("is_aita", is_avitar);
		map.put("is_system", is_system);
		mParams.put("is_comment", is_comment);
		mParams.put("is_parise", is_prise);
		mParams.put("is_aita", is_avitar);
		mParams.put("is_system", is_system);
		sendRequest(EldaZoRes.REQ_METHOD_NOTICE_SET_SAVE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), isLoading);
	}
	
	@Override
	public void onClick(View v)
	{
		// Taps are ignored until the settings are loaded, because any null field would make equals
		// throw below. Back is let through so the screen can always be left.
		if (v.getId() != R.id.btnBack && (is_comment == null || is_prise == null || is_avitar == null || is_system == null)) {
			return;
		}
		switch (v.getId())
		{
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.img_lvComment_set:
			// Flips the flag, for example "1" to "0", updates the image to match at once, and then
			// saves without a loading indicator; the save reply is not used to change the switch.
			if(is_comment.equals("1")){
				is_comment="0";
				lvComment_img.setBackgroundResource(R.drawable.btn_switcher_off_set);
			}else{
				is_comment="1";
				lvComment_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
			}
			sendSettingSave(false);
			break;
		case R.id.img_lvPrise_set:
			if(is_prise.equals("1")){
				is_prise="0";
				lvPrise_img.setBackgroundResource(R.drawable.btn_switcher_off_set);
			}else{
				is_prise="1";
				lvPrise_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
			}
			sendSettingSave(false);
			break;
		case R.id.img_lvAvitar_set:
			if(is_avitar.equals("1")){
				is_avitar="0";
				lvAvatia_img.setBackgroundResource(R.drawable.btn_switcher_off_set);
			}else{
				is_avitar="1";
				lvAvatia_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
			}
			sendSettingSave(false);
			break;
		case R.id.img_lvSystem_set:
			if(is_system.equals("1")){
				is_system="0";
				lvSystem_img.setBackgroundResource(R.drawable.btn_switcher_off_set);
			}else{
				is_system="1";
				lvSystem_img.setBackgroundResource(R.drawable.btn_switcher_on_set);
			}
			sendSettingSave(false);
			break;
		}
	}

}
