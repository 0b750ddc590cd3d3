/*
 * Wraps an inflated avatar layout and loads an image into its ivAvatar from a path through the
 * shared ImageLoader instance. Both constructors run init, so the child view always exists before
 * setPath is called.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnorel.ixnorel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyAvatarBlackView extends LinearLayout {
	private DisplayImageOptions options;
	private ImageView ivAvatar;
	private LayoutInflater mInflater;
	private View v;

	public MyAvatarBlackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyAvatarBlackView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		v = mInflater.inflate(R.layout.layout_avatar_black, null);
		ivAvatar = (ImageView) v.findViewById(R.id.ivAvatar);
		this.addView(v);
	}

	/**
	 * Builds fresh options on each call so the given resource shows while loading; the image is
	 * cached in memory and on disk.
	 */
	public void setPath(String path, int resId) {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(path, ivAvatar, options);
	}
}
