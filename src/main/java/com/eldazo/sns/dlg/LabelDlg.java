/*
 * Shows a full-screen dialog offering delete, edit and a third action, and passes the chosen
 * action to a LabelListener supplied by the caller. Every tap on a handled view closes the dialog.
 * The cancel icon and the background area close it without notifying anyone.
 */
package com.eldazo.sns.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;

public class LabelDlg extends Dialog implements View.OnClickListener {

	private EldazoBaseActivity mActivity;
	private LabelListener mLabelListener;

	public LabelDlg(EldazoBaseActivity activity, int theme) {
		super(activity, theme);
		this.mActivity = activity;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dlg_label);
		Window window = this.getWindow();
		window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		window.findViewById(R.id.ll_del).setOnClickListener(this);
		window.findViewById(R.id.ll_edit).setOnClickListener(this);
		window.findViewById(R.id.ll_trun).setOnClickListener(this);
		window.findViewById(R.id.ivCancel).setOnClickListener(this);
		window.findViewById(R.id.rlMain).setOnClickListener(this);

		// Outside touches do not cancel the dialog. Background taps land on the full-window rlMain
		// instead, and onClick dismisses for those.
		setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ivCancel) {
			this.dismiss();
		} else {
			// Each action dismisses the dialog first, then notifies the listener if one is set.
			// With no listener, the tap only closes the dialog.
			switch (v.getId()) {
			case R.id.rlMain:
				System.out.println("rlMain");
				this.dismiss();
				break;
			case R.id.ll_del:// 删除
				this.dismiss();
				if (mLabelListener != null)
					mLabelListener.onDel();
				break;
			case R.id.ll_edit:// 编辑
				this.dismiss();
				if (mLabelListener != null)
					mLabelListener.onEdit();
				break;
			case R.id.ll_trun:// 转入印记
				this.dismiss();
				if (mLabelListener != null)
					mLabelListener.onTrun();
				break;
			}
		}
	}

	/**
	 * Can be called before or after the dialog is shown, because onClick reads the field at tap
	 * time.
	 */
	public void setLabelListener(LabelListener myLabelListener) {
		mLabelListener = myLabelListener;
	}

	public interface LabelListener {
		public void onDel();// 删除

		public void onEdit();// 编辑

		public void onTrun();// 转入印记
	}
}
