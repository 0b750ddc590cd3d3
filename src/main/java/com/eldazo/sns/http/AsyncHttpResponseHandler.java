package com.eldazo.sns.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;

/**
 * Receives the outcome of a request on the looper of the thread that created it: onStart, then
 * onSuccess or onFailure, then onFinish.
 */
public class AsyncHttpResponseHandler {

	private final Handler mHandler;

	public AsyncHttpResponseHandler() {
		Looper looper = Looper.myLooper();
		mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
	}

	public void onStart() {
	}

	public void onFinish() {
	}

	public void onSuccess(HttpEntity content, int reqType) {
	}

	public void onFailure(Throwable error, String content, int reqType) {
	}

	void post(Runnable r) {
		mHandler.post(r);
	}
}
