/*
 * Runs a full-screen splash screen that either shows a stored advertisement or moves on to
 * HomeActivity after one second. onCreate sets the online flag, may clear the stored offline user
 * on first open, and loads that user into EldaZoApp.mUserInfo. It then reads the ad entity saved
 * in the database and posts message 1 to mHandler, which picks the ad whose time window contains
 * now. A network request runs at the same time; its response is only written back to the database
 * for later launches. The pager pages, the dots, mCurrent and the countdown are all built by
 * initLoadingImageView.
 */
package com.eldazo.sns.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bugtags.library.Bugtags;
import com.bugtags.library.BugtagsOptions;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.ViewPageAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.DBControl;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.LoadingImage;
import com.eldazo.sns.entity.LoadingImageEntity;
import com.eldazo.sns.entity.LoginEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动页（闪屏页）
 *
 */
public class SplashActivity extends EldazoBaseActivity {

	/* UI */
	private ViewPager vpSplash;
	/**
	 * Holds one dot per pager page; it is shown only when there is more than one page.
	 */
	private LinearLayout llPoint;// 提示点
	/* data */
	private List<View> mSplashView;// 闪屏page
	private List<ImageView> mPointViews;// 点
	/**
	 * Set to 0 when the pages are built, then updated by the page listener.
	 */
	private int mCurrent;// 当前page
	/**
	 * Seconds left on the countdown; message 0 decrements it.
	 */
	private int mSeconds;// 展示时间
	
	private TextView tvTime;
	
	/**
	 * Read only from the database in onCreate and used by message 1; the network response never
	 * replaces it during this launch.
	 */
	private LoadingImageEntity loadingImageEntity;
	
	private final String tag="SplashActivity";
	private DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
		
		setContentView(R.layout.layout_splash);
		// This reads EldaZoApp.mUserInfo before the offline user is loaded below, so it sees
		// whatever value was already in memory.
		if(EldaZoApp.mUserInfo!=null&&!TextUtils.isEmpty(EldaZoApp.mUserInfo.nickname)){
			// Defaults to true when "if_online" was never saved.
			EldaZoRes.ifOnline=MySharedPreferencesMgr.getBoolean("if_online",true);
			EldaZoLog.e("线上线下",EldaZoRes.ifOnline+"");
		}else{
			EldaZoRes.ifOnline=true;
			EldaZoLog.e("线上线下","线上");
		}
		
		
		// The empty check comes before Integer.valueOf, so an unset member_id skips the cleanup.
		if (MySharedPreferencesMgr.getString("member_id", "").length() > 0) {
			int member_id = Integer.valueOf(MySharedPreferencesMgr.getString("member_id", ""));
			// The flag is cleared before the delete, so the offline user is removed at most once
			// while the stored flag stays false.
			if(MySharedPreferencesMgr.getBoolean("is_first_open_app", true)&&member_id==0){
				EldaZoLog.e("清空数据","清空数据");
				MySharedPreferencesMgr.setBoolean("is_first_open_app",false);				
				DBControl.getInstance(this).deleteOfflineUserinfo();
			}
		}
		
		// The same options serve every page image; with disk caching, images fetched before can
		// still be displayed.
		options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
		
		//加载离线数据
		try {
			// If either exception is thrown, mUserInfo keeps the value it had before.
			LoginEntity login_entity =DBControl.getInstance(this).getOfflineUserinfo();
			if(login_entity==null){
				EldaZoApp.mUserInfo =null;
			}else{
				EldaZoApp.mUserInfo=login_entity.data;
			}
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		EldaZoLog.d(tag, "EldaZoApp.mUserInfo = " + EldaZoApp.mUserInfo);

		vpSplash = (ViewPager) findViewById(R.id.vpSplash);
		llPoint = (LinearLayout) findViewById(R.id.llPoint);
		tvTime = (TextView) findViewById(R.id.tvTime);
		
		//判断是否有离线广告 存在则展示
		if(DBControl.getInstance(this).isOfflineLoadingImageExits()){
			try {
				loadingImageEntity =DBControl.getInstance(this).getOfflineContacts();
				// Message 1 chooses the ad after one second; if the stored ad can't be read, the
				// app goes home at once instead.
				mHandler.sendEmptyMessageDelayed(1, 1000);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				StartIntent();
			} catch (IOException e) {
				e.printStackTrace();
				StartIntent();
			}
		}else{
			// 跳转到主页
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					StartIntent();
				}
			}, 1000);
		}
		// 获取闪屏图片
		getSplashImage();
		
		initBugtags();
	}

	private void initBugtags() {
		BugtagsOptions options = new BugtagsOptions.Builder()
		  .trackingLocation(true)    //是否获取位置
		  .trackingCrashLog(true)    //是否收集crash
		  .trackingConsoleLog(true)  //是否收集console log
		  .trackingUserSteps(true)   //是否追踪用户操作步骤
		  .build();
		Bugtags.start("YOUR_BUGTAGS_APP_KEY", mApp, 0 ,options);
		
	}

	/**
	 * 初始化闪屏图片view
	 *
	 * 
	 * @param loadingImage
	 * @param resp 
	 */
	private void initLoadingImageView(LoadingImage loadingImage,LoadingImageEntity resp) {
		
		// is_manyTimes "0" marks a one-time ad: isShow is set and the whole entity is saved, so on
		// the next launch message 1 skips this ad.
		if("0".equals(loadingImage.is_manyTimes)){
			loadingImage.isShow=true;
			putLoadingImage(resp);
		}
		mSplashView = new ArrayList<View>();

		// image_url holds comma-separated URLs, one page each; "a,b" gives two pages.
		String[] urls=loadingImage.image_url.toString().split(",");
		for(int i=0;i<urls.length;i++){
			View view = getLayoutInflater().inflate(R.layout.item_splash, null);
			// 闪屏图片
			ImageView ivImage = (ImageView) view.findViewById(R.id.ivImage);
			ImageLoader.getInstance().displayImage(urls[i], ivImage, options); 
			
			// Only close_type "1" adds the start button, and only on the last page.
			if ("1".equals(loadingImage.close_type) && i == urls.length - 1) {
				// 显示立即体验按钮
				view.findViewById(R.id.tvStart).setVisibility(View.VISIBLE);
				view.findViewById(R.id.tvStart).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StartIntent();
					}
				});
			}
			mSplashView.add(view);
		}
		
		// 初始化小红点
		initPoint();

		vpSplash.setAdapter(new ViewPageAdapter(mSplashView));
		vpSplash.setVisibility(View.VISIBLE);
		//如果是倒计时，判断是否倒计时结束跳转页面
		initTime(loadingImage);
		mCurrent = 0;
		// 事件监听
		vpSplash.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mCurrent = position;

				drawPoint(position);
				
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	/**
	 * 初始化倒计时
	 * 
	 * @param loadingImage
	 */
	private void initTime(LoadingImage loadingImage) {
		// close_type "0" means a countdown. Any other value hides the timer, so the ad stays up
		// until the start button (close_type "1") is tapped.
		if ("0".equals(loadingImage.close_type)) {
			tvTime.setVisibility(View.VISIBLE);
			// 展出图片时间
			mSeconds = Integer.parseInt(loadingImage.seconds);
			tvTime.setText(getString(R.string.splash_time, mSeconds));
			// With seconds "3", the label shows 3, 2, 1, 0 at one-second steps, and at 0 the app
			// goes home.
			mHandler.sendEmptyMessageDelayed(0, 1000);
		} else {
			tvTime.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化小红点
	 */
	private void initPoint() {
		mPointViews = new ArrayList<ImageView>();
		for (int i = 0; i < mSplashView.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageView.setImageResource(R.drawable.icon_expression_point_nor);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			llPoint.addView(imageView, layoutParams);
			// The first dot starts selected to match page 0.
			if (i == 0) {
				imageView.setImageResource(R.drawable.icon_expression_point_sel);
			} else {
				imageView.setImageResource(R.drawable.icon_expression_point_nor);
			}
			mPointViews.add(imageView);
		}
		if (mPointViews.size() > 1) {
			llPoint.setVisibility(View.VISIBLE);
		} else {
			llPoint.setVisibility(View.GONE);
		}

	}
	/**
	 * 画小红点
	 * 
	 * @param index
	 */
	private void drawPoint(int index) {
		// Selects only the dot at index and resets all the others.
		for (int i = 0; i < mPointViews.size(); i++) {
			if (index == i) {
				mPointViews.get(i).setImageResource(R.drawable.icon_expression_point_sel);
			} else {
				mPointViews.get(i).setImageResource(R.drawable.icon_expression_point_nor);
			}
		}
	}

	/**
	 * 获取闪屏图片
	 * 
	 */
	private void getSplashImage() {
		// mParams is cleared so values from earlier requests are not sent; the signature is
		// computed over an empty map.
		mParams.clear();
		Map<String,String> map=new HashMap<String,String>();
		sendRequest(EldaZoRes.REQ_METHOD_LOADING_IMAGE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),false);

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void treatClickEvent(int id) {
		super.treatClickEvent(id);
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		// On failure nothing else happens; the delays set in onCreate still move the user on.
		if (isFail(obj)) {// 网络请求失败
			return;
		}
		if (EldaZoRes.REQ_METHOD_LOADING_IMAGE == methodId) {// 获取启动页/闪屏页
		  LoadingImageEntity resp = (LoadingImageEntity) obj;
		  // Only a response with code 200 is saved.
		  if (resp.code == 200) {// 响应成功
			 putLoadingImage(resp);
		  } else {// 响应失败
			  showToast(resp.message);
		  }
		}

	}

	private void putLoadingImage(final LoadingImageEntity resp) {
		// The database write runs off the UI thread. It updates the stored ad if one exists and
		// inserts one otherwise; an IOException is only printed.
		new Thread(new Runnable(){
			@Override
			public void run() {
				try {
					if(DBControl.getInstance(SplashActivity.this).isOfflineLoadingImageExits()){
						DBControl.getInstance(SplashActivity.this).updateLoadingImage(resp);
					}else{
						DBControl.getInstance(SplashActivity.this).inserLoadingImage(resp);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	public void onErrResponse(Throwable error, String content, int type) {
		super.onErrResponse(error, content, type);
	}

	/**
	 * 进行页面选择
	 */
	protected void StartIntent(){
			Intent intent = new Intent(this, HomeActivity.class);
			myStartActivity(intent,true);
}
	
	//handeler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:// 倒计时
				// Each tick redraws the label and schedules the next tick until the count reaches
				// 0.
				mSeconds--;
				tvTime.setText(getString(R.string.splash_time, mSeconds));
				if (mSeconds > 0) {
					mHandler.sendEmptyMessageDelayed(0, 1000);// 继续倒计时
				} else {
					// 跳转到主页
					StartIntent();
				}
				break;
			case 1:
				// 最后一个已过期广告的下标，全部过期时等于最后一个下标
				int temp=-1;
				for(int i=0;i<loadingImageEntity.data.size();i++){
					LoadingImage loadingImage=loadingImageEntity.data.get(i);
					long time_new = System.currentTimeMillis() / 1000;
					// The window is strict and uses epoch seconds; the first ad inside it wins and
					// the loop stops.
					if (Long.parseLong(loadingImage.start_time) < time_new&&time_new<Long.parseLong(loadingImage.end_time)) {
						
						// A one-time ad that was already shown sends the user home instead of
						// showing it again.
						if("0".equals(loadingImage.is_manyTimes)&&loadingImage.isShow){
							StartIntent();
						}else{
							vpSplash.setVisibility(View.VISIBLE);
							initLoadingImageView(loadingImage,loadingImageEntity);
						}
						break;
					}else{
						temp=i;
					}
					
				}
				// With three ads all expired, temp is 2, which equals size-1, so the app goes
				// home. If the second ad is active, temp is 0 and the ad is shown. An empty list
				// leaves temp at -1, which equals size-1, so the app also goes home.
				if(temp==loadingImageEntity.data.size()-1){
					StartIntent();
				}
				break;
		}
	}
	};
}
