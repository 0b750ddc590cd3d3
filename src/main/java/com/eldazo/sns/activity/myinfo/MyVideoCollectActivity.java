/*
 * Lists the collected videos for a broadcast id, 20 per page, with pull-to-refresh and load-more,
 * and lets the owner select entries and delete them. getVideo sends the paged list request.
 * onReqResponse either replaces the list and total count (refresh) or appends a page, and it also
 * handles the delete reply. The adapter fills the selection lists mDeleteVideos and
 * mDeleteVideoIDs through mListener while delete mode is on. When Delete is tapped, the ids are
 * joined with commas. sendType and mPageNum are set when a request starts and read when its reply
 * arrives.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.MyVideoCollectAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.MyVideoEntity;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.listener.MoreOneBtnListener;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的视频
 *
 */
public class MyVideoCollectActivity extends EldazoBaseActivity implements View.OnClickListener, XListView.IXListViewListener {

	private final String tag = "MyVideoActivity";

	private ImageView ivBack;// 返回
	private TextView tvTitle;// 标题
	private TextView tvCancel;// 取消
	private TextView tvDelete;// 删除
	private ImageView ivRight;// 更多

	private LinearLayout llDataNull;
	private ImageView ivDataNull;
	private TextView tvDataNull;
	private XListView lvVideo;

	private String mBroadcastID;
	private String mName;
	// 0：刷新，1：加载更多
	private int sendType = 0;

	/**
	 * A 1-based page number sent as "page". onLoadMore raises it before requesting and onRefresh
	 * resets it to 1.
	 */
	private int mPageNum = 1;
	private List<Video> mVideos;

	private List<Video> mDeleteVideos;// 待删除的video
	private List<String> mDeleteVideoIDs;// 待删除的videoID

	/**
	 * The server total, kept apart from mVideos.size() because only some pages may be loaded; it
	 * is lowered locally after a successful delete.
	 */
	private int mCount;// 视频的条数

	private MyVideoCollectAdapter mAdapter;

	private MoreDlg mMoreDlg;

	public static Intent getExterDataIntent(Context context, String mBroadcastID, String mName) {
		Intent intent = new Intent(context, MyVideoCollectActivity.class);

		intent.putExtra("broadcast_id", mBroadcastID);
		intent.putExtra("name", mName);
		return intent;
	}

	private void getExterData() {
		Intent intent = getIntent();
		mBroadcastID = intent.getStringExtra("broadcast_id");
		mName = intent.getStringExtra("name");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_video);

		getExterData();

		findView();
		initData();
		initView();
		setListener();
	}

	/**
	 * 
	 * 方法描述：实例化控件
	 */
	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvDelete = (TextView) findViewById(R.id.tvDelete);
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivRight = (ImageView) findViewById(R.id.ivRight);

		llDataNull = (LinearLayout) findViewById(R.id.llDataNull);
		ivDataNull = (ImageView) findViewById(R.id.ivDataNull);
		tvDataNull = (TextView) findViewById(R.id.tvDataNull);
		lvVideo = (XListView) findViewById(R.id.lvVideo);
	}

	/**
	 * 
	 * 方法描述：初始化参数
	 */
	private void initData() {
		mVideos = new ArrayList<Video>();
		mDeleteVideos = new ArrayList<Video>();
		mDeleteVideoIDs = new ArrayList<String>();

		getVideo(true);
	}

	/**
	 * 
	 * 方法描述： 获取视频列表
	 */
	private void getVideo(boolean isProgress) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", mBroadcastID);
		// map feeds the request signature and mParams is what gets sent, so both must hold the
		// same keys and values; for example, page 2 gives page=2 and limit=20 in each.
		map.put("page", mPageNum + "");
		map.put("limit", "20");

		mParams.put("broadcast_id", mBroadcastID);
		mParams.put("page", mPageNum + "");
		mParams.put("limit", "20");
		sendRequest(EldaZoRes.REQ_METHOD_VIDEO_COLLECT_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map),
				isProgress);
	}

	/**
	 * 删除操作
	 * 
	 * @param videoCollectIDs
	 */
	private void doDelete(String videoCollectIDs) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// The logged-in member id is used here. Delete mode can only be entered when it equals
		// mBroadcastID (see the ivRight case), so both refer to the same collection.
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		map.put("video_collect_ids", videoCollectIDs);

		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("video_collect_ids", videoCollectIDs);

		sendRequest(EldaZoRes.REQ_METHOD_VIDEO_COLLECT_DELETE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	@Override
	public void onReqResponse(Object response, int methodId) {
		super.onReqResponse(response, methodId);

		// Both the footer and the header are stopped for every reply, because either gesture may
		// have started the request.
		lvVideo.stopLoadMore();
		lvVideo.stopRefresh();
		if (!(isFail(response))) {
			if (EldaZoRes.REQ_METHOD_VIDEO_COLLECT_LIST == methodId) {
				MyVideoEntity entity = (MyVideoEntity) response;
				if (entity.code == 200) {
					// On a refresh the old rows are dropped, and the total count is taken from the
					// reply and handed to the adapter.
					if (sendType == 0) {
						mVideos.clear();
						mCount = entity.data.videoCollect_count;
						mAdapter.setVideoCount(mCount);
					}
					mVideos.addAll(entity.data.videoCollect_list);
					mAdapter.notifyDataSetChanged();
					// Load-more stays enabled while the server total exceeds the rows held. For
					// example, a count of 45 with 40 rows loaded enables it; 45 of 45 disables it.
					if (entity.data.videoCollect_count > mVideos.size()) {
						lvVideo.setPullLoadEnable(true);
					} else {
						lvVideo.setPullLoadEnable(false);
					}
					// This only hides the empty-state view; it is left unchanged when the adapter
					// has no rows.
					if (mAdapter.getCount() > 0) {
						llDataNull.setVisibility(View.GONE);
					}
				} else {
					// A rejected load-more steps the page back so the next attempt asks for the
					// same page again.
					if (sendType == 1) {
						mPageNum--;
					}
					showToast(entity.message);
				}
			} else if (EldaZoRes.REQ_METHOD_VIDEO_COLLECT_DELETE == methodId) {
				BaseEntity entity = (BaseEntity) response;
				if (entity.code == 200) {
					showToast(entity.message);
					// removeAll matches the selected Video objects through equals. The count drops
					// by the number of selected ids; for example, 12 minus 3 gives 9.
					mVideos.removeAll(mDeleteVideos);
					mCount = mCount - mDeleteVideoIDs.size();
					mDeleteVideos.clear();
					mDeleteVideoIDs.clear();
					mAdapter.setVideoCount(mCount);
					mAdapter.notifyDataSetChanged();
				} else {
					showToast(entity.message);
				}
			}
		} else if (EldaZoRes.REQ_METHOD_VIDEO_COLLECT_LIST == methodId && sendType == 1) {
			mPageNum--;
		}
	}

	/**
	 * 方法描述：初始化界面控件
	 */
	private void initView() {
		tvTitle.setText(getString(R.string.my_special, mName));
		lvVideo.setXListViewListener(this);
		lvVideo.setPullRefreshEnable(true);
		lvVideo.setPullLoadEnable(true);
		// mVideos is handed to the adapter and later changed in place, followed by
		// notifyDataSetChanged, so the field must not be reassigned.
		mAdapter = new MyVideoCollectAdapter(this, R.layout.item_my_video_collect, mVideos, mDeleteVideoIDs, mListener);
		lvVideo.setAdapter(mAdapter);

		if (EldaZoApp.mUserInfo != null) {
			// The owner's own collection gets its own empty-state image and text; for other ids
			// the layout's defaults remain.
			if (mBroadcastID.equals(EldaZoApp.mUserInfo.member_id)) {
				// 我的收藏
				ivDataNull.setImageResource(R.drawable.icon_video_null);
				tvDataNull.setText(R.string.hint_video_album_data_null);
			}
		}
	}

	/**
	 * 方法描述：设置监听
	 */
	private void setListener() {

		ivBack.setOnClickListener(this);
		ivRight.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivBack:
				myFinish();
				break;

			case R.id.tvCancel:
				// The selection is cleared before leaving delete mode, so a later delete cannot
				// send ids picked before Cancel.
				mDeleteVideos.clear();
				mDeleteVideoIDs.clear();
				hintDeleteView();
				break;

			case R.id.ivRight:
				// 只有自己可以管理自己的视频
				if (EldaZoApp.mUserInfo != null) {
					if (mBroadcastID.equals(EldaZoApp.mUserInfo.member_id)) {
						mMoreDlg = new MoreDlg(this, R.style.dialog_mohu_white, R.drawable.icon_delete_dlg, getString(R.string.video_collect_delete),
								new MoreOneBtnListener() {

									@Override
									public void onSecondBtnClick() {
										// Delete mode is refused while no rows are loaded.
										if (mVideos.size() == 0) {
											showToast(getString(R.string.error_video_null));
										} else {
											tvTitle.setText(R.string.video_collect_delete);
											ivBack.setVisibility(View.GONE);
											ivRight.setVisibility(View.GONE);
											tvCancel.setVisibility(View.VISIBLE);
											tvDelete.setVisibility(View.VISIBLE);
											mAdapter.setIsDelete(true);
										}
									}
								});
						mMoreDlg.show();
						break;
					}
				}
				mMoreDlg = new MoreDlg(this, R.style.dialog_mohu_white);
				mMoreDlg.show();
				break;

			case R.id.tvDelete:
				// Delete mode is left before sending. The selection lists are kept until a
				// successful delete reply, which uses them to remove rows and lower the count.
				hintDeleteView();
				// List.toString gives a form such as "[a, b]". Cutting off the brackets and
				// removing all spaces yields "a,b". With nothing selected the result is empty, and
				// the isEmpty check skips the request.
				String ids = mDeleteVideoIDs.toString();
				ids = CommUtil.removeAllSpace(ids.substring(1, ids.length() - 1));
				EldaZoLog.d(tag, "ids = " + ids);
				if (!TextUtils.isEmpty(ids)) {
					doDelete(ids);
				}
				break;

			default:
				break;
		}
	}

	/**
	 * 
	 * 方法描述：改变删除的视图
	 */
	private void hintDeleteView() {
		tvTitle.setText(getString(R.string.my_special, mName));
		ivBack.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
		tvCancel.setVisibility(View.GONE);
		tvDelete.setVisibility(View.GONE);
		mAdapter.setIsDelete(false);
	}

	/**
	 * 列表项的监听
	 */
	private MyVideoCollectAdapter.MyVideoCollectListener mListener = new MyVideoCollectAdapter.MyVideoCollectListener() {

		@Override
		public void onDelete(Video video, String videoID) {
			// The video and its id are added together here and removed together in onCancle, so
			// the two selection lists stay in step.
			mDeleteVideos.add(video);
			mDeleteVideoIDs.add(videoID);
		}

		@Override
		public void onClick(Video video) {
			Intent intent = MyVideoCollectDetailActivity.getExterDataIntent(MyVideoCollectActivity.this, video, mBroadcastID);

			// Request code 0; onActivityResult reloads the first page when the detail screen
			// returns RESULT_OK.
			myStartActivityForResult(intent, 0, false);
		}

		@Override
		public void onCancle(Video video, String videoID) {
			mDeleteVideos.remove(video);
			mDeleteVideoIDs.remove(videoID);
		}
	};

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		if (arg1 == RESULT_OK) {
			onRefresh();
		}
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1 in replace mode, so the list and count are rebuilt
		// from the reply.
		mPageNum = 1;
		sendType = 0;
		getVideo(false);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; onReqResponse steps it back if the request fails
		// or is rejected.
		mPageNum++;
		sendType = 1;
		getVideo(false);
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
}
