/*
 * Shows the albums passed in through the Intent as a two-column list and lets the user mark albums
 * for deletion, then sends one delete request for all marked albums. The adapter's click handlers
 * keep mAlbumIDs and mDeleteAlbums in step, and both lists are read when the right button is
 * pressed and when the response arrives. On a 200 response the marked albums are removed from the
 * shared list, the count is lowered, RESULT_OK is set and the screen closes.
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
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.MyAlbumList;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的相册
 */
public class MyAlbumDeleteActivity extends EldazoBaseActivity implements
		View.OnClickListener {
	private final String tag = "MyAlbumDeleteActivity";

	/** 我的相册列表 */
	private MyAdapter mAdapter;

	private ListView lvAlbum;
	private TextView tvAlbumCount;
	/**
	 * Read from the Intent in getExterData; initData and initView dereference it, so it must be
	 * set before they run.
	 */
	private MyAlbumList mAlbumList;
	/** 相册总数 */
	private int mAlbumCount;
	/** 相册列表 */
	private List<MyAlbum> mAlbums;
	/** 相册id列表 */
	private List<String> mAlbumIDs;
	/** 要删除的相册 */
	private List<MyAlbum> mDeleteAlbums;

	/**
	 * @param context
	 * @param albumList
	 *            我的相册列表
	 */
	public static Intent getExterDataIntent(Context context,
			MyAlbumList albumList) {
		Intent intent = new Intent(context, MyAlbumDeleteActivity.class);
		// The key "albumList" must match the one getExterData reads back with
		// getSerializableExtra.
		intent.putExtra("albumList", albumList);
		return intent;
	}

	/** 获取界面的传值 */
	private void getExterData() {
		mAlbumList = (MyAlbumList) getIntent()
				.getSerializableExtra("albumList");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_album_delete);

		// Order matters: the extra must be loaded before initData and initView read it, and views
		// must be found before initView and setListener use them.
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	/** 找到控件 */
	private void findView() {
		tvAlbumCount = (TextView) findViewById(R.id.tvAlbumCount);
		lvAlbum = (ListView) findViewById(R.id.lvAlbum);
	}

	/** 初始化数据 */
	private void initData() {
		mAlbumCount = mAlbumList.album_count;
		// This is the same list object that the adapter receives, so the removeAll after a
		// successful delete changes what the adapter shows.
		mAlbums = mAlbumList.album_list;
		mDeleteAlbums = new ArrayList<MyAlbum>();
		// Every toggle in the adapter adds to or removes from both lists together, so
		// mAlbumIDs.size() matches the number of albums in mDeleteAlbums.
		mAlbumIDs = new ArrayList<String>();

	}

	/** 发送请求 删除相册 */
	private void doDelete(String albumIDs) {
		// The shared mParams map is cleared so that only the two entries below go with this
		// request.
		mParams.clear();
		// A separate map with the same two entries is built only to compute the signature passed
		// to sendRequest.
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		map.put("album_ids", albumIDs);

		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("album_ids", albumIDs);
		sendRequest(EldaZoRes.REQ_METHOD_ALBUM_DELETE, mParams, new EldazoHttpHandler(this),
				RequestUtils.getRequestSign(map));
	}

	@Override
	public void onReqResponse(Object response, int methodId) {
		super.onReqResponse(response, methodId);
		// On a failed response nothing below runs, so the selection and the list stay unchanged.
		if (isFail(response))
			return;
		switch (methodId) {
		case EldaZoRes.REQ_METHOD_ALBUM_DELETE:
			BaseEntity mEntity = (BaseEntity) response;
			if (mEntity.code == 200) {
				showToast(mEntity.message);
				// The new count subtracts the number of marked IDs, e.g. 10 albums with 3 marked
				// shows 7.
				mAlbums.removeAll(mDeleteAlbums);
				mAdapter.notifyDataSetChanged();
				mAlbumCount -= mAlbumIDs.size();
				tvAlbumCount.setText(getString(R.string.album_count,
						mAlbumCount));
				// Reports success to the activity that started this one before the screen closes.
				setResult(RESULT_OK);
				myFinish();
			} else
				showToast(mEntity.message);
			break;

		}
	}

	/** 初始化控件 */
	private void initView() {
		// The initial count comes from album_count as received, not from the size of the album
		// list.
		tvAlbumCount.setText(getString(R.string.album_count,
				mAlbumList.album_count));
		mAdapter = new MyAdapter(mAlbums);
		lvAlbum.setAdapter(mAdapter);
	}

	/** 设置监听事件 */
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
			// ArrayList.toString gives e.g. "[12, 34]"; the substring drops the brackets, leaving
			// "12, 34" for removeAllSpace. With nothing marked, "[]" becomes an empty string and
			// the error toast is shown instead of a request.
			String albumIDs = mAlbumIDs.toString();
			albumIDs = CommUtil.removeAllSpace(albumIDs.substring(1,
					albumIDs.length() - 1));
			if (TextUtils.isEmpty(albumIDs))
				showToast(getString(R.string.error_delete_album_null));
			else {
				doDelete(albumIDs);
			}
			break;
		}
	}

	/**
	 * Each list row holds two albums, a left cell and a right cell, taken from the same list the
	 * activity owns.
	 */
	class MyAdapter extends BaseAdapter {
		/** 相册列表 */
		private List<MyAlbum> albums;

		MyAdapter(List<MyAlbum> albums) {
			this.albums = albums;
		}

		@Override
		public int getCount() {
			// Rows are the album count halved and rounded up: 5 albums give 3 rows, and the last
			// row has only a left album; a null list gives 0.
			int count = 0;
			if (albums != null) {
				int size = albums.size();
				if ((size % 2) == 0) {
					count = size / 2;
				} else {
					count = (size / 2) + 1;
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
			final ViewHolder viewHolder;
			// A new row view is inflated only when none is recycled; the ViewHolder stored as its
			// tag saves repeating the findViewById calls.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.item_my_album, parent, false);
				viewHolder.slAlbumLeft = (SquareLayout) convertView
						.findViewById(R.id.slAlbumLeft);
				viewHolder.ivAlbumLeft = (ImageView) convertView
						.findViewById(R.id.ivAlbumLeft);
				viewHolder.ivSelLeft = (ImageView) convertView
						.findViewById(R.id.ivSelLeft);
				viewHolder.tvAlbumNameLeft = (TextView) convertView
						.findViewById(R.id.tvAlbumNameLeft);
				viewHolder.tvAlbumCountLeft = (TextView) convertView
						.findViewById(R.id.tvAlbumCountLeft);

				viewHolder.slAlbumRight = (SquareLayout) convertView
						.findViewById(R.id.slAlbumRight);
				viewHolder.ivAlbumRight = (ImageView) convertView
						.findViewById(R.id.ivAlbumRight);
				viewHolder.ivSelRight = (ImageView) convertView
						.findViewById(R.id.ivSelRight);
				viewHolder.tvAlbumNameRight = (TextView) convertView
						.findViewById(R.id.tvAlbumNameRight);
				viewHolder.tvAlbumCountRight = (TextView) convertView
						.findViewById(R.id.tvAlbumCountRight);

				// The count view inside the item layout is hidden on this screen.
				convertView.findViewById(R.id.tvAlbumCount).setVisibility(
						View.GONE);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Row 2 shows albums at indices 4 and 5.
			int myPosLeft = 2 * position;
			int myPosRight = myPosLeft + 1;

			// 赋值
			final MyAlbum albumLeft = albums.get(myPosLeft);
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(albumLeft.image_url,
							346), viewHolder.ivAlbumLeft,
					options);
			viewHolder.tvAlbumNameLeft.setText(albumLeft.title);
			viewHolder.tvAlbumCountLeft.setText(albumLeft.count);
			// The checkmark and isCheck are rebuilt from mAlbumIDs on every bind, because a
			// recycled row may still show the state of another album.
			if (mAlbumIDs.contains(albumLeft.album_id)) {
				albumLeft.isCheck = true;
				viewHolder.ivSelLeft.setImageResource(R.drawable.btn_check_sel);
			} else {
				albumLeft.isCheck = false;
				viewHolder.ivSelLeft.setImageResource(R.drawable.btn_check_nor);
			}
			// A final copy of the holder lets the click listeners below reach the row's views.
			final ViewHolder holder = viewHolder;
			viewHolder.slAlbumLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Albums whose type is "1" or "2" only show a toast and can never be marked.
					if (("1").equals(albumLeft.type)||("2").equals(albumLeft.type)) {
						showToast("该相册不能删除");
					} else {
						// Toggling happens only while the selection icon is shown.
						if (holder.ivSelLeft.isShown()) {

							if (albumLeft.isCheck == true) {
								albumLeft.isCheck = false;
								holder.ivSelLeft
										.setImageResource(R.drawable.btn_check_nor);
								// Unmarking removes the ID by value and the album by object,
								// undoing the two adds in the else branch.
								mAlbumIDs.remove(albumLeft.album_id);
								mDeleteAlbums.remove(albumLeft);
							} else {
								albumLeft.isCheck = true;
								holder.ivSelLeft
										.setImageResource(R.drawable.btn_check_sel);
								mDeleteAlbums.add(albumLeft);
								mAlbumIDs.add(albumLeft.album_id);
							}
						}
					}
				}
			});
			// The right cell is filled only when index 2 × position + 1 exists; otherwise it is
			// made INVISIBLE, which keeps its space so the left cell keeps its width.
			if (myPosRight < albums.size()) {
				viewHolder.slAlbumRight.setVisibility(View.VISIBLE);
				// 赋值
				final MyAlbum albumRight = albums.get(myPosRight);
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod.getMyUrl(albumRight.image_url,
								346),
						viewHolder.ivAlbumRight, options);
				viewHolder.tvAlbumNameRight.setText(albumRight.title);
				viewHolder.tvAlbumCountRight.setText(albumRight.count);
				if (mAlbumIDs.contains(albumRight.album_id)) {
					albumRight.isCheck = true;
					viewHolder.ivSelRight
							.setImageResource(R.drawable.btn_check_sel);
				} else {
					albumRight.isCheck = false;
					viewHolder.ivSelRight
							.setImageResource(R.drawable.btn_check_nor);
				}
				viewHolder.slAlbumRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (("1").equals(albumRight.type)||("2").equals(albumRight.type)) {
							showToast("该相册不能删除");
						} else {

							if (holder.ivSelRight.isShown()) {

								if (albumRight.isCheck == true) {
									albumRight.isCheck = false;
									holder.ivSelRight
											.setImageResource(R.drawable.btn_check_nor);
									mAlbumIDs.remove(albumRight.album_id);
									mDeleteAlbums.remove(albumRight);
								} else {
									albumRight.isCheck = true;
									holder.ivSelRight
											.setImageResource(R.drawable.btn_check_sel);
									mAlbumIDs.add(albumRight.album_id);
									mDeleteAlbums.add(albumRight);
								}
							}
						}
					}
				});
			} else {
				viewHolder.slAlbumRight.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Holds the views of both cells of one row, looked up once when the row is inflated.
		 */
		class ViewHolder {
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
	protected void onResume() {
		super.onResume();
		// The TCAgent resume call here is paired with the pause call in onPause.
		TCAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

}
