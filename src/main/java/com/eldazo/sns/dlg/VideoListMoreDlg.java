/*
 * Full-screen sheet for a video list, offering return-home, one action and cancel. Its action
 * label comes from video_collect_delete. Tapping it hands the view to the caller's listener and
 * dismisses, while the backdrop and cancel icon only dismiss.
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

public class VideoListMoreDlg extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	/**
	 * Called without a null check when the action is tapped.
	 */
	private View.OnClickListener mListener;

	public VideoListMoreDlg(Activity activity, int theme, View.OnClickListener listener) {
		super(activity, theme);
		mActivity = activity;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_more_two_btn);

		Window window = getWindow();
		// Stretching the window makes rlMain cover the screen so it can catch backdrop taps.
		window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		View llHome = window.findViewById(R.id.llHome);
		llHome.setOnClickListener(this);

		View ivCancel = window.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(this);

		View llDelete = window.findViewById(R.id.llDelete);
		llDelete.setOnClickListener(this);

		View rlMain = window.findViewById(R.id.rlMain);
		rlMain.setOnClickListener(this);

		TextView tvDelete = (TextView) window.findViewById(R.id.tvDelete);
		tvDelete.setText(R.string.video_collect_delete);

		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlMain:
		case R.id.ivCancel:
			dismiss();
			break;
		// Home leaves the dialog showing.
		case R.id.llHome:
			EldaZoApp.returnHome();
			break;
		// The listener runs before dismiss, while the dialog is still attached.
		case R.id.llDelete:
			mListener.onClick(v);
			dismiss();
			break;
		default:
		}
	}

}
