package com.eldazo.sns.manager;

import android.content.Context;
import android.view.Gravity;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.view.LoadingDialog;

/**
 * 
 * LoadingDialog管理类
 *
 */
public class LoadingManager {

	/**
	 * Lazy singleton with no locking, so it must only be reached from one thread.
	 */
	private static LoadingManager mLoadingManager;
	
	private LoadingDialog mLoadingDialog;
	
	private Context mDialogContext;
	
	private LoadingManager(){
		
	}

	public static LoadingManager getInstance() {
		if (mLoadingManager == null) {
			mLoadingManager = new LoadingManager();
		}
		return mLoadingManager;
	}
	
	/**
	 * The dialog is built with the context given and reused while later calls pass the same
	 * context; a different context builds a new dialog.
	 */
	public LoadingDialog getLoading(Context mContext){
		if(mLoadingDialog == null || mDialogContext != mContext){
			mLoadingDialog = new LoadingDialog(mContext,R.style.dialog);
			mDialogContext = mContext;
			// Touches outside the dialog do not close it, so callers must dismiss it themselves.
			mLoadingDialog.setCanceledOnTouchOutside(false);
			mLoadingDialog.getWindow().setGravity(Gravity.CENTER);
		}
		return mLoadingDialog;
	}
	

	
}
