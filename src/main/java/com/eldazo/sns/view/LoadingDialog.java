/*
 * Dialog whose content is an animated loading GIF.
 */
package com.eldazo.sns.view;

import android.app.Dialog;
import android.content.Context;

import com.ant.liao.GifView;
import com.ixnorel.ixnorel.R;

public class LoadingDialog extends Dialog {
	GifView img_gif;

	public LoadingDialog(Context context) {
		super(context);
		initView();
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		initView();
	}

	/**
	 * Both constructors call this, so the GIF is set up as soon as the dialog is built, drawn at
	 * 200 by 200 in cover mode.
	 */
	public void initView() {
		setContentView(R.layout.dialog_loading);
		img_gif = (GifView) findViewById(R.id.img_gif);
		img_gif.setGifImage(R.drawable.gif_loading);
		img_gif.setShowDimension(200, 200);
		img_gif.setGifImageType(GifView.GifImageType.COVER);
	}
}
