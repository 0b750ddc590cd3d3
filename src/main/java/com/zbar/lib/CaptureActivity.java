/*
 * onCreate decodes once and, for a non-empty result, sends one request with method id 11030. The
 * screen then waits for the base class to call onReqResponse or onErrResponse. Every path through
 * those callbacks ends with the screen either replaced by PushVideoActivity or closed by myFinish.
 */
package com.zbar.lib;

import android.os.Bundle;
import android.text.TextUtils;

import com.eldazo.sns.activity.push.PushVideoActivity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.YouKuEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Scan screen of the compose menu's video item: the decoded video link is looked up (11030) and
 * the reply's video opens PushVideoActivity. Without a decoded link, or on an error reply, the
 * screen closes.
 */
public class CaptureActivity extends EldazoBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String result = new Decoder().decode();
		if (TextUtils.isEmpty(result)) {
			finish();
			return;
		}
		getVideoInfo(result);
	}

	/**
	 * map and mParams carry the same entries; map feeds only the request signature.
	 */
	private void getVideoInfo(String url) {
		// mParams is the inherited parameter map. It is cleared so entries from an earlier request
		// are not sent along.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("url", url);
		mParams.put("url", url);
		// Without a network the base class has shown its toast and nothing is sent.
		if (!sendRequest(11030, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map))) {
			myFinish();
		}
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// Responses to other method ids are left to the base class and do not close this screen.
		if (11030 != methodId) {
			return;
		}
		if (!isFail(obj)) {
			YouKuEntity resp = (YouKuEntity) obj;
			// A reply that is not a failure can still carry another code or no data. Its message
			// is then shown before the screen closes.
			if (resp.code == 200 && resp.data != null) {
				myStartActivity(PushVideoActivity.getExterDataIntent(this, resp.data), true);
				return;
			}
			showToast(resp.message);
		}
		myFinish();
	}

	@Override
	public void onErrResponse(Throwable e, String response, int methodId) {
		super.onErrResponse(e, response, methodId);
		myFinish();
	}
}
