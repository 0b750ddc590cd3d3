/*
 * Full-screen option sheet for a picture with return-home, delete, set and cancel actions on the
 * three-button layout. Delete and set each call their own method on the PicMoreOnClickListener
 * given at construction and then close the dialog. The backdrop and cancel icon only close it.
 * Unlike the other sheets it sets no labels, keeping those from the layout.
 */
package com.eldazo.sns.dlg;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;

public class PicMoreDlg extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	/**
	 * Must be non-null before delete or set is tapped, since it is called without a check.
	 */
	private PicMoreOnClickListener mListener;

	public PicMoreDlg(Activity activity, int theme,
			PicMoreOnClickListener listener) {
		super(activity, theme);
		mActivity = activity;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_more_three_btn);

		Window window = getWindow();
		// Stretching the window makes rlMain cover the screen so it can catch backdrop taps.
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

		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlMain:
		case R.id.ivCancel:
			dismiss();
			break;
		// Leaves the dialog open; only returnHome runs.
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
	 * Callback contract for the two actions; each method fires once per tap, before dismiss.
	 */
	public interface PicMoreOnClickListener {
		public void onDelete();

		public void onSet();
	}

}
