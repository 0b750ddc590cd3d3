package com.eldazo.sns.handler;

import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.JsonPaserFactory;
import com.eldazo.sns.http.AsyncHttpResponseHandler;

import org.apache.http.HttpEntity;

/**
 * Hands a reply to the screen: the parsed entity (or the raw text) to onReqResponse, a failure to
 * onErrResponse; counts the screen's requests in flight.
 */
public class EldazoHttpHandler extends AsyncHttpResponseHandler {

	private final EldazoBaseActivity mActivity;

	public EldazoHttpHandler(EldazoBaseActivity activity) {
		mActivity = activity;
	}

	@Override
	public void onStart() {
		mActivity.i_curReqTimes++;
	}

	@Override
	public void onFinish() {
		mActivity.i_curReqTimes--;
	}

	@Override
	public void onSuccess(HttpEntity content, int reqType) {
		Object obj = JsonPaserFactory.paserObj(content, reqType);
		mActivity.onReqResponse(obj, reqType);
	}

	@Override
	public void onFailure(Throwable error, String content, int reqType) {
		mActivity.onErrResponse(error, content, reqType);
	}
}
