/*
 * Base screen class that holds two public request counters for subclasses to keep, shows short
 * toasts, and sends clicks on views registered through setOnClickListener to treatClickEvent with
 * the clicked view's id. onReqResponse, onErrResponse and treatClickEvent do nothing here, so a
 * subclass overrides the ones it needs.
 */
package com.eldazo.sns.base;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

/**
 * Base of every screen: the request state counters, a toast, the reply callbacks that the screens
 * override, and click wiring by view id.
 */
public class BaseActivity extends FragmentActivity {

	/** State of the screen: 3 while a request is in flight, 5 once stopped. */
	public int i_curState;
	/** Requests started and not yet finished. */
	public int i_curReqTimes;

	// A listener of its own, since some screens are themselves View.OnClickListeners.
	private final View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			treatClickEvent(v.getId());
		}
	};

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void quit() {
		finish();
	}

	public void onReqResponse(Object obj, int mReqCode) {
	}

	public void onErrResponse(Throwable e, String response, int mReqCode) {
	}

	/**
	 * The id must be in the layout this screen has already set, or findViewById gives null and
	 * this line throws.
	 */
	public void setOnClickListener(int viewId) {
		findViewById(viewId).setOnClickListener(mClickListener);
	}

	public void treatClickEvent(int viewId) {
	}
}
