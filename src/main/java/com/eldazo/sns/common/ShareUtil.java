/*
 * Starts shares to Weibo, QQ and WeChat and turns ShareSDK results into toasts. getInstance must
 * be called before any share method because it stores the activity used for launching and
 * toasting. Each call replaces that activity, while SDK setup runs only on the first. The ShareSDK
 * callbacks encode the outcome as a message code and post it to handler, which shows the toast on
 * the thread whose looper the handler captured when the singleton was built. Weibo goes through
 * MyWBShareActivity instead, so its result never reaches these callbacks.
 */
package com.eldazo.sns.common;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.eldazo.sns.base.EldazoBaseActivity;
import com.sina.weibo.sdk.utils.LogUtil;

import java.util.HashMap;

/**
 * 分享的帮助类封装
 */
public class ShareUtil implements PlatformActionListener{
	/**
	 * Static and shared by every caller: the most recent getInstance argument receives all later
	 * toasts, including those for shares another activity started.
	 */
	private static EldazoBaseActivity mActivity;
	/**
	 * 单例类实例
	 */
	private static ShareUtil instance = null;
	private final String tag = "ShareUtil";
	/**
	 * 单例方法
	 */
	public static synchronized ShareUtil getInstance(EldazoBaseActivity activity) {
		mActivity = activity;
		if (instance == null) {
			instance = new ShareUtil();
			// 初始化分享
			ShareSDK.initSDK(activity);
			// Timeouts are in milliseconds: 5 s to connect, 10 s to read.
			ShareSDK.setConnTimeout(5000); //设置连接超时
			ShareSDK.setReadTimeout(10000); //设置读取超时
		}
		return instance;
	}
	
	public void shareToWeibo(String content,String imageUrl,String url){
		Intent intent=MyWBShareActivity.getExterDataIntent(mActivity, content, imageUrl);
		mActivity.startActivity(intent);
	}
	
	public void shareToQQ(String title,String content,String imageUrl,String url){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setTitleUrl(url); // 标题的超链接
		sp.setText(content);
		sp.setUrl(url);
		sp.setImageUrl(imageUrl);
		Platform qzone = ShareSDK.getPlatform (QQ.NAME);
		qzone.SSOSetting(true);
		qzone.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		qzone.share(sp);
	}
	/**
	 * 
	 * @Description: 分享到微信
	 * @param @param title 标题
	 * @param @param content 下面的内容
	 * @param @param imageUrl 图片地址
	 * @param @param name 朋友圈或是微信名字（Wechat Moment.NAME为朋友圈，Wechat.NAME为微信）
	 * @param @param url 微信分享地址
	 * @return void 返回类型
	 */
	public void shareToWeixin(String title,String content,String imageUrl,String name,String url){
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setImageUrl(imageUrl);
		sp.setUrl(url);
		sp.setShareType(Platform.SHARE_WEBPAGE);  
		// name selects the target platform as described in the doc comment above.
		Platform weixin = ShareSDK.getPlatform (name);
		weixin.setPlatformActionListener(this); // 设置分享事件回调
		// 执行图文分享
		weixin.share(sp);
	}
	@Override
	public void onCancel(Platform plat, int action) {
		LogUtil.d(tag, "onCancel");//回调信息，可以在这里获取详细信息
		Message msg = new Message();
		msg.what = 3;
		handler.sendMessage(msg);
	}
	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {//回调信息，可以在这里获取详细信息
		Log.d(tag, res.toString());
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);
	}
	@Override
	public void onError(Platform plat, int action, Throwable t) {
		LogUtil.d(tag, "action = "+action);//回调信息，可以在这里获取详细信息
		Message msg = new Message();
		// Action 101 maps to code 4, which handleMessage has no case for, so only the log line
		// appears; any other action prints the stack trace and maps to code 2.
		if(101 == action){
			msg.what = 4;
		}else{
			t.printStackTrace();
			msg.what = 2;
		}
		handler.sendMessage(msg);
	}
	
	
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			System.out.println("分享回调");
			EldaZoLog.d(tag, "msg.what = "+msg.what);
			/* 判断一下本线程是否已被销毁 */
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					mActivity.showToast("分享成功");
					break;
				case 2:
					mActivity.showToast("分享失败");
					break;
				case 3:
					mActivity.showToast("取消分享");
					break;
				}
			}
		}
	};
}
