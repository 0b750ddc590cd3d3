/*
 * An update dialog whose progress bar is paired with an icon that slides from left to right as
 * progress rises. onCreate binds the views and makes the dialog non-cancelable. setProgress
 * therefore works only after the dialog has been created, for example by show().
 */
package com.eldazo.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.common.EldaZoLog;

/**
 * @Description 软件更新dialog
 */

public class UpdateProgressDialog extends Dialog {
	private ProgressBar mProgress;
	private ImageView img_progress;
	private int progressLength = 0;
	private int imgWidth=0;
	private RelativeLayout rlyt_img;
	private RelativeLayout.LayoutParams mLayoutParams;
	public interface MyDialogListener {
		/** 确认 */
		public void rightButtonClick();

		/** 取消 */
		public void leftButtonClick();
	}


	public UpdateProgressDialog(Context context) {
		super(context);
	}
	
	public UpdateProgressDialog(Context context, int theme) {
		super(context, theme);
	}
	public UpdateProgressDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.softupdate_progress);
		mProgress = (ProgressBar) findViewById(R.id.update_progress);
		img_progress=(ImageView)findViewById(R.id.img_progress);
		rlyt_img=(RelativeLayout)findViewById(R.id.rlyt_img);
		// The user cannot cancel the dialog, so it stays up until code dismisses it.
		this.setCancelable(false); 
	}
	/**
	 * 更新进度条，并按进度移动进度图标
	 * @param progress 0~100
	 */
	public void setProgress(int progress) {
		// A width of 0 means the view has not been measured yet, so each call re-reads the width
		// until a non-zero value can be cached.
		if(progressLength==0){
			progressLength=rlyt_img.getWidth();
		}
		if(mLayoutParams==null){
			mLayoutParams=(RelativeLayout.LayoutParams)img_progress.getLayoutParams();
		}
		if(imgWidth==0){
			imgWidth=img_progress.getWidth();
		}
		// The icon can travel the track width minus its own width. For a 500-px track, a 40-px
		// icon and progress 50, the margin is (460*50)/100 = 230.
		mLayoutParams.leftMargin=((progressLength-imgWidth)*progress)/100;
		// The new margin is applied only when layout runs again, so it is requested here.
		img_progress.requestLayout();
		EldaZoLog.e("my_progress", "rlyt_img:"+progressLength+" imgWidth:"+
			imgWidth+" mLayoutParams.leftMargin:"+mLayoutParams.leftMargin+
			" progress:"+progress);
		mProgress.setProgress(progress);
	}

}
