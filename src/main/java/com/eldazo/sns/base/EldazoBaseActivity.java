/*
 * Base activity for the app's screens. On creation it registers itself in the app-wide static
 * activity list, or sends a cold start back to the splash screen, and then prepares request
 * parameters, the device id, the app version, fonts and two image-loading option sets. The send*
 * methods check the network, build a signed query URL with platform, version and usually the
 * stored member_id, and pass it to the shared HTTP client held by the application object.
 * Responses arrive through onReqResponse and onErrResponse, and each hides the loading dialog 200
 * ms later. The parent's i_curState and i_curReqTimes tie requests to the lifecycle, so onStop and
 * a back press cancel this activity's requests.
 */
package com.eldazo.sns.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.activity.SplashActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.common.DeviceInfo;
import com.eldazo.sns.common.MySharedPreferencesMgr;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.http.AsyncHttpResponseHandler;
import com.eldazo.sns.http.RequestParams;
import com.eldazo.sns.manager.TypefaceManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tendcloud.tenddata.TCAgent;

import java.net.ConnectException;
import java.util.HashMap;

import org.apache.http.conn.ConnectTimeoutException;

public class EldazoBaseActivity extends BaseActivity {

	private final String tag = EldazoBaseActivity.class.getSimpleName();
	/**
	 * Set to this activity in onCreate so subclasses can reach it as a field.
	 */
	public EldazoBaseActivity mBaseAct;
	public EldaZoApp mApp;
	/**
	 * Created in onCreate only if still null and then reused; initParameter clears and returns
	 * this same object.
	 */
	public RequestParams mParams;
	public String appVersion;
	public String mDeviceId;
	public Typeface mTypeface;
	public Typeface mBoldTypeface;
	/**
	 * Options for general pictures: icon_default is shown while loading, and images are cached in
	 * memory and on disk. options1 is the same but uses the avatar placeholder.
	 */
	public DisplayImageOptions options;
	public DisplayImageOptions options1;
	private static String mToken;
	private boolean bBackGround;
	// 友盟统计接口
	protected HashMap<String, String> UMENG_MAP = new HashMap<String, String>();
	public int REQ_METHOD_POST = 10000;

	public boolean dismissLoadingDialog = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EldaZoLog.d(tag, "onCreate = " + getClass().getName());
		mApp = (EldaZoApp) getApplication();
		TCAgent.setReportUncaughtExceptions(true);

		EldaZoLog.d(tag, "EldaZoApp.mActivityList = "
				+ EldaZoApp.mActivityList.size());
		// The static list is empty only when no tracked activity exists yet, so only the splash
		// screen may start a fresh list.
		if (EldaZoApp.mActivityList.size() != 0 || this instanceof SplashActivity) {
			// Opening Home calls EldaZoApp.finishActivity before Home itself is added to the list.
			if (this instanceof HomeActivity) {
				// 关闭activity
				EldaZoApp.finishActivity();
			}
			EldaZoApp.mActivityList.add(this);
		} else {// 当集合的长度为0且不是闪屏页的时候
			// With an empty list and no splash screen, Home relaunches the splash screen and any
			// other screen just closes. The rest of onCreate still runs, because finish() does not
			// return early.
			if (this instanceof HomeActivity) {
				/* 启动闪屏 */
				Intent intent = new Intent(this, SplashActivity.class);
				startActivity(intent);
			}
			finish();
		}

		if (mParams == null) {
			mParams = new RequestParams();
		}
		mDeviceId = DeviceInfo.getDeviceInfo(this);
		appVersion = DeviceInfo.getAppVersion(this);
		mTypeface = TypefaceManager.getInstance().getTypeface(this);
		mBoldTypeface = TypefaceManager.getInstance().getBoldTypeface(this);
		mBaseAct = EldazoBaseActivity.this;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();

		options1 = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_avatar)
				.cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();
	}

	public void hideSoft(EditText view) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public void showSoft(EditText editText) {
		editText.setFocusable(true);
		// 表示可以获取焦点并编辑
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) editText
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(editText, 0);
	}

	public boolean sendRequest(String token, int reqCode, String region,
							   RequestParams params, AsyncHttpResponseHandler handler,
							   boolean isShowDialog, String sign, boolean showLoading) {
		boolean sucess = true;

		if (DeviceInfo.isNetAvailable(this)) {
			if (DeviceInfo.isNetWorkEnable(this)) {
				// Set to 3 before sending. onKeyDown cancels requests only while it still sees 3,
				// and onStop sets it to 5.
				i_curState = 3;
				// Unlike the other overloads, this URL continues with '&', so getUrl's result for
				// a region must already hold a query. api_version is fixed to 1.0 and the token is
				// sent as session.
				String url = EldaZoRes.getUrl(reqCode, region)
						+ "&api_version=" + "1.0" + "&sign=" + sign
						+ "&platform=" + "android" + "&session=" + token + "&";
				EldaZoLog.e("send", url + params.toString());

				// Request codes above EldaZoRes.REQ_METHOD_POST go out as POST and all others as
				// GET; the other overloads do not check this and always use GET or POST.
				if (reqCode > EldaZoRes.REQ_METHOD_POST) {
					mApp.mHttpClient.post(this, url, params, handler, reqCode);
				} else {
					mApp.mHttpClient.get(this, url, params, handler, reqCode);
				}
			} else {
				sucess = false;
				showToast("没有网络，请稍候再试。");
			}
		} else {
			sucess = false;
			showToast("没有网络，请稍候再试。");
		}

		return sucess;
	}

	public boolean sendRequest(int reqCode, RequestParams params,
							   AsyncHttpResponseHandler handler, String sign) {
		return sendRequest(reqCode, params, handler, sign, true);
	}

	/**
	 * Example: sign "abc", appVersion "2.1" and stored member_id "42" give getUrl(...) +
	 * "?sign=abc&api_version=2.1&platform=android&member_id=42&". With no stored id the URL ends
	 * in "member_id=&".
	 */
	public boolean sendRequest(int reqCode, RequestParams params,
							   AsyncHttpResponseHandler handler, String sign, boolean showLoading) {
		boolean sucess = true;
		if (DeviceInfo.isNetAvailable(this)) {
			if (DeviceInfo.isNetWorkEnable(this)) {
				i_curState = 3;
				String url = EldaZoRes.getUrl(reqCode, null) + "?sign=" + sign
						+ "&api_version=" + appVersion + "&platform="
						+ "android" + "&member_id="
						+ MySharedPreferencesMgr.getString("member_id", "")
						+ "&";
				EldaZoLog.e("send", url + params.toString());
				// Nothing is sent when mApp or its client is null, and the result stays true in
				// that case.
				if (mApp != null) {
					if (mApp.mHttpClient != null) {
						mApp.mHttpClient.get(this, url, params, handler, reqCode);
					}
				}
			} else {
				sucess = false;
				showToast("没有网络，请稍候再试。");
			}
		} else {
			sucess = false;
			showToast("没有网络，请稍候再试。");
		}
		return sucess;
	}

	/**
	 * Builds the same query as sendRequest but leaves member_id out of the URL.
	 */
	public boolean sendRequestNotMember(int reqCode, RequestParams params,
										AsyncHttpResponseHandler handler, String sign, boolean showLoading) {
		boolean sucess = true;
		if (DeviceInfo.isNetAvailable(this)) {
			if (DeviceInfo.isNetWorkEnable(this)) {
				i_curState = 3;
				String url = EldaZoRes.getUrl(reqCode, null) + "?sign=" + sign
						+ "&api_version=" + appVersion + "&platform="
						+ "android" + "&";
				EldaZoLog.e("send", url + params.toString());
				mApp.mHttpClient.get(this, url, params, handler, reqCode);
			} else {
				sucess = false;
				showToast("没有网络，请稍候再试。");
			}
		} else {
			sucess = false;
			showToast("没有网络，请稍候再试。");
		}
		return sucess;
	}

	public boolean sendPostRequest(int reqCode, RequestParams params,
								   AsyncHttpResponseHandler handler, String sign) {
		return sendPostRequest(reqCode, params, handler, sign, true);
	}

	/**
	 * Uses the same query fields as sendRequest, with member_id placed before api_version, and
	 * sends params as a POST.
	 */
	public boolean sendPostRequest(int reqCode, RequestParams params,
								   AsyncHttpResponseHandler handler, String sign, boolean showLoading) {
		boolean sucess = true;
		if (DeviceInfo.isNetAvailable(this)) {
			if (DeviceInfo.isNetWorkEnable(this)) {
				i_curState = 3;
				String url = EldaZoRes.getUrl(reqCode, null) + "?sign=" + sign
						+ "&member_id="
						+ MySharedPreferencesMgr.getString("member_id", "")
						+ "&api_version=" + appVersion + "&platform="
						+ "android" + "&";
				EldaZoLog.e("send", url + params.toString());

				mApp.mHttpClient.post(this, url, params, handler, reqCode);
			} else {
				sucess = false;
				showToast("没有网络，请稍候再试。");
			}
		} else {
			sucess = false;
			showToast("没有网络，请稍候再试。");
		}
		return sucess;
	}

	public boolean sendRequestFile(int reqCode, RequestParams params,
								   AsyncHttpResponseHandler handler, String sign) {
		return sendRequestFile(reqCode, params, handler, sign, true);

	}

	public boolean sendRequestFile(int reqCode, RequestParams params,
								   AsyncHttpResponseHandler handler, String sign, boolean showLoading) {
		boolean sucess = true;
		if (DeviceInfo.isNetAvailable(this)) {
			if (DeviceInfo.isNetWorkEnable(this)) {
				i_curState = 3;
				String url = EldaZoRes.getUrl(reqCode, null) + "?sign=" + sign
						+ "&member_id="
						+ MySharedPreferencesMgr.getString("member_id", "")
						+ "&api_version=" + appVersion + "&platform="
						+ "android" + "&";
				EldaZoLog.e("send", url + params.toString());
				// Only codes below EldaZoRes.REQ_METHOD_POST are sent, as a multipart/form-data
				// body built from params.getEntity(). For other codes nothing is sent and true is
				// still returned.
				if (reqCode < EldaZoRes.REQ_METHOD_POST) {
					mApp.mHttpClient.post(this, url, params.getEntity(),
							"Multipart/form-data", handler, reqCode);
				}
			} else {
				sucess = false;
				showToast("没有网络，请稍候再试。");
			}
		} else {
			sucess = false;
			showToast("没有网络，请稍候再试。");
		}
		return sucess;
	}

	/**
	 * Sends a GET to the caller's full uri with no signing or added query. It checks only
	 * isNetWorkEnable and shows no toast; with no network it sets the app-wide
	 * EldaZoApp.CATEGORY_ID and returns false.
	 */
	public boolean sendConstomRequest(int reqCode, String uri,
									  RequestParams params, AsyncHttpResponseHandler handler,
									  boolean isShowDialog) {
		boolean sucess = false;

		if (DeviceInfo.isNetWorkEnable(this)) {
			i_curState = 3;
			mApp.mHttpClient.get(this, uri, params, handler, reqCode);
			sucess = true;
		} else {
			EldaZoApp.CATEGORY_ID = "10000009";
		}
		return sucess;
	}

	/**
	 * Resets the parent's i_curReqTimes count and cancels the requests the shared client holds for
	 * this activity as context, passing true to cancelRequests.
	 */
	public void cancelConnection() {
		i_curReqTimes = 0;
		mApp.mHttpClient.cancelRequests(this, true);
	}

	@Override
	protected void onStop() {
		// Pending requests are cancelled before super.onStop. State 5 then replaces an in-flight
		// state 3, so a later back press does not cancel again.
		if (i_curReqTimes > 0) {
			cancelConnection();
		}
		i_curState = 5;
		// The screen flags itself and notifies the application only when the whole app has left
		// the foreground; onResume is the matching step.
		if (!mApp.isAppOnForeground()) {
			bBackGround = true;
			onBackground();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EldaZoLog.d(tag, "onDestroy = " + getClass().getName());
		// Removal keeps the static list in step with live activities, which onCreate relies on to
		// tell a cold start from a normal one.
		EldaZoApp.mActivityList.remove(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mApp.isAppOnForeground()) {
			bBackGround = false;
			onForeground();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press cancels an in-flight request and closes with the slide-out animation. False
		// is returned for every key, and super is not called.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (i_curState == 3) {
				cancelConnection();
			}
			myFinish();
		}

		return false;
	}

	@Override
	public void quit() {
		mApp.quit();
	}

	@Override
	public void onReqResponse(Object obj, int mReqCode) {
		// new Handler() binds to the calling thread's looper, so this callback must run on a
		// looper thread such as the main one. super is not called here.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				dismissLoadingDialog();
			}
		}, 200);

	}

	/**
	 * Empty hook that subclasses override to hide their own loading UI; disLoading and both
	 * response callbacks call it.
	 */
	public void dismissLoadingDialog() {

	}

	@Override
	public void onErrResponse(Throwable e, String response, int mReqCode) {
		super.onErrResponse(e, response ,  mReqCode);
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				dismissLoadingDialog();
			}
		}, 200);

		// The map is cleared and then gets one entry: http=timeout for ConnectTimeoutException,
		// http=failed for ConnectException, or failed=failed when e is null. Any other exception
		// leaves the map empty.
		UMENG_MAP.clear();
		if (e != null) {
			e.printStackTrace();

			Log.e(getClass().getSimpleName(), e.toString());
			if (e instanceof ConnectTimeoutException) {
				UMENG_MAP.put("http", "timeout");
			} else if (e instanceof ConnectException) {
				UMENG_MAP.put("http", "failed");
			}
		} else {
			UMENG_MAP.put("failed", "failed");
		}
	}

	/**
	 * Returns the same mParams each time, emptied, so a caller should fill it only after this
	 * call. Before onCreate it returns null.
	 */
	public RequestParams initParameter() {

		if (mParams != null)
			mParams.clear();
		return mParams;
	}

	/**
	 * Only a String result counts as a failure; a BaseEntity or any other object gives false.
	 */
	public boolean isFail(Object obj) {
		if (obj instanceof BaseEntity) {
			BaseEntity baseEntity = (BaseEntity) obj;
		}

		return obj instanceof String;
	}

	public void onBackground() {
		mApp.onBackground();
	}

	public void onForeground() {
		mApp.onForeground();
	}

	public void sendUmeng(Context mConext, String eventId, String key,
						  String value) {
		// Replaces UMENG_MAP with a new map that holds only key=value.
		UMENG_MAP = new HashMap<String, String>();
		UMENG_MAP.put(key, value);
	}

	public void sendUmeng(Context mContext, String eventId, String key) {

	}

	public boolean isRunning(AsyncTask<?, ?, ?> task) {
		// False for null, pending or finished tasks.
		return task != null && task.getStatus() == AsyncTask.Status.RUNNING;
	}

	public void replaceContent(Fragment fragment, int mChildViewId) {
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(mChildViewId, fragment);
		// Added to the back stack under no name, so Back undoes the swap. commitAllowingStateLoss
		// lets this run after state is saved, but the change is then lost if the activity is
		// restored.
		ft.addToBackStack(null);
		ft.commitAllowingStateLoss();
	}

	// 带动画的跳转
	public void myStartActivity(Intent mIntent, boolean isToFinish) {
		startActivity(mIntent);
		// overridePendingTransition must follow startActivity directly to apply to this switch.
		// Finishing afterwards removes this screen from the stack.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		if (isToFinish) {
			finish();
		}
	}

	// 带动画的跳转（等待返回结果）
	public void myStartActivityForResult(Intent mIntent, int mRequestCode,
										 boolean isToFinish) {
		startActivityForResult(mIntent, mRequestCode);
		// Same as myStartActivity, but the result comes back to onActivityResult under
		// mRequestCode. If isToFinish is true, this screen closes before the result can arrive.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		if (isToFinish) {
			finish();
		}
	}

	// 关闭页面时的动画
	public void myFinish() {
		finish();
		// finish() comes first so the right-slide animation applies to this screen's closing.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Empty hook for subclasses to show their loading UI.
	 */
	public void showLoading() {

	}

	public void disLoading() {
		dismissLoadingDialog();
	}


}
