/*
 * Builds a full-screen menu dialog with one, two or three entries, depending on which constructor
 * ran. The home entry always returns to the home screen. The second and third entries show the
 * image and text passed in and report taps to the listener given with them. The cancel icon and
 * the background both close the dialog.
 */
package com.eldazo.sns.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.listener.MoreOneBtnListener;
import com.eldazo.sns.listener.MoreTwoBtnListener;

public class MoreDlg extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private ImageView ivSecond;
	private TextView tvSecond;
	private MoreOneBtnListener mTwoBtnListener;
	private MoreTwoBtnListener mThreeBtnListener;
	private int mSecondImg;
	private int mThirdImg;
	private String mSecondContent;
	private String mThirdContent;
	private ImageView ivThird;
	private TextView tvThird;

	/**
	 * Sets no listener, so onCreate picks the one-entry layout.
	 */
	public MoreDlg(Activity activity, int theme) {
		super(activity, theme);
		this.mActivity = activity;
	}

	public MoreDlg(Activity activity, int theme, int second_img,
			String second_content, MoreOneBtnListener listener) {
		super(activity, theme);
		this.mActivity = activity;
		this.mSecondImg = second_img;
		this.mSecondContent = second_content;
		this.mTwoBtnListener = listener;
	}

	public MoreDlg(Activity activity, int theme, int second_img,
			String second_content, int third_img, String third_content,
			MoreTwoBtnListener listener) {
		super(activity, theme);
		this.mActivity = activity;
		this.mSecondImg = second_img;
		this.mThirdImg = third_img;
		this.mSecondContent = second_content;
		this.mThirdContent = third_content;
		this.mThreeBtnListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Window window = this.getWindow();
		// Each constructor sets at most one listener, so exactly one layout branch runs. No
		// listener means the one-entry layout.
		if (mTwoBtnListener != null) {
			setContentView(R.layout.dlg_more_two_btn);
			initSecondView(window);
			window.findViewById(R.id.llSecond).setOnClickListener(this);
		} else if (mThreeBtnListener != null) {
			setContentView(R.layout.dlg_more_three_btn);
			initThirdView(window);
			window.findViewById(R.id.llSecond).setOnClickListener(this);
			window.findViewById(R.id.llThird).setOnClickListener(this);
		} else {
			setContentView(R.layout.dlg_more_one_btn);
		}

		// llHome, ivCancel and rlMain are looked up after the branch, so all three layouts must
		// define them. Otherwise findViewById returns null here.
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.findViewById(R.id.llHome).setOnClickListener(this);
		window.findViewById(R.id.ivCancel).setOnClickListener(this);
		window.findViewById(R.id.rlMain).setOnClickListener(this);

		setCanceledOnTouchOutside(false);
	}

	private void initThirdView(Window window) {
		// The three-entry layout reuses the second-entry setup and then fills the third entry.
		initSecondView(window);
		ivThird = (ImageView) window.findViewById(R.id.ivThird);
		tvThird = (TextView) window.findViewById(R.id.tvThird);
		ivThird.setImageResource(mThirdImg);
		tvThird.setText(mThirdContent);
	}

	private void initSecondView(Window window) {
		ivSecond = (ImageView) window.findViewById(R.id.ivSecond);
		tvSecond = (TextView) window.findViewById(R.id.tvSecond);
		ivSecond.setImageResource(mSecondImg);
		tvSecond.setText(mSecondContent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlMain:
			this.dismiss();
			break;
		case R.id.ivCancel:
			this.dismiss();
			break;
		case R.id.llHome:
			// Returns home without dismissing this dialog.
			EldaZoApp.returnHome();
			break;
		// Notifies whichever listener exists and then dismisses. In the one-entry layout, llSecond
		// is never wired, so this case cannot fire.
		case R.id.llSecond:
			if (mTwoBtnListener != null)
				mTwoBtnListener.onSecondBtnClick();
			else if (mThreeBtnListener != null)
				mThreeBtnListener.onSecondBtnClick();
			this.dismiss();
			break;
		case R.id.llThird:
			// Only the three-entry layout wires llThird, so mThreeBtnListener is set whenever this
			// runs.
			if (mThreeBtnListener != null)
				mThreeBtnListener.onThirdBtnClick();
			this.dismiss();
			break;
		}
	}
}
