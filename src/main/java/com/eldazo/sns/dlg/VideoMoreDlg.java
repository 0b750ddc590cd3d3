/*
 * Full-screen option sheet for a single video on the three-button layout: return-home, delete, set
 * and cancel. Both action labels are overwritten with the video_delete and video_set strings in
 * onCreate, and each action calls its own MoreOnClickListener method before dismissing. The
 * backdrop and cancel icon only dismiss, and touches outside are not used to cancel.
 */
package com.eldazo.sns.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;

public class VideoMoreDlg extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	/**
	 * Required non-null once delete or set can be tapped.
	 */
	private MoreOnClickListener mListener;

	public VideoMoreDlg(Activity activity, int theme,
			MoreOnClickListener listener) {
		super(activity, theme);
		mActivity = activity;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_more_three_btn);

		Window window = getWindow();
		// The full-screen window lets rlMain catch taps around the options.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		View llHome = window.findViewById(R.id.llHome);
		llHome.setOnClickListener(this);

		View ivCancel = window.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(this);

		View llDelete = window.findViewById(R.id.llDelete);
		llDelete.setOnClickListener(this);

		View llSet = window.findViewById(R.id.llSet);
		llSet.setOnClickListener(this);

		View rlMain = window.findViewById(R.id.rlMain);
		rlMain.setOnClickListener(this);

		TextView tvDelete = (TextView) window.findViewById(R.id.tvDelete);
		TextView tvSet = (TextView) window.findViewById(R.id.tvSet);

		// Labels are set after the views are found, replacing whatever text the shared layout
		// carries.
		tvDelete.setText(R.string.video_delete);
		tvSet.setText(R.string.video_set);

		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlMain:
		case R.id.ivCancel:
			dismiss();
			break;
		// No dismiss on home.
		case R.id.llHome:
			EldaZoApp.returnHome();
			break;
		case R.id.llDelete:
			mListener.onDelete();
			dismiss();
			break;
		case R.id.llSet:
			mListener.onSet();
			dismiss();
			break;
		default:
		}
	}

	/**
	 * Callback contract; each method runs once per tap, before the dialog closes.
	 */
	public interface MoreOnClickListener {
		public void onDelete();

		public void onSet();
	}

}
