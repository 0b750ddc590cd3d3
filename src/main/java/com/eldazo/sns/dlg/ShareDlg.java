/*
 * Full-screen share dialog. The constructor stores the title, content, image and link, plus the
 * display width. onCreate inflates dlg_share, binds the views, hides the parts chosen by the from
 * code and routes every click to onClick. Tapping rlShare runs a chain of slide animations that
 * reveals the four platform buttons in turn. A platform tap tags the link, appends it to the
 * content, hands both to ShareUtil, shows the activity's loading state and closes the dialog.
 */
package com.eldazo.sns.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.ShareUtil;

public class ShareDlg extends Dialog implements View.OnClickListener {

	private EldazoBaseActivity mActivity;
	private String mTitle;
	private String mContent;
	private String mUrl;
	private String mImageUrl;

	private LinearLayout llHome;
	private RelativeLayout rlShare;
	private RelativeLayout rlShareWeibo;
	private RelativeLayout rlSharePengyouquan;
	private RelativeLayout rlShareQQ;
	private RelativeLayout rlShareWeixin;
	/**
	 * Read once in initView: 2 hides llHome, 100 hides rlShare, and any other value leaves both as
	 * the layout has them.
	 */
	private int from;
	/**
	 * Display width in pixels, set once by the constructor and never refreshed; every slide offset
	 * in startAnim is derived from it.
	 */
	private int mWindowWidth;
	
	public ShareDlg(EldazoBaseActivity activity, int themeResId, String title, String content, String picUrl, String url, int mFrom) {
		super(activity, themeResId);
		this.mActivity=activity;
		this.mTitle=title;
		this.mImageUrl=picUrl;
		this.mContent=content;
		this.mUrl=url;
		Point size = new Point();
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(size);
		mWindowWidth=size.x;
		this.from=mFrom;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_share);
		Window win = getWindow();
		win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		// findView must run before initView and setListener, because both dereference the fields
		// it fills.
		findView(win);
		initView();
		setListener(win);
		// Touches outside do nothing; the dialog closes through the rlMain and ivCancel clicks
		// instead.
		setCanceledOnTouchOutside(false);
	}

	private void setListener(Window win) {
		View llHome=win.findViewById(R.id.llHome);
		llHome.setOnClickListener(this);
		View ivCancel=win.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(this);
		View rlMain=win.findViewById(R.id.rlMain);
		rlMain.setOnClickListener(this);
		rlShare.setOnClickListener(this);
		rlShareWeibo.setOnClickListener(this);
		rlSharePengyouquan.setOnClickListener(this);
		rlShareQQ.setOnClickListener(this);
		rlShareWeixin.setOnClickListener(this);
	}

	private void initView() {
		if (from==2) {
			llHome.setVisibility(View.GONE);
		}
		
		if (from==100) {
			// With rlShare gone, its click can never reach startAnim, so the platform buttons keep
			// whatever visibility the layout gives them.
			rlShare.setVisibility(View.GONE);
		}
	}

	private void findView(Window win) {
		llHome=(LinearLayout) win.findViewById(R.id.llHome);
		rlShare = (RelativeLayout) win.findViewById(R.id.rlShare);
		rlShareWeibo=(RelativeLayout) win.findViewById(R.id.rlShareWeibo);
		rlSharePengyouquan=(RelativeLayout) win.findViewById(R.id.rlSharePengyouquan);
		rlShareQQ=(RelativeLayout) win.findViewById(R.id.rlShareQQ);
		rlShareWeixin=(RelativeLayout) win.findViewById(R.id.rlShareWeixin);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlMain:
			this.dismiss();
			break;
		case R.id.ivCancel:
			this.dismiss();
			break;
		case R.id.llHome:
			EldaZoApp.returnHome();
			break;
		case R.id.rlShare:
			startAnim();
			break;
		case R.id.rlShareWeibo:
			// The tag is joined with '&', so mUrl is expected to carry a query string already: url
			// "a?id=7" and content "hi" become "a?id=7&source=weiboshare" and
			// "hia?id=7&source=weiboshare". Both fields are overwritten in place, so a later share
			// from the same instance starts from the already-suffixed values.
			mUrl=mUrl+"&source=weiboshare";
			mContent=mContent+mUrl;
			ShareUtil.getInstance(mActivity).shareToWeibo(mContent, mImageUrl, mUrl);
			mActivity.showLoading();
			dismiss();
			break;
		case R.id.rlSharePengyouquan:
			// Moments and the WeChat case below send the same weixinshare tag and differ only in
			// the ShareSDK platform name.
			mUrl=mUrl+"&source=weixinshare";
			mContent=mContent+mUrl;
			ShareUtil.getInstance(mActivity).shareToWeixin(mTitle, mContent, mImageUrl, WechatMoments.NAME, mUrl);
			mActivity.showLoading();
			dismiss();
			break;
		case R.id.rlShareQQ:
			mUrl=mUrl+"&source=qqshare";
			mContent=mContent+mUrl;
			ShareUtil.getInstance(mActivity).shareToQQ(mTitle, mContent, mImageUrl, mUrl);
			mActivity.showLoading();
			dismiss();
			break;
		case R.id.rlShareWeixin:
			mUrl=mUrl+"&source=weixinshare";
			mContent=mContent+mUrl;
			ShareUtil.getInstance(mActivity).shareToWeixin(mTitle, mContent, mImageUrl, Wechat.NAME, mUrl);
			mActivity.showLoading();
			dismiss();
			break;
		default:
			break;
		}
	}

	private void startAnim() {
		// Blocks repeat taps so the chain cannot restart while it runs; nothing in this class
		// turns clicks back on.
		rlShare.setClickable(false);
		// Slides rlShare left by three eighths of the width, dividing first: 1080 px gives
		// 1080/8*3 = 405 px. Fill-after keeps it drawn there, but a view animation moves only the
		// drawing, not the layout position.
		TranslateAnimation animation = new TranslateAnimation(0, -(mWindowWidth /8*3), 0, 0);
		animation.setDuration(300);
		animation.setFillAfter(true);
		rlShare.startAnimation(animation);
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// All four buttons are hidden first and each is shown just before its own slide,
				// so they appear strictly one after another.
				rlShareWeibo.setVisibility(View.INVISIBLE);
				rlSharePengyouquan.setVisibility(View.INVISIBLE);
				rlShareQQ.setVisibility(View.INVISIBLE);
				rlShareWeixin.setVisibility(View.INVISIBLE);
				
				// Each button slides from a negative x back to its layout position over 300 ms.
				// With rlShare 300 px wide and a 1080 px window: 200 + 67 = 267 px.
				TranslateAnimation animation1=new TranslateAnimation(-(rlShare.getWidth()/3*2+mWindowWidth/16), 0, 0, 0);
				animation1.setDuration(300);
				animation1.setFillAfter(true);
				rlShareWeibo.setVisibility(View.VISIBLE);
				rlShareWeibo.startAnimation(animation1);
				animation1.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Starts when Weibo ends and adds another sixteenth plus Weibo's width:
						// with Weibo 150 px, 200 + 135 + 150 = 485 px.
						TranslateAnimation animation2=new TranslateAnimation(-(rlShare.getWidth()/3*2+mWindowWidth/8+rlShareWeibo.getWidth()), 0, 0, 0);
						animation2.setDuration(300);
						animation2.setFillAfter(true);
						rlSharePengyouquan.setVisibility(View.VISIBLE);
						rlSharePengyouquan.startAnimation(animation2);
						animation2.setAnimationListener(new Animation.AnimationListener() {
							
							@Override
							public void onAnimationStart(Animation animation) {
							}
							
							@Override
							public void onAnimationRepeat(Animation animation) {
							}
							
							@Override
							public void onAnimationEnd(Animation animation) {
								// The width term is truncated (1080/16*3 = 201); with Weibo and QQ
								// each 150 px wide, this gives 200 + 201 + 150 + 150 = 701 px.
								TranslateAnimation animation3=new TranslateAnimation(-(rlShare.getWidth()/3*2+mWindowWidth/16*3+rlShareWeibo.getWidth()+rlShareQQ.getWidth()), 0, 0, 0);
								animation3.setDuration(300);
								animation3.setFillAfter(true);
								rlShareQQ.setVisibility(View.VISIBLE);
								rlShareQQ.startAnimation(animation3);
								animation3.setAnimationListener(new Animation.AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) {
									}
									
									@Override
									public void onAnimationRepeat(Animation animation) {
									}
									
									@Override
									public void onAnimationEnd(Animation animation) {
										// Reuses QQ's offset unchanged; the whole chain takes 5 ×
										// 300 ms = 1.5 s from the rlShare tap.
										TranslateAnimation animation4=new TranslateAnimation(-(rlShare.getWidth()/3*2+mWindowWidth/16*3+rlShareWeibo.getWidth()+rlShareQQ.getWidth()), 0, 0, 0);
										animation4.setDuration(300);
										animation4.setFillAfter(true);
										rlShareWeixin.setVisibility(View.VISIBLE);
										rlShareWeixin.startAnimation(animation4);
									}
								});
							}
						});
					}
				});
				
			}
		});
	}
}
