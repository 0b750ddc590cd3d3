/*
 * A clickable text span that opens its URL in WebActivity through the owning activity's
 * myStartActivity. It colors the link text with the web_content color and clears the clicked
 * widget's background.
 */
package com.eldazo.sns.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.WebActivity;
import com.eldazo.sns.base.EldazoBaseActivity;

public class MyURLSpan extends ClickableSpan {

	private EldazoBaseActivity mActivity;
	private String mUrl;

	public MyURLSpan(EldazoBaseActivity context, String url) {
		mActivity = context;
		mUrl = url;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = WebActivity.getExterDataIntent(mActivity, mUrl);
		mActivity.myStartActivity(intent, false);
		// Sets the clicked widget's background to fully transparent.
		widget.setBackgroundColor(Color.parseColor("#00000000"));
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// super is not called, so the default link color and underline are not applied; only this
		// color is set.
		ds.setColor(mActivity.getResources().getColor(R.color.web_content));
	}
}
