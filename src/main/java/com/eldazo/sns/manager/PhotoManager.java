/*
 * Lazily created singleton that holds one bitmap, which callers set and read back. destory
 * recycles that bitmap and drops the singleton.
 */
package com.eldazo.sns.manager;

import android.graphics.Bitmap;

/**
 * 
 * 图片管理
 *
 */
public class PhotoManager {
	
	private static PhotoManager mPhotoManager;
	
	private Bitmap mBitmap;
	
	private PhotoManager(){
		
	}
	
	public static PhotoManager getInstance(){
		if(mPhotoManager == null){
			mPhotoManager = new PhotoManager();
		}
		return mPhotoManager;
	}

	public void setBitmap(Bitmap myBitmap) {
		mBitmap = myBitmap;
	}
	
	public Bitmap getBitmap(){
		return mBitmap;
	}
	
	public void destory(){
		if(mBitmap != null){
			if(!mBitmap.isRecycled()){
				mBitmap.recycle();
			}
			mBitmap = null;
		}
		// Clearing the static instance makes the next getInstance call build a fresh manager with
		// no bitmap.
		mPhotoManager = null;
	}
}
