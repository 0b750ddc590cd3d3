/*
 * Full-screen option sheet for an album offering return-home, delete and cancel. Delete is
 * labelled with the album_delete string and is forwarded to the listener supplied at construction,
 * after which the dialog closes. The backdrop and cancel icon just close it.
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

public class AlbumMoreDlg extends Dialog implements View.OnClickListener {

	/**
	 * Called without a null check when delete is tapped.
	 */
	private View.OnClickListener mListener;

	public AlbumMoreDlg(Activity activity, int theme,
			View.OnClickListener listener) {
		super(activity, theme);
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_more_two_btn);

		Window window = getWindow();
		// Filling the screen lets rlMain act as the backdrop, so taps beside the options reach
		// onClick.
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
		tvDelete.setText(R.string.album_delete);

		// Dismissal is left to the rlMain and ivCancel handlers.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlMain:
		case R.id.ivCancel:
			dismiss();
			break;
		// Home does not dismiss the dialog itself.
		case R.id.llHome:
			EldaZoApp.returnHome();
			break;
		case R.id.llDelete:
			mListener.onClick(v);
			dismiss();
			break;
		default:
		}
	}

}
