/*
 * Shows a full-screen menu for starting a new post, with entries for text, voice, label, photo and
 * a scanner. Each entry opens an activity and closes the dialog. Every entry needs a logged-in
 * user. With no user info, any tap except cancel opens the login screen instead.
 */
package com.eldazo.sns.dlg;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.LoginActivity;
import com.eldazo.sns.activity.push.PushAddLabelActivity;
import com.eldazo.sns.activity.push.PushFamilyActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.zbar.lib.CaptureActivity;

public class PushDlg extends Dialog implements View.OnClickListener {

	private EldazoBaseActivity mActivity;

	public PushDlg(EldazoBaseActivity activity, int theme) {
		super(activity, theme);
		this.mActivity = activity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_push);
		Window window = this.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.findViewById(R.id.llPen).setOnClickListener(this);
		window.findViewById(R.id.llVoice).setOnClickListener(this);
		window.findViewById(R.id.llDoing).setOnClickListener(this);
		window.findViewById(R.id.llPhoto).setOnClickListener(this);
		window.findViewById(R.id.llVideo).setOnClickListener(this);
		window.findViewById(R.id.ivCancel).setOnClickListener(this);
		window.findViewById(R.id.rlMain).setOnClickListener(this);

		// Outside touches do not cancel the dialog. Background taps go to rlMain and are handled
		// in onClick.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {

		// Cancel is checked first, so it closes the dialog even for a logged-out user.
		if (v.getId() == R.id.ivCancel) {
			this.dismiss();
		} else if (EldaZoApp.mUserInfo == null) {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.myStartActivity(intent, false);
			this.dismiss();
		} else {
			switch (v.getId()) {
			case R.id.rlMain:
				System.out.println("rlMain");
				this.dismiss();
				break;
			case R.id.llPen:
				// Text entry: no first argument, the logged-in member id, and the push-left slide
				// transition.
				Intent intent = PushFamilyActivity.getExterDataIntent(mActivity,
						null, 1, EldaZoApp.mUserInfo.member_id);
				mActivity.startActivity(intent);
				mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				this.dismiss();
				break;
			case R.id.llVoice:
				// Voice entry uses the overload with a trailing boolean flag and the logged-in
				// member id.
				Intent intent2 = PushFamilyActivity.getExterDataIntent(mActivity,
						1, EldaZoApp.mUserInfo.member_id, true);
				mActivity.startActivity(intent2);
				mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				this.dismiss();
				break;
			case R.id.llDoing:
				Intent intent3 = PushAddLabelActivity.getExterDataIntent(mActivity);
				// Launched through myStartActivity with false, with no explicit slide transition
				// here.
				mActivity.myStartActivity(intent3, false);
				this.dismiss();
				break;
			case R.id.llPhoto:
				Intent intent4 = PushFamilyActivity.getExterDataIntent(mActivity,
						null, 1, MySharedPreferencesMgr.getString("member_id", ""), true);
				mActivity.startActivity(intent4);
				mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				this.dismiss();
				break;
			case R.id.llVideo:
				// Opens the scanner activity with no extras, using the same slide transition as
				// the push entries.
				Intent intent5 = new Intent(mActivity, CaptureActivity.class);
				mActivity.startActivity(intent5);
				mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				this.dismiss();
				break;
			}
		}
	}
}
