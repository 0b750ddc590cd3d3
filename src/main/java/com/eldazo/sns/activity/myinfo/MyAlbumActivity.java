/*
 * Shows the albums of a broadcast id, two per row, in a pull-to-refresh list that pages 20 at a
 * time. The broadcast id defaults to the logged-in user. onRefresh and onLoadMore set mPageNum and
 * sendType before calling getAlbum. onReqResponse uses sendType to either replace or append to
 * mAlbums, and it undoes the page increment when a load-more fails. The adapter reads the same
 * mAlbums list and mAlbumList's total count. A child screen returning RESULT_OK (album detail or
 * delete) triggers a reload from page 1.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.dlg.MoreDlg;
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.MyAlbumEntity;
import com.eldazo.sns.entity.MyAlbumList;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.listener.MoreOneBtnListener;
import com.eldazo.sns.view.SquareLayout;
import com.eldazo.sns.view.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: MyAlbumActivity
 * @Description: 相册管理
 */
public class MyAlbumActivity extends EldazoBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	private final String tag = "MyAlbumActivity";

	private TextView tvTitle;
	private LinearLayout llDataNull;
	private ImageView ivDataNull;
	private TextView tvDataNull;
	private XListView xlvAlbum;

	private MoreDlg mMoreDlg;

	private List<MyAlbum> mAlbums;
	private MyAdapter mAdapter;
	/**
	 * 1-based page number; onLoadMore raises it before sending, and onReqResponse lowers it again
	 * when that load fails.
	 */
	private int mPageNum = 1;

	private int sendType = 0;// 0：下拉刷新；1：上拉刷新
	private String mBroadcastID;
	private String mName;
	/**
	 * Data of the last successful response; it supplies album_count for the header row and is
	 * reused as the carrier passed to the delete screen.
	 */
	private MyAlbumList mAlbumList;

	public static Intent getExterDataIntent(Context context, String broadcast_id, String name) {
		Intent intent = new Intent(context, MyAlbumActivity.class);
		intent.putExtra("broadcast_id", broadcast_id);
		intent.putExtra("name", name);
		return intent;
	}

	/**
	 * A missing or empty broadcast_id falls back to the logged-in user's member_id, so later code
	 * can call equals on it.
	 */
	private void getExterData() {
		Intent intent = getIntent();
		mBroadcastID = intent.getStringExtra("broadcast_id");
		mName = intent.getStringExtra("name");
		if (TextUtils.isEmpty(mBroadcastID)) {
			mBroadcastID = EldaZoApp.mUserInfo.member_id;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_album);
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		llDataNull = (LinearLayout) findViewById(R.id.llDataNull);
		ivDataNull = (ImageView) findViewById(R.id.ivDataNull);
		tvDataNull = (TextView) findViewById(R.id.tvDataNull);
		xlvAlbum = (XListView) findViewById(R.id.xlvAlbum);
	}

	private void initData() {
		mAlbums = new ArrayList<MyAlbum>();
		getAlbum(true);
	}

	/**
	 * The first load from initData passes isLoading as true; refresh and load-more pass false.
	 */
	private void getAlbum(boolean isLoading) {
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", mBroadcastID);
		map.put("page", mPageNum + "");
		map.put("limit", "20");

		mParams.put("broadcast_id", mBroadcastID);
		mParams.put("page", mPageNum + "");
		mParams.put("limit", "20");
		sendRequest(
				EldaZoRes.REQ_METHOD_MY_ALBUM,
				mParams,
				new EldazoHttpHandler(MyAlbumActivity.this),
				RequestUtils.getRequestSign(map),
				isLoading);
	}

	@Override
	public void onReqResponse(Object resp, int requestCode) {
		super.onReqResponse(resp, requestCode);
		// Both list indicators are stopped before any outcome check, so they end on success,
		// server error and failure alike.
		xlvAlbum.stopLoadMore();
		xlvAlbum.stopRefresh();

		if (!isFail(resp)) {
			if (EldaZoRes.REQ_METHOD_MY_ALBUM == requestCode) {
				MyAlbumEntity entity = (MyAlbumEntity) resp;
				if (entity.code == 200) {
					mAlbumList = entity.data;

					// Refresh (0) replaces the list and load-more (1) appends the new page to what
					// is already held.
					if (sendType == 0) {
						mAlbums.clear();
					}
					mAlbums.addAll(entity.data.album_list);
					mAdapter.notifyDataSetChanged();

					// Load-more stays enabled only while the server total exceeds what is held.
					// For example, a total of 45 is still open after 40 albums from two pages, and
					// closes once the third page brings the count to 45.
					if (entity.data.album_count > mAlbums.size()) {
						xlvAlbum.setPullLoadEnable(true);
					} else {
						xlvAlbum.setPullLoadEnable(false);
					}

					if (mAdapter.getCount() > 0) {
						llDataNull.setVisibility(View.GONE);
					}
				} else {
					// Rolling back after a failed load-more makes the next pull request the same
					// page again.
					if (sendType == 1) {
						mPageNum--;
					}
					showToast(entity.message);
				}
			}
		} else if (EldaZoRes.REQ_METHOD_MY_ALBUM == requestCode && sendType == 1) {
			mPageNum--;
		}
	}

	private void initView() {
		tvTitle.setText(getString(R.string.my_album, mName));
		ivDataNull.setImageResource(R.drawable.icon_photo_album_null);
		tvDataNull.setText(R.string.hint_photo_album_data_null);

		xlvAlbum.setXListViewListener(this);
		xlvAlbum.setPullRefreshEnable(true);
		xlvAlbum.setPullLoadEnable(false);
		mAdapter = new MyAdapter(mAlbums);
		xlvAlbum.setAdapter(mAdapter);

	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			// Only the owner of the list gets a dialog with the delete action; other viewers get
			// the plain dialog.
			if (EldaZoApp.mUserInfo != null && mBroadcastID.equals(EldaZoApp.mUserInfo.member_id)) {
				mMoreDlg = new MoreDlg(MyAlbumActivity.this, R.style.dialog_mohu_white, R.drawable.icon_delete_dlg,
						getString(R.string.album_delete), new MoreOneBtnListener() {

					@Override
					public void onSecondBtnClick() {
						if (mAlbums.size() == 0) {
							showToast("没有相册");
							return;
						}
						// Copies every loaded album into mAlbumList, replacing the last response's
						// single page, so the delete screen receives all pages loaded so far.
						mAlbumList.album_list.clear();
						mAlbumList.album_list.addAll(mAlbums);
						Intent intent = MyAlbumDeleteActivity
								.getExterDataIntent(MyAlbumActivity.this,
										mAlbumList);
						myStartActivityForResult(intent, 0, false);

					}
				});
				mMoreDlg.show();
			} else {
				mMoreDlg = new MoreDlg(MyAlbumActivity.this, R.style.dialog_mohu_white);
				mMoreDlg.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, from either the detail screen or the delete screen, reloads the list
		// starting at page 1.
		if (resultCode == RESULT_OK) {
			onRefresh();
		}
	}

	class MyAdapter extends BaseAdapter {
		private List<MyAlbum> albums;

		MyAdapter(List<MyAlbum> albums) {
			this.albums = albums;
		}

		// 每行显示两个相册
		@Override
		public int getCount() {
			// Rows are the album count divided by two and rounded up; for example, 5 albums give 2
			// + 1 = 3 rows, and a null list gives 0.
			int count = 0;
			if (albums != null) {
				int size = albums.size();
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
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_my_album, null, false);
				viewHolder.tvAlbumCount = (TextView) convertView.findViewById(R.id.tvAlbumCount);
				viewHolder.slAlbumLeft = (SquareLayout) convertView.findViewById(R.id.slAlbumLeft);
				viewHolder.ivAlbumLeft = (ImageView) convertView.findViewById(R.id.ivAlbumLeft);
				viewHolder.ivSelLeft = (ImageView) convertView.findViewById(R.id.ivSelLeft);
				viewHolder.tvAlbumNameLeft = (TextView) convertView.findViewById(R.id.tvAlbumNameLeft);
				viewHolder.tvAlbumCountLeft = (TextView) convertView.findViewById(R.id.tvAlbumCountLeft);
				viewHolder.slAlbumRight = (SquareLayout) convertView.findViewById(R.id.slAlbumRight);
				viewHolder.ivAlbumRight = (ImageView) convertView.findViewById(R.id.ivAlbumRight);
				viewHolder.ivSelRight = (ImageView) convertView.findViewById(R.id.ivSelRight);
				viewHolder.tvAlbumNameRight = (TextView) convertView.findViewById(R.id.tvAlbumNameRight);
				viewHolder.tvAlbumCountRight = (TextView) convertView.findViewById(R.id.tvAlbumCountRight);
				// The selection marks are hidden once, when the row is inflated; this screen never
				// shows them.
				viewHolder.ivSelLeft.setVisibility(View.GONE);
				viewHolder.ivSelRight.setVisibility(View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Only the first row shows the total album count, taken from mAlbumList.album_count
			// and not from the loaded list's size.
			if (position == 0) {
				viewHolder.tvAlbumCount.setVisibility(View.VISIBLE);
				viewHolder.tvAlbumCount.setText(getString(R.string.album_count, mAlbumList.album_count));
			} else {
				viewHolder.tvAlbumCount.setVisibility(View.GONE);
			}

			// Row p holds albums 2p and 2p + 1; for example, row 2 shows albums 4 and 5.
			final int myPosLeft = position * 2;
			final int myPosRight = myPosLeft + 1;
			final MyAlbum albumLeft = albums.get(myPosLeft);
			ImageLoader
					.getInstance()
					.displayImage(
							EldaZoCommonMethod.getMyUrl(albumLeft.image_url, 300),
							viewHolder.ivAlbumLeft,
							new DisplayImageOptions.Builder()
									.showImageOnLoading(R.drawable.ic_pic_default)
									.cacheInMemory(true)
									.cacheOnDisk(true)
									.considerExifParams(true)
									.build());
			viewHolder.tvAlbumNameLeft.setText(albumLeft.title);
			viewHolder.tvAlbumCountLeft.setText(albumLeft.count);
			// The listener is set again on every bind because rows are recycled, and each bind
			// captures that row's own album.
			viewHolder.slAlbumLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = MyAlbumDetailActivity.getExterDataIntent(
							MyAlbumActivity.this,
							albumLeft, mBroadcastID);
					myStartActivityForResult(intent, 0, false);
				}
			});

			// When the album count is odd, the last row has no right album. That slot is made
			// INVISIBLE, so it keeps its space in the row instead of collapsing.
			if (myPosRight < albums.size()) {
				viewHolder.slAlbumRight.setVisibility(View.VISIBLE);

				final MyAlbum albumRight = albums.get(myPosRight);
				ImageLoader
						.getInstance()
						.displayImage(
								EldaZoCommonMethod.getMyUrl(albumRight.image_url, 300),
								viewHolder.ivAlbumRight,
								new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.ic_pic_default)
										.cacheInMemory(true)
										.cacheOnDisk(true)
										.considerExifParams(true)
										.build());
				viewHolder.tvAlbumNameRight.setText(albumRight.title);
				viewHolder.tvAlbumCountRight.setText(albumRight.count);
				viewHolder.slAlbumRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = MyAlbumDetailActivity.getExterDataIntent(
								MyAlbumActivity.this,
								albumRight,
								mBroadcastID);
						myStartActivityForResult(intent, 0, false);
					}
				});
			} else {
				viewHolder.slAlbumRight.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Stored in the row's tag so that recycled rows reuse their looked-up views instead of
		 * calling findViewById again.
		 */
		class ViewHolder {
			TextView tvAlbumCount;
			SquareLayout slAlbumLeft;
			ImageView ivAlbumLeft;
			ImageView ivSelLeft;
			TextView tvAlbumNameLeft;
			TextView tvAlbumCountLeft;
			SquareLayout slAlbumRight;
			ImageView ivAlbumRight;
			ImageView ivSelRight;
			TextView tvAlbumNameRight;
			TextView tvAlbumCountRight;
		}
	}

	@Override
	public void onRefresh() {
		// Resets to page 1 with replace mode; onReqResponse then clears the old list before adding
		// the new page.
		mPageNum = 1;
		sendType = 0;
		getAlbum(false);
	}

	@Override
	public void onLoadMore() {
		// Advances the page before sending, in append mode; a failed result lowers mPageNum again.
		mPageNum++;
		sendType = 1;
		getAlbum(false);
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
