/*
 * Shares a video, described by the YouKuInfo in the "youkuinfo" extra, as a post with a short
 * text. The screen shows the video's title and logo and lets the user pick a video collection
 * through PushAlbumActivity in video mode. On send it checks the text length, and doSend then
 * posts the video url together with the collection id. The collection id starts as "0" and is
 * replaced only when the picker returns a selection, and a 200 reply closes the screen.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.entity.YouKuInfo;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.http.RequestParams;
import com.eldazo.sns.view.MyFamilyBottom;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: PushVideoActivity
 * @Description: 推送视频
 */
public class PushVideoActivity extends EldazoBaseActivity implements
		View.OnClickListener {

	/** 视频标题 */
	private TextView tvVideoName;

	private TextView tvVideoContent;

	/** 视频专辑 */
	private TextView tvVideoCollect;

	/** 显示视频图标 */
	private ImageView ivLogo;

	private EditText etContent;

	private RelativeLayout rlMain;

	private MyFamilyBottom llBottom;

	private final String tag = "PushVideoActivity";

	/**
	 * Text captured on send and read by doSend when it builds the request.
	 */
	private String mContent;

	/** 页面打开的数据 */
	private YouKuInfo mYouKu;

	/**
	 * Collection id sent with the post; it stays "0" until a collection is picked and is kept as a
	 * string because it goes straight into the request values.
	 */
	private String mVideoCollectID = "0";

	/** 插入内容到输入框的请求码 */
	private final int AITE = 2;

	/**
	 * 获取外部数据
	 * 
	 * @param activity
	 * @return
	 */
	public static Intent getExterDataIntent(Context activity, YouKuInfo youKu) {
		Intent intent = new Intent(activity, PushVideoActivity.class);
		intent.putExtra("youkuinfo", youKu);
		return intent;
	}

	private void getExterData() {
		// initView reads mYouKu.title and logo, and onClick later reads url, all without a null
		// check, so this extra must be present when the screen opens.
		mYouKu = (YouKuInfo) getIntent().getSerializableExtra("youkuinfo");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_video);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	/**
	 * find所有的控件
	 */
	private void findView() {
		tvVideoName = (TextView) findViewById(R.id.tvVideoName);
		tvVideoContent = (TextView) findViewById(R.id.tvVideoContent);
		tvVideoCollect = (TextView) findViewById(R.id.tvVideoCollect);
		ivLogo = (ImageView) findViewById(R.id.ivLogo);
		etContent = (EditText) findViewById(R.id.etContent);
		rlMain = (RelativeLayout) findViewById(R.id.rlMain);
		llBottom = (MyFamilyBottom) findViewById(R.id.llBottom);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

	}

	/**
	 * 初始化控件显示
	 */
	private void initView() {
		tvVideoName.setText(mYouKu.title);
		// The collection label starts with the default collection name and is rewritten with the
		// picked title in onActivityResult.
		tvVideoCollect.setText(getString(R.string.upload_video_album_name, getString(R.string.upload_video_album_name_default)));
		ImageLoader.getInstance().displayImage(mYouKu.logo, ivLogo, options);
		llBottom.setActivity(this);
		llBottom.setView(rlMain, etContent, null);
		llBottom.setPhotoNoClickable();
	}

	/**
	 * 设置各种监听器
	 */
	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		tvVideoCollect.setOnClickListener(this);
		etContent.setOnClickListener(this);
	}

	private void doSend(String video_url, String video_collect_id) {
		// The loading indicator shown here is cleared at the top of onReqResponse, before the
		// failure check, so it also goes away on a failed reply.
		showLoading();
		// A local RequestParams shadows the inherited field. image_url, album_id and audio_url are
		// sent empty, and the map mirrors every value for RequestUtils.getRequestSign.
		RequestParams mParams = new RequestParams();
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		map.put("content", mContent);
		map.put("image_url", "");
		map.put("album_id", "");
		map.put("audio_url", "");
		map.put("video_url", video_url);
		map.put("video_collect_id", video_collect_id);
		map.put("device", Build.MODEL);
		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("content", mContent);
		mParams.put("image_url", "");
		mParams.put("album_id", "");
		mParams.put("audio_url", "");
		mParams.put("video_url", video_url);
		mParams.put("video_collect_id", video_collect_id);
		mParams.put("device", Build.MODEL);
		sendRequestFile(EldaZoRes.REQ_METHOD_DYNAMIC_ADD, mParams, new EldazoHttpHandler(
				PushVideoActivity.this), RequestUtils.getRequestSign(map));
	}

	@Override
	public void onReqResponse(Object jsonObj, int methodCode) {
		super.onReqResponse(jsonObj, methodCode);
		disLoading();
		if (!isFail(jsonObj)) {
			if (EldaZoRes.REQ_METHOD_DYNAMIC_ADD == methodCode) {
				BaseEntity resp = (BaseEntity) jsonObj;
				showToast(resp.message);
				if (resp.code == 200) {
					myFinish();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			// Text that is empty after trimming is replaced by the share_video string before the
			// length check, so a blank input posts that default text as long as it is 2 to 140
			// characters.
			mContent = etContent.getText().toString().trim();
			if (TextUtils.isEmpty(mContent)) {
				mContent = getString(R.string.share_video);
			}
			// Accepted lengths are 2 to 140 inclusive. "a" is rejected as too short, and a
			// 141-character text is rejected with 141 passed into the message.
			if (mContent.length() < 2) {
				showToast(getString(R.string.error_push_text_no_enough));
			} else if (mContent.length() > 140) {
				showToast(getString(R.string.error_push_text_enough, mContent.length()));
			} else {
				doSend(mYouKu.url, mVideoCollectID);
			}
			break;
		case R.id.etContent:
			llBottom.hintExpressionView();
			etContent.setFocusable(true);
			etContent.setFocusableInTouchMode(true);
			break;
		case R.id.tvVideoCollect:
			// Opens PushAlbumActivity with from = 1, its video collection mode, under request code
			// 0, which onActivityResult matches. This case falls into default, which only breaks.
			Intent intent = PushAlbumActivity.getExterDataIntent(this, 1);
			myStartActivityForResult(intent, 0, false);
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The picked Video comes back under "check", and String.valueOf turns its
				// video_collect_id into the string that doSend sends.
				Video video = (Video) data.getSerializableExtra("check");
				// nothing is returned when the picker is confirmed without a selection
				if (video != null) {
					mVideoCollectID = String.valueOf(video.video_collect_id);
					tvVideoCollect.setText(getString(R.string.upload_video_album_name, video.title));
				}
				break;
			// Request code 2 inserts the returned "content" string at the cursor, handled the same
			// way as in PushDoingActivity.
			case AITE:
				llBottom.hintExpressionView();
				CommUtil.showSoftInput(PushVideoActivity.this, etContent);
				int index = etContent.getSelectionStart();
				Editable editable = etContent.getText();
				editable.insert(index, data.getStringExtra("content"));
				break;
			default:
				break;
			}
		}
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
		// The keyboard is hidden each time the screen pauses, after TCAgent has been told of the
		// pause.
		CommUtil.hideSoftInput(this, etContent);
	}
}
