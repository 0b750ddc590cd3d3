/*
 * Shows a loading image that spins around its centre, built on FilterDialog. The dialog closes
 * itself when the rotation runs out. show() restarts the spin, and disMiss() stops it before
 * closing.
 */
package com.eldazo.sns.dlg;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.ixnorel.ixnorel.R;

/**
 * 进度dlg
 * 
 */
public class LoadingDlg extends FilterDialog {

	private ImageView img_loadimg;
	private LayoutInflater mInflater = getLayoutInflater();
	private Animation rotateAnimation;

	public LoadingDlg(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View mMenuView = mInflater.inflate(R.layout.dlg_loading, null);

		img_loadimg = (ImageView) mMenuView.findViewById(R.id.img_loading);
		// 36 * 360 = 12960 degrees over 50000 ms at a linear rate is 36 full turns, about 1.39 s
		// per turn. After 50 s the listener's onAnimationEnd closes the dialog.
		rotateAnimation = new RotateAnimation(0, 36 * 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(50000);
		rotateAnimation.setAnimationListener(new MyAnimationListener());
		img_loadimg.startAnimation(rotateAnimation);

		setContentView(mMenuView);
		setCanceledOnTouchOutside(false);
	}

	/**
	 * On the first show, super.show() runs onCreate, so img_loadimg is set before start() restarts
	 * the animation. start() and stop() both depend on onCreate having already run.
	 */
	public void show() {
		super.show();
		this.start();
	}

	public void start() {
		img_loadimg.startAnimation(rotateAnimation);
	}

	public void stop() {
		img_loadimg.clearAnimation();
	}

	/**
	 * The animation is cleared before dismissing, so the image stops spinning as the dialog
	 * closes.
	 */
	public void disMiss() {
		stop();
		dismiss();

	}

	class MyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation arg0) {

			// Closes the dialog once the full 50-second rotation has finished.
			disMiss();
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {

		}

		@Override
		public void onAnimationStart(Animation arg0) {

		}

	}

}
