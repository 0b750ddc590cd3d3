/*
 * Full-screen two-action sheet whose action label is a string chosen by the caller, so one class
 * serves any item needing return-home, one custom action and cancel. The custom action forwards
 * its view to the caller's click listener and then dismisses. The backdrop and cancel icon only
 * dismiss.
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

public class TwoBtnMoreDlg extends Dialog implements View.OnClickListener {

	private Activity mActivity;
	private View.OnClickListener mListener;
	/**
	 * Read only in onCreate, which Dialog runs once when first shown, so it must be set through
	 * the constructor.
	 */
	private String mDelete;

	public TwoBtnMoreDlg(Activity activity, String delete, int theme,
			View.OnClickListener listener) {
		super(activity, theme);
		mActivity = activity;
		mListener = listener;
		mDelete = delete;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_more_two_btn);

		Window window = getWindow();
		// The full-screen window lets rlMain catch taps around the options.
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
		tvDelete.setText(mDelete);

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
		case R.id.llDelete:
			// The listener receives the llDelete view, so its getId() is R.id.llDelete.
			mListener.onClick(v);
			dismiss();
			break;
		default:
		}
	}

}
