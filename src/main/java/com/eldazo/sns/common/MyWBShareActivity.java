/*
 * Shares a text and an optional image to Weibo, taking both from extras in the starting Intent.
 * onCreate reads the extras and starts loading the image into an offscreen view. initData then
 * registers the share API and begins SSO authorization, and onActivityResult hands the login
 * result to mSsoHandler, which reports to AuthListener. A valid token is saved and triggers
 * sendMultiMessage, which builds the message and hands it to the Weibo client. The client's answer
 * reaches onResponse through onNewIntent, or through initData after recreation, and every failure
 * or cancel on the way also ends the activity.
 */
package com.eldazo.sns.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ixnorel.ixnorel.R;
import com.ixnorel.ixnorel.wxapi.AccessTokenKeeper;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;

public class MyWBShareActivity extends EldazoBaseActivity implements
		IWeiboHandler.Response {
	private final String tag = "MyWBShareActivity";

	private AuthInfo mAuthInfo;
	private Oauth2AccessToken mAccessToken;
	/**
	 * Kept as a field because onActivityResult must pass results back to the same handler that
	 * started authorization; null until initData runs.
	 */
	private SsoHandler mSsoHandler;

	// 获取intent
	public static Intent getExterDataIntent(Context context, String content,
			String image_url) {
		// The extra keys "content" and "image_url" must match the ones read in getExterData.
		Intent intent = new Intent(context, MyWBShareActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("image_url", image_url);
		return intent;
	}

	private String mContent;
	private String mImageUrl;

	// 获取Intent中的信息
	private void getExterData() {
		Intent intent = getIntent();
		mContent = intent.getStringExtra("content");
		mImageUrl = intent.getStringExtra("image_url");

		// This view is never attached to a layout; it only gives the asynchronous load below a
		// target, using the options field.
		ivImage = new ImageView(this);

		// 下载图片
		ImageLoader.getInstance().displayImage(mImageUrl, ivImage, options);
	}

	private ImageView ivImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read first so mContent and mImageUrl are set before authorization can lead to
		// sendMultiMessage.
		getExterData();
		findView();
		initData(savedInstanceState);
		initView();

		setListener();
	}

	private void findView() {

	}

	private IWeiboShareAPI mWeiboShareAPI = null;
	/**
	 * Comma-separated permissions requested at login; the same string goes into both AuthInfo
	 * objects.
	 */
	private static final String SCOPE = "email,direct_messages_read,direct_messages_write,"
			+ "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
			+ "follow_app_official_microblog,invitation_write";
	/**
	 * One key serves the share API and both AuthInfo objects, so all three use the same value.
	 */
	private String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private void initData(Bundle savedInstanceState) {
		EldaZoLog.d(tag, "initData");
		// 创建微博 SDK 接口实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, APP_KEY);

		// 注册到新浪
		mWeiboShareAPI.registerApp();

		mAuthInfo = new AuthInfo(this, APP_KEY, "http://www.sina.com", SCOPE);

		// Authorization starts on every onCreate, including after the system recreates the
		// activity.
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		// 进行认证
		mSsoHandler.authorize(new AuthListener());

		// 当 Activity 被重新初始化时（该 Activity 处于后台时，可能会由于内存不足被杀掉了），需要调用
		// {@link IWeiboShareAPI#handleWeiboResponse} 来接收微博客户端返回的数据。
		// 执行成功，返回 true，并调用 {@link IWeiboHandler.Response#onResponse}；
		// 失败返回 false，不调用上述回调
		if (savedInstanceState != null) {
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	/**
	 * 发送一张带文本的图片
	 */
	private void sendMultiMessage() {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

		weiboMessage.textObject = getTextObj();
		// 从网络加载图片
		Bitmap bit = ImageLoader.getInstance()
				.loadImageSync(mImageUrl);
		// If the synchronous load returns null, the message carries text only.
		if (bit != null) {
			weiboMessage.imageObject = getImageObj(bit);
		}

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		// The transaction string comes from System.currentTimeMillis, so requests made in
		// different milliseconds get different ids.
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		AuthInfo authInfo = new AuthInfo(this, APP_KEY,
				"http://www.sina.com", SCOPE);
		// Reads back the token AuthListener saved just before calling here; when readAccessToken
		// returns null an empty token is sent.
		Oauth2AccessToken accessToken = AccessTokenKeeper
				.readAccessToken(getApplicationContext());
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}

		EldaZoLog.d(tag, "has token = " + !TextUtils.isEmpty(token));
		mWeiboShareAPI.sendRequest(this, request, authInfo, token,
				new WeiboAuthListener() {

					@Override
					public void onWeiboException(WeiboException arg0) {
						EldaZoLog.d(tag, "onWeiboException");
					}

					@Override
					public void onComplete(Bundle bundle) {
						EldaZoLog.d(tag, "onComplete");
						// A token from this second authorization path replaces the stored one
						// whether or not it is valid; its validity is only logged.
						Oauth2AccessToken newToken = Oauth2AccessToken
								.parseAccessToken(bundle);
						AccessTokenKeeper.writeAccessToken(
								getApplicationContext(), newToken);
						EldaZoLog.d(tag, "newToken valid = " + newToken.isSessionValid());
					}

					@Override
					public void onCancel() {
						EldaZoLog.d(tag, "onCancel");
					}
				});
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = mContent;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj(Bitmap bitmap) {
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bitmap);
		return imageObject;
	}

	private void initView() {
	}

	private void setListener() {
	}

	/**
	 * Handles the result of the SSO login started in initData: a valid token is saved and the
	 * share proceeds at once, while an invalid token, a cancel or an exception each shows a toast
	 * and finishes the activity.
	 */
	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			EldaZoLog.d(tag, "onComplete");
			// 从 Bundle 中解析 Token
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			if (mAccessToken.isSessionValid()) {
				// 保存 Token 到 SharedPreferences
				AccessTokenKeeper.writeAccessToken(MyWBShareActivity.this,
						mAccessToken);
				EldaZoLog.d(tag, "授权成功");
				sendMultiMessage();
			} else {
				// 以下几种情况，您会收到 Code：
				// 1. 当您未在平台上注册的应用程序的包名与签名时；
				// 2. 当您注册的应用程序包名与签名不正确时；
				// 3. 当您在平台上注册的包名和签名与您当前测试的应用的包名和签名不匹配时。
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
				}
				EldaZoLog.d(tag, "message = " + message);
				showToast(getString(R.string.auth_fail));
				finish();
			}
		}

		@Override
		public void onCancel() {
			EldaZoLog.d(tag, "onCancel");
			showToast(getString(R.string.auth_cancel));
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			EldaZoLog.d(tag, ("Auth exception : " + e.getMessage()));
			showToast(getString(R.string.auth_fail));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		// 重要：发起 SSO 登陆的 Activity 必须重写 onActivityResult
		if (mSsoHandler != null) {
			// Null only when onCreate has not yet reached initData.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {// 原来已存在这个activity被再开这个activity
		super.onNewIntent(intent);
		// Unlike onCreate, this path starts no new authorization; it only routes the Weibo
		// client's result to onResponse.
		EldaZoLog.d(tag, "onNewIntent");
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		EldaZoLog.d(tag, "onResponse");
		// OK, cancel and fail each show a toast and finish; any other error code leaves the
		// activity open with no message.
		switch (baseResp.errCode) {
		case WBConstants.ErrorCode.ERR_OK:
			showToast(getString(R.string.share_ok));
			finish();
			break;
		case WBConstants.ErrorCode.ERR_CANCEL:
			showToast(getString(R.string.share_cancel));
			finish();
			break;
		case WBConstants.ErrorCode.ERR_FAIL:
			showToast(getString(R.string.share_fail));
			finish();
			break;
		default:
			break;
		}
	}
}
