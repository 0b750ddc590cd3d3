/*
 * Shows the videos of one video collection for a broadcaster, loaded with a signed list request,
 * and lets the collection's owner select videos to delete or open a settings screen for the
 * collection. onCreate reads the collection and broadcaster id from the intent, binds views, sends
 * the first list request, builds the adapter and then sets click listeners. The list response
 * fills mVideos, which the adapter shares, and a delete response removes the selected entries from
 * it. Delete mode keeps two parallel lists, the selected Video objects and their id strings,
 * filled by adapter callbacks and sent as one comma-joined request. If the settings screen returns
 * a new title, the activity reports RESULT_OK when it closes.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.MyVideoCollectDetailAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.entity.VideoListEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.listener.MoreTwoBtnListener;
import com.eldazo.sns.view.SquareLayout;
import com.eldazo.sns.view.XListView;
import com.eldazo.videojj.VideoViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 我的视频专辑详情
 * 
 */
public class MyVideoCollectDetailActivity extends EldazoBaseActivity implements OnClickListener, XListView.IXListViewListener
{
	private TextView tvTitle, tvCancel, tvDelete, tvDataNull;

	private ImageView ivBack, ivRight, ivDataNull;
	
	private LinearLayout llDataNull;

	private XListView lvVideo;

	private MyVideoCollectDetailAdapter mAdapter;

	/**
	 * mVideos is shared with the adapter and changed in place, so edits show after
	 * notifyDataSetChanged; mDeleteVideos holds the selected Video objects that are removed from
	 * mVideos once a delete succeeds.
	 */
	private List<Video> mVideos, mDeleteVideos;

	/**
	 * Holds the ids in step with mDeleteVideos; it is also given to the adapter, joined into the
	 * delete request, and its size is subtracted from mCount.
	 */
	private List<String> mDeleteVideoIDs;

	private MoreDlg mMoreDlg;

	/**
	 * Starts as the server's total videoCount and is lowered locally after each successful delete.
	 */
	private int mCount;

	/**
	 * Request code for the settings screen, matched in onActivityResult.
	 */
	private final int SET = 2;

	private Video mVideo;

	private String mBroadcastID;

	private VideoListEntity.VideoListData mVideoListData;

	/**
	 * While this is 0, a list response replaces the current list and resets the count instead of
	 * appending to it.
	 */
	private int sendType = 0;

	/**
	 * Set once the settings screen returned OK, so that leaving reports RESULT_OK to the caller.
	 */
	private boolean isSet = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_album_detail);

		getExterData();

		findView();

		// The list and both selection lists must exist before initView hands them to the adapter.
		initData();

		initView();

		setListener();

	}
	
	/**
	 * The video must carry video_collect_id and title, and broadcast_id is compared with the
	 * logged-in member id to decide whether the owner options are offered.
	 */
	public static Intent getExterDataIntent(Context context,Video video,String broadcast_id) {
		Intent intent = new Intent(context, MyVideoCollectDetailActivity.class);
		intent.putExtra("video", video);
		intent.putExtra("broadcast_id", broadcast_id);
		return intent;
	}
	
	/**
	 * The video extra must be present, because getVideo and initView read its fields without a
	 * null check.
	 */
	private void getExterData() {
		Intent intent = getIntent();
		mVideo = (Video)intent.getSerializableExtra("video");
		mBroadcastID = intent.getStringExtra("broadcast_id");
	}

	private void findView()
	{
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvDelete = (TextView) findViewById(R.id.tvDelete);

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivRight = (ImageView) findViewById(R.id.ivRight);

		llDataNull = (LinearLayout) findViewById(R.id.llDataNull);
		ivDataNull = (ImageView) findViewById(R.id.ivDataNull);
		tvDataNull = (TextView) findViewById(R.id.tvDataNull);

		lvVideo = (XListView) findViewById(R.id.lvPic);

	}

	private void initData()
	{
		mVideos = new ArrayList<>();
		mDeleteVideos = new ArrayList<>();
		mDeleteVideoIDs = new ArrayList<>();

		getVideo(true);
	}

	/**
	 * map and mParams get the same pairs; map only feeds RequestUtils.getRequestSign, while
	 * mParams is cleared first because it is reused by every request.
	 */
	private void getVideo(boolean showLoading)
	{
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", mBroadcastID);
		// Appending "" turns the numeric id into a string, for example 15 becomes "15".
		map.put("video_collect_id", mVideo.video_collect_id + "");
		
		mParams.put("broadcast_id", mBroadcastID);
		mParams.put("video_collect_id", mVideo.video_collect_id + "");

		sendRequest(EldaZoRes.REQ_METHOD_VIDEO_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), showLoading);
	}

	/**
	 * Sends the logged-in member's id rather than mBroadcastID; the delete option is offered only
	 * when the two are equal.
	 */
	private void doDelete(String videoID)
	{
		mParams.clear();

		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		map.put("video_ids", videoID);
		
		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		
		mParams.put("video_ids", videoID);

		sendRequest(EldaZoRes.REQ_METHOD_VIDEO_DELETE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	@Override
	public void onReqResponse(Object obj, int methodId)
	{
		super.onReqResponse(obj, methodId);
		// Both pull indicators are stopped for every response, including failed ones.
		lvVideo.stopLoadMore();
		lvVideo.stopRefresh();

		if (!isFail(obj))
		{

			if (EldaZoRes.REQ_METHOD_VIDEO_LIST == methodId)
			{
				VideoListEntity resp = (VideoListEntity) obj;
				if (resp.code == 200)
				{
						if (resp.data!=null) {
							mVideoListData = resp.data;
							// Replace mode: clear the list and take the new total, so a refresh
							// does not duplicate rows.
							if (sendType == 0)
							{
								mVideos.clear();
								mCount = resp.data.videoCount;
								mAdapter.setVideoCount(mCount);
								
							}
							
							mVideos.addAll(resp.data.videoList);
							
							mAdapter.notifyDataSetChanged();
							// Loading more is enabled only while the server total exceeds what is
							// held, for example a total of 25 with 20 loaded.
							if (resp.data.videoCount > mVideos.size())
							{
								lvVideo.setPullLoadEnable(true);
							}
							else
							{
								lvVideo.setPullLoadEnable(false);
							}
							
							// Hides the empty-state placeholder once the adapter has at least one
							// row.
							if (mAdapter.getCount() > 0)
							{
								llDataNull.setVisibility(View.GONE);
							}
						}
					
				}
				else
				{
					showToast(resp.message);
				}
			}
			else if (EldaZoRes.REQ_METHOD_VIDEO_DELETE == methodId)
			{
				BaseEntity resp = (BaseEntity) obj;
				if (resp.code == 200)
				{
					showToast(resp.message);
					// removeAll matches by Video.equals, dropping each selected object from the
					// shared list.
					mVideos.removeAll(mDeleteVideos);
					// For example, a count of 10 with 3 ids deleted becomes 7.
					mCount -= mDeleteVideoIDs.size();
					mDeleteVideos.clear();
					mDeleteVideoIDs.clear();
					mAdapter.setVideoCount(mCount);
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					showToast(resp.message);
				}
			}
		}

	}

	private void initView()
	{
		tvTitle.setText(mVideo.title);

		ivDataNull.setImageResource(R.drawable.icon_video_null);

		tvDataNull.setText(R.string.hint_video_data_null);

		lvVideo.setXListViewListener(this);
		lvVideo.setPullRefreshEnable(true);
		lvVideo.setPullLoadEnable(false);
		
		mAdapter = new MyVideoCollectDetailAdapter(this, R.layout.item_my_video, mVideos, mDeleteVideoIDs, mListener);
		lvVideo.setAdapter(mAdapter);
	}

	private void setListener()
	{
		ivBack.setOnClickListener(this);

		ivRight.setOnClickListener(this);

		tvCancel.setOnClickListener(this);

		tvDelete.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back also sets the result and closes; the method returns false whatever key was pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (isSet){
				setResult(RESULT_OK);
			}
			myFinish();
		}
		return false;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.ivBack:
				if (isSet){
					setResult(RESULT_OK);
				}
				myFinish();
				break;

			// Cancel discards every selection and leaves delete mode without sending anything.
			case R.id.tvCancel:
				mDeleteVideos.clear();
				mDeleteVideoIDs.clear();
				hintDeleteView();
				break;
				
			case R.id.ivRight:
				// Logged-out users and non-owners get the plain dialog; only the owner gets the
				// delete and settings actions.
				if (EldaZoApp.mUserInfo == null || !mBroadcastID.equals(EldaZoApp.mUserInfo.member_id)) {
					mMoreDlg = new MoreDlg(this,R.style.dialog_mohu_white);
					mMoreDlg.show();
					return;
				}
				mMoreDlg = new MoreDlg(this, R.style.dialog_mohu_white, R.drawable.icon_delete_dlg, getString(R.string.video_delete), R.drawable.icon_set, getString(R.string.video_set),
						new MoreTwoBtnListener()
						{
							@Override
							public void onSecondBtnClick()
							{
								// Delete mode is entered only when there is at least one video to
								// select.
								if (mVideos.size() == 0)
								{
									showToast("没有专辑");
									return;
								}
								tvTitle.setText(R.string.video_collect_delete);
								ivBack.setVisibility(View.GONE);
								ivRight.setVisibility(View.GONE);
								tvCancel.setVisibility(View.VISIBLE);
								tvDelete.setVisibility(View.VISIBLE);
								mAdapter.setIsDelete(true);
							}

							@Override
							public void onThirdBtnClick() {
								// Started with request code SET so that a changed title comes back
								// through onActivityResult.
								Intent intent = MyVideoCollectSetActivity.getExterDataIntent(MyVideoCollectDetailActivity.this, mVideo, 0);
								myStartActivityForResult(intent, SET, false);
							};
						});
				mMoreDlg.show();
				break;

			case R.id.tvDelete:
				// The bar returns to normal before sending, but the selection lists are kept until
				// a successful response clears them.
				hintDeleteView();

				// List.toString gives "[12, 34]"; cutting the brackets and removing spaces gives
				// "12,34", while an empty list gives "[]" and then "", so no request is sent.
				String ids = mDeleteVideoIDs.toString();

				ids = CommUtil.removeAllSpace(ids.substring(1, ids.length() - 1));

				if (!TextUtils.isEmpty(ids))
				{
					doDelete(ids);
				}
				break;
		}
	}
	
	/**
	 * Restores the normal title bar and turns off the adapter's delete mode; callers clear the
	 * selection lists themselves when needed.
	 */
	private void hintDeleteView() {
		tvTitle.setText(mVideo.title);
		ivBack.setVisibility(View.VISIBLE);
		ivRight.setVisibility(View.VISIBLE);
		tvCancel.setVisibility(View.GONE);
		tvDelete.setVisibility(View.GONE);
		mAdapter.setIsDelete(false);
	}
	
	/**
	 * @Description: 监听adapter的事件
	 */
	private MyVideoCollectDetailAdapter.MyVideoCollectDetailListener mListener = new MyVideoCollectDetailAdapter.MyVideoCollectDetailListener()
	{

		// The adapter callbacks add and remove in pairs so that the two selection lists stay
		// parallel.
		@Override
		public void onDelete(Video video, String id)
		{
			mDeleteVideos.add(video);
			mDeleteVideoIDs.add(id);
		}

		@Override
		public void onClick(Video video)
		{
			Intent mIntent = new Intent(MyVideoCollectDetailActivity.this, VideoViewActivity.class);
			mIntent.putExtra("vid", video.video_url);
			myStartActivity(mIntent, false);
		}

		@Override
		public void onCancle(Video video, String id)
		{
			// List.remove(Object) removes only the first equal entry from each list.
			mDeleteVideos.remove(video);
			mDeleteVideoIDs.remove(id);
		}
	};

	@Override
	public void onRefresh()
	{
		// A refresh reloads quietly, without the loading dialog, and while sendType is 0 it
		// replaces the list.
		getVideo(false);
	}

	@Override
	public void onLoadMore()
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the result code and request code are checked before data is read; the title is also
		// stored on mVideo so hintDeleteView shows the new one.
		if (resultCode == RESULT_OK && requestCode == SET) {
			tvTitle.setText(data.getStringExtra("title"));
			mVideo.title = data.getStringExtra("title");
			isSet = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so that TCAgent analytics records the time spent on this screen.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	/**
	 * Two-column adapter over a video list in which each row shows the videos at indexes
	 * 2*position and 2*position+1.
	 */
	class MyAdapter extends BaseAdapter {

		private List<Video> videos;

		MyAdapter(List<Video> videos) {
			this.videos = videos;
		}

		@Override
		public int getCount() {
			// Row count is size/2 rounded up, for example 5 videos give 3 rows and 4 videos give
			// 2.
			int count = 0;
			if (videos != null) {
				// 总child数为偶数，则行数就为child数的一半
				int size = videos.size();
				if (size % 2 == 0) {
					count = size / 2;
				} else {
					count = size / 2 + 1;
				}
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// New rows inflate the item layout and hide the selection markers; recycled rows reuse
			// the holder stored in the tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_my_video, null, false);
				viewHolder.tvPicCount = (TextView) convertView.findViewById(R.id.tvPicCount);
				viewHolder.slLeft = (SquareLayout) convertView.findViewById(R.id.slLeft);
				viewHolder.slRight = (SquareLayout) convertView.findViewById(R.id.slRight);
				viewHolder.ivLeft = (ImageView) convertView.findViewById(R.id.ivLeft);
				viewHolder.ivRight = (ImageView) convertView.findViewById(R.id.ivRight);
				viewHolder.ivSelLeft = (ImageView) convertView.findViewById(R.id.ivSelLeft);
				viewHolder.ivSelRight = (ImageView) convertView.findViewById(R.id.ivSelRight);
				viewHolder.tvNameLeft = (TextView) convertView.findViewById(R.id.tvNameLeft);
				viewHolder.tvNameRight = (TextView) convertView.findViewById(R.id.tvNameRight);

				viewHolder.ivSelLeft.setVisibility(View.GONE);
				viewHolder.ivSelRight.setVisibility(View.GONE);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Only the first row shows the header, whose count comes from mVideoListData, so that
			// field must be set before rows are drawn.
			if (position == 0) {
				convertView.findViewById(R.id.llTitle).setVisibility(View.VISIBLE);
				viewHolder.tvPicCount.setText(getString(R.string.video_detail_count, mVideoListData.videoCount));
			} else {
				convertView.findViewById(R.id.llTitle).setVisibility(View.GONE);
			}

			// For example, row 2 shows videos 4 and 5.
			int myPosLeft = position * 2;
			int myPosRight = myPosLeft + 1;
			final Video videoLeft = videos.get(myPosLeft);
			ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(videoLeft.image_url, 346), viewHolder.ivLeft, options);
			viewHolder.tvNameLeft.setText(videoLeft.title);

			viewHolder.ivLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(MyVideoCollectDetailActivity.this, VideoViewActivity.class);
					mIntent.putExtra("vid", videoLeft.video_url);
					myStartActivity(mIntent, false);
				}
			});

			// On the last row of an odd-sized list the right cell is made INVISIBLE rather than
			// GONE, so the left cell keeps its half width.
			if (myPosRight < videos.size()) {
				viewHolder.slRight.setVisibility(View.VISIBLE);
				final Video videoRight = videos.get(myPosRight);
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(videoRight.image_url, 346), viewHolder.ivRight, options);
				viewHolder.tvNameRight.setText(videoRight.title);

				viewHolder.ivRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(MyVideoCollectDetailActivity.this, VideoViewActivity.class);
						mIntent.putExtra("vid", videoRight.video_url);
						myStartActivity(mIntent, false);
					}
				});

			} else {
				viewHolder.slRight.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Caches the child views of one row to avoid repeated lookups when the row is recycled.
		 */
		class ViewHolder {
			TextView tvPicCount;
			SquareLayout slLeft, slRight;
			ImageView ivLeft, ivRight, ivSelLeft, ivSelRight;
			TextView tvNameLeft, tvNameRight;

		}

	}
}
