/*
 * Clickable text span for a user name. Tapping it looks the trimmed name up in the stars list held
 * by the app class. It then opens the personal home page with the matching member id, or with -1
 * when no nickname matches.
 */
package com.eldazo.sns.listener;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.entity.Star;

import java.util.ArrayList;

public class UseOnClickListener extends ClickableSpan implements View.OnClickListener {
	private String use;

	private EldazoBaseActivity mActivity;
	private static final String TAG = "UseOnClickListener";

	public UseOnClickListener(
			EldazoBaseActivity mActivity,
			String use) {
		this.mActivity=mActivity;

		this.use=use;
	}
	@Override
	public void onClick(View v) {
		ArrayList<Star> stars=EldaZoApp.stars;
		boolean isStar=false;
		Log.d(TAG, use);
		// If the app's stars list is null, the tap does nothing and no page opens.
		if(stars==null){
			return;
		}
		// Only the name is trimmed, not the nicknames, and each matching star starts its own page.
		// Example: use " Amy " trims to "Amy" and matches a star whose nickname is "Amy", but not
		// one stored as " Amy".
		for(Star star:stars){
			if(use.trim().equals(star.nickname)){
				isStar=true;
				Intent mIntent=new Intent(mActivity,PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", star.member_id);
				mActivity.myStartActivity(mIntent, false);

			}
		}
		// Reached only when no nickname matched, so the home page gets -1L as its broadcast_id.
		if(!isStar){
			Intent mIntent=new Intent(mActivity,PersonalHomePageActivity.class);
			mIntent.putExtra("broadcast_id", -1L);
			mActivity.myStartActivity(mIntent, false);

		}


	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setColor(mActivity.getResources().getColor(R.color.web_content));
		ds.setUnderlineText(false);
	}
}
