/*
 * Lets the user pick photos from the device's image store, grouped by album, with a camera tile
 * for shooting a new one, and blocks further picks once the selection reaches mMaxCount. At
 * creation a background task groups every image by album. When it finishes, the first album is
 * shown and a second task fills the three-per-row grid with that album's photos, newest first. The
 * selection is held in two parallel lists: the PhotoItem list inside mItemList and a string list
 * of their ids. Each cell's click handler keeps both in step, along with the counter on the next
 * button. Depending on from, the selection goes on to PushFamilyActivity or back to the caller,
 * either from the next button or after a camera or picker result.
 */
package com.eldazo.sns.activity.push;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.adapter.BaseAdapterHelper;
import com.eldazo.sns.adapter.QuickAdapter;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoLog;
import com.eldazo.sns.entity.PhotoBucketItem;
import com.eldazo.sns.entity.PhotoItem;
import com.eldazo.sns.entity.PhotoItemList;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tendcloud.tenddata.TCAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Photo List of Album
 * 
 */
public class PhotoListActivity extends EldazoBaseActivity implements View.OnClickListener {
	private final String tag = "PhotoListActivity";
	private ListView lvPhoto, lvAlbum;
	private TextView tvTitle, btnRight;

	/**
	 * Ids of the selected photos, as strings. getView reads these on every bind to decide each
	 * cell's check mark, so they must stay in step with mPhotoChecks.
	 */
	private List<String> mPhotoCheckIDs;
	/**
	 * This is the same list object as mItemList.list, so adding or removing here changes what is
	 * sent on under "check_photo".
	 */
	private List<PhotoItem> mPhotoChecks;

	/**
	 * mFrom chooses the exit path: 0 and 2 start PushFamilyActivity, and 1 returns a result.
	 * mCount is the number shown on the next button; it is changed by ++ and -- in the click
	 * handlers rather than recomputed from the lists.
	 */
	private int mFrom, mMaxCount = 9, mCount;
	private static final int PHOTO_REQUEST_CAMERA = 1;// 照相
	private static final int PHOTO_REQUEST_FILE = 2;
	private static final int PHOTO_REQUEST_CUT = 3;
	/**
	 * Static, so it is shared by every instance. camera() adds a timestamp in front of the current
	 * value on each call, and the value is saved in onSaveInstanceState and restored in onCreate
	 * so the camera result can find the file after recreation.
	 */
	private static String PHOTO_FILE_NAME = "temp_photo.jpg";
	private File tempFile;
	/**
	 * Carries the selection in and out under "check_photo". After getExterData it is never null.
	 */
	private PhotoItemList mItemList;
	/**
	 * Album whose photos are being loaded. Each LoadPhotoListTask copies it when it is
	 * constructed.
	 */
	private String mBucketName;

	private RelativeLayout rlAlbum;

	/** 媒体库中所有照片文件夹列表 */
	private QuickAdapter<PhotoBucketItem> mAlbumAdapte;
	private MyAdapter mAdapter;
	// 当前手机所有图片文件夹的列表集合
	private Map<String, PhotoBucketItem> mGroups = new HashMap<String, PhotoBucketItem>();
	// 相册适配器的数据集合
	private List<PhotoBucketItem> mBucketsList = new ArrayList<PhotoBucketItem>();
	// 选中文件夹之后显示的图片集合
	private List<PhotoItem> mPhotos = new ArrayList<PhotoItem>();
	// 最近一次启动的照片加载任务
	private LoadPhotoListTask mPhotoListTask;

	protected ImageLoader imageLoader;
	/**
	 * Shows icon_default while loading, for an empty uri and on failure. Images are cached in
	 * memory and on disk and decoded as RGB_565.
	 */
	private DisplayImageOptions options;

	/**
	 * Builds the intent that opens this screen. checkItem may be null or empty, in which case the
	 * screen starts with nothing selected; from picks the exit path.
	 */
	public static Intent getExterDataIntent(Context context, PhotoItemList checkItem, int from) {
		Intent intent = new Intent(context, PhotoListActivity.class);
		intent.putExtra("from", from);
		intent.putExtra("check_photo", checkItem);
		return intent;
	}

	/**
	 * When a non-empty list arrives, that same list becomes mPhotoChecks and its ids are copied as
	 * strings. For example, ids 12 and 40 give ["12","40"] and mCount 2. Otherwise a fresh
	 * PhotoItemList is built around an empty mPhotoChecks, so mItemList always carries the live
	 * selection.
	 */
	private void getExterData() {
		Intent intent = getIntent();
		mFrom = intent.getIntExtra("from", 0);
		mItemList = (PhotoItemList) intent.getSerializableExtra("check_photo");

		// photo is checked
		mPhotoCheckIDs = new ArrayList<String>();
		if (mItemList != null && mItemList.list != null && mItemList.list.size() > 0) {
			mPhotoChecks = mItemList.list;
			for (PhotoItem item : mPhotoChecks) {
				mPhotoCheckIDs.add(item.id + "");
			}
			mCount = mPhotoCheckIDs.size();
			// Index 0 exists here because this branch requires a non-empty list.
			EldaZoLog.d(tag, "mPhotoChecks = " + mPhotoChecks.get(0).id);
		} else {
			mItemList = new PhotoItemList();
			mPhotoChecks = new ArrayList<PhotoItem>();
			mItemList.list = mPhotoChecks;
			mCount = 0;
		}
		EldaZoLog.d(tag, "mPhotoChecks = " + mPhotoChecks.size());
		// Started with from 2, only a single photo may be picked.
		if (mFrom == 2) {
			mMaxCount = 1;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The file name is restored first, so a camera result delivered after the activity was
		// recreated reopens the same file.
		if (savedInstanceState != null && savedInstanceState.getString("photo_file_name") != null) {
			PHOTO_FILE_NAME = savedInstanceState.getString("photo_file_name");
		}
		setContentView(R.layout.activity_photo_list);
		// getExterData must run before initView, which reads mCount and mMaxCount. The album task
		// started in initData posts its result to the main thread, so its onPostExecute runs only
		// after onCreate returns, by which time initView has built the adapters it refreshes.
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	private void findView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnRight = (TextView) findViewById(R.id.btnRight);

		lvPhoto = (ListView) findViewById(R.id.lvPhoto);
		lvAlbum = (ListView) findViewById(R.id.lvAlbum);
		rlAlbum = (RelativeLayout) findViewById(R.id.rlAlbum);
	}

	private void initData() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		getAlbum();
	}

	/******************************* 获取相册专辑 *********************************/

	/**
	 * 查找所有的相册分组
	 */
	private void getAlbum() {
		// An AsyncTask instance executes once, so each call makes a new one.
		LoadPhotoAlbumTask loadPhotoAlbumTask = new LoadPhotoAlbumTask();
		loadPhotoAlbumTask.execute();
	}

	/**
	 * 依据相册名分组所有的图片
	 */
	private void groupingPhotos() {
		String bucket_name = null;
		String path = null;

		Cursor mGalleryCursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (null != mGalleryCursor) {
			EldaZoLog.d(tag, "mGalleryCursor = " + mGalleryCursor.getColumnCount());
			if (mGalleryCursor.moveToFirst()) {
				do {
					bucket_name = mGalleryCursor.getString(mGalleryCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					path = mGalleryCursor.getString(mGalleryCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					if (!TextUtils.isEmpty(bucket_name)) {
						if (!mGroups.containsKey(bucket_name)) {
							// 创建一个新的相册记录，包括相册第一张图的文件路径
							PhotoBucketItem photoGroupItem = new PhotoBucketItem();
							photoGroupItem.num = 1;
							photoGroupItem.bucket_name = bucket_name;
							photoGroupItem.path = "file://" + path;
							mGroups.put(bucket_name, photoGroupItem);
						} else {
							PhotoBucketItem photoGroupItem = mGroups.get(bucket_name);
							photoGroupItem.num++;
							mGroups.put(bucket_name, photoGroupItem);
						}
					}
				} while (mGalleryCursor.moveToNext());

				// This runs only when the cursor has rows, so an empty store leaves mBucketsList
				// as it was. Albums are copied in HashMap iteration order, not by name or date.
				mBucketsList.clear();
				Iterator<Map.Entry<String, PhotoBucketItem>> iter = mGroups.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, PhotoBucketItem> entry = iter.next();
					PhotoBucketItem item = entry.getValue();
					mBucketsList.add(item);
				}
			}
			mGalleryCursor.close();
		}
	}

	/**
	 * Shows the loading view, runs groupingPhotos off the main thread and reports any exception as
	 * true. On success with albums, the first one becomes the title and its photos load.
	 */
	class LoadPhotoAlbumTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			showLoading();
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isThereAnError = false;
			// If the task is already cancelled, the loading view is hidden from the main thread;
			// the scan below runs regardless.
			if (isCancelled()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						disLoading();
					}
				});
			}

			try {
				groupingPhotos();
			} catch (Exception e) {
				isThereAnError = true;
			}
			return isThereAnError;
		}

		@Override
		protected void onPostExecute(Boolean isThereAnError) {
			super.onPostExecute(isThereAnError);
			disLoading();
			// On error only the loading view is hidden; the title and grid stay as they were.
			if (!isThereAnError) {
				if (!mBucketsList.isEmpty()) {
					// The first album is whichever came first in HashMap iteration order.
					tvTitle.setText(mBucketsList.get(0).bucket_name);
					getPhoto(mBucketsList.get(0).bucket_name);
				}
				mAlbumAdapte.notifyDataSetChanged();
			}
		}
	}

	/******************************* 根据专辑获取照片列表 *********************************/

	/**
	 * 查找相册下所有的照片
	 */
	private void getPhoto(String bucketName) {
		// 释放内存
		System.gc();
		// mPhotos is reset to the camera tile alone, then a task loads the chosen album.
		mBucketName = bucketName;
		mPhotos.clear();
		// camera item
		PhotoItem item = new PhotoItem();
		// The id -1 marks the camera tile. It is always index 0, so only the left cell of the
		// first row ever needs the camera branch in getView.
		item.id = -1;
		mPhotos.add(item);
		// This refresh shows the camera tile at once. The background task then loads the album's
		// photos, and onPostExecute appends them to the same list and refreshes again.
		mAdapter.notifyDataSetChanged();

		LoadPhotoListTask loadPhotoListTask = new LoadPhotoListTask();
		// The newest task is recorded before it runs. When albums are switched quickly, the older
		// task sees it is no longer current and drops its results.
		mPhotoListTask = loadPhotoListTask;
		loadPhotoListTask.execute();
	}

	/**
	 * 查找指定相册分组里的所有图片
	 */
	private void filterPhotos(String bucketName, List<PhotoItem> photos) {
		String bucket_name = null;
		String path = null;
		String name = null;
		long id = 0;
		long date_add = 0l;
		Cursor mGalleryCursor = MediaStore.Images.Media.query(getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (null != mGalleryCursor) {
			if (mGalleryCursor.moveToFirst()) {
				do {
					bucket_name = mGalleryCursor.getString(mGalleryCursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
					path = mGalleryCursor.getString(mGalleryCursor.getColumnIndex(MediaStore.Images.Media.DATA));
					name = mGalleryCursor.getString(mGalleryCursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
					id = mGalleryCursor.getLong(mGalleryCursor.getColumnIndex(MediaStore.Images.Media._ID));
					date_add = mGalleryCursor.getLong(mGalleryCursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
					// Only rows whose bucket name matches bucketName exactly are kept. They are
					// appended after the camera tile in newest-first order.
					if (!TextUtils.isEmpty(bucket_name) && bucket_name.equals(bucketName)) {
						PhotoItem photo = new PhotoItem();
						photo.bucketName = bucket_name;
						photo.name = name;
						photo.show_path = "file://" + path;
						photo.path = path;
						photo.id = id;
						photo.date_add = date_add;
						photos.add(photo);
					}
				} while (mGalleryCursor.moveToNext());
			}
			mGalleryCursor.close();
		}
	}

	/**
	 * bucketName is copied on the main thread when getPhoto builds the task, so a later album
	 * switch cannot change which album it scans. loaded is a private buffer that is merged into
	 * mPhotos only in onPostExecute.
	 */
	private class LoadPhotoListTask extends AsyncTask<Void, Void, Boolean> {
		private final String bucketName = mBucketName;
		private final List<PhotoItem> loaded = new ArrayList<PhotoItem>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoading();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean isThereAnError = false;
			if (isCancelled()) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						disLoading();
					}
				});
			}

			try {
				filterPhotos(bucketName, loaded);
			} catch (Exception e) {
				isThereAnError = true;
			}
			return isThereAnError;
		}

		@Override
		protected void onPostExecute(Boolean isThereAnError) {
			super.onPostExecute(isThereAnError);
			disLoading();
			EldaZoLog.d(tag, "onPostExecute");
			// A newer getPhoto replaced this task, so its rows belong to an album no longer shown.
			// The loading view has still been hidden above.
			if (this != mPhotoListTask) {
				return;
			}
			if (isThereAnError) {
				// On error mPhotos keeps only the camera tile.
				showToast(getString(R.string.error_upload_local));
			} else {
				mPhotos.addAll(loaded);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	private void initView() {
		// next_step is formatted with the count and the limit, for example 2 and 9.
		btnRight.setText(getString(R.string.next_step, mCount, mMaxCount));
		// The album panel starts hidden; tapping the title toggles it.
		rlAlbum.setVisibility(View.GONE);

		// Both adapters wrap the live lists, so later changes appear after notifyDataSetChanged.
		mAdapter = new MyAdapter(mPhotos);
		lvPhoto.setAdapter(mAdapter);

		mAlbumAdapte = new QuickAdapter<PhotoBucketItem>(this, R.layout.item_push_album, mBucketsList) {

			@Override
			protected void convert(BaseAdapterHelper helper, PhotoBucketItem item, int position) {
				ImageView ivIcon = (ImageView) helper.getView(R.id.ivIcon);
				imageLoader.displayImage(item.path, ivIcon, options);

				// The label is the album name followed by its photo count in brackets.
				helper.setText(R.id.tvContent, item.bucket_name + "(" + item.num + ")");
			}
		};
		lvAlbum.setAdapter(mAlbumAdapte);
	}

	private void setListener() {
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnRight).setOnClickListener(this);
		findViewById(R.id.rlTitle).setOnClickListener(this);

		// Picking an album hides the panel, sets the title and reloads the grid for that album.
		lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				rlAlbum.setVisibility(View.GONE);
				tvTitle.setText(mBucketsList.get(position).bucket_name);
				getPhoto(mBucketsList.get(position).bucket_name);
			}
		});
	}

	/**
	 * Each list row shows three photos, so the row count is size / 3 rounded up. For example, the
	 * camera tile plus 7 photos gives 8 items, 8 / 3 = 2 with a remainder, so 3 rows. The third
	 * row holds indexes 6 and 7, and its right cell is hidden.
	 */
	class MyAdapter extends BaseAdapter {
		private List<PhotoItem> pics;

		MyAdapter(List<PhotoItem> pics) {
			this.pics = pics;
		}

		@Override
		public int getCount() {
			int count = 0;
			if (pics != null) {
				int size = pics.size();
				if (size % 3 == 0) {
					count = size / 3;
				} else {
					count = size / 3 + 1;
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
				convertView = getLayoutInflater().inflate(R.layout.item_push_photo_list, parent, false);
				viewHolder.slLeft = (SquareLayout) convertView.findViewById(R.id.slLeft);
				viewHolder.ivPicLeft = (ImageView) convertView.findViewById(R.id.ivPicLeft);
				viewHolder.cbSelLeft = (ImageView) convertView.findViewById(R.id.cbSelLeft);

				viewHolder.slMid = (SquareLayout) convertView.findViewById(R.id.slMid);
				viewHolder.ivPicMid = (ImageView) convertView.findViewById(R.id.ivPicMid);
				viewHolder.cbSelMid = (ImageView) convertView.findViewById(R.id.cbSelMid);

				viewHolder.slRight = (SquareLayout) convertView.findViewById(R.id.slRight);
				viewHolder.ivPicRight = (ImageView) convertView.findViewById(R.id.ivPicRight);
				viewHolder.cbSelRight = (ImageView) convertView.findViewById(R.id.cbSelRight);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Left Data
			int myPosLeft = position * 3;
			int myPosMid = myPosLeft + 1;
			int myPosRight = myPosLeft + 2;

			final PhotoItem picLeft = pics.get(myPosLeft);
			// Clears the background the camera tile sets, so a recycled row does not keep it.
			viewHolder.ivPicLeft.setBackground(null);
			if (picLeft.id == -1) { // camera
				viewHolder.ivPicLeft.setBackgroundResource(R.color.bg_photo);
				viewHolder.ivPicLeft.setImageResource(R.drawable.icon_camera);
				viewHolder.slLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The camera is refused too when the selection is already full.
						if (mPhotoChecks.size() == mMaxCount) {
							showToast(getString(R.string.error_push_photo_enough));
						} else {
							camera();
						}
					}
				});
				viewHolder.cbSelLeft.setVisibility(View.GONE);
			} else {
				// is checked
				if (mPhotoCheckIDs.contains(picLeft.id + "")) {
					picLeft.isCheck = true;
					viewHolder.cbSelLeft.setImageResource(R.drawable.btn_check_sel);
				} else {
					picLeft.isCheck = false;
					viewHolder.cbSelLeft.setImageResource(R.drawable.btn_check_nor);
				}
				imageLoader.displayImage(picLeft.show_path, viewHolder.ivPicLeft, options);
				final ViewHolder holder = viewHolder;
				viewHolder.slLeft.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (picLeft.isCheck) {
							picLeft.isCheck = false;
							holder.cbSelLeft.setImageResource(R.drawable.btn_check_nor);
							// Removes the photo from the selection list by id; its id string is
							// removed next.
							for (int i = 0; i < mPhotoChecks.size(); i++) {
								if (mPhotoChecks.get(i).id == picLeft.id) {
									mPhotoChecks.remove(i);
								}
							}
							mPhotoCheckIDs.remove(picLeft.id + "");
							// The pre-decrement makes the label show the new count.
							btnRight.setText(getString(R.string.next_step, --mCount, mMaxCount));
						} else { // add photo
							if (mPhotoChecks.size() == mMaxCount) {
								showToast(getString(R.string.error_push_photo_enough));
							} else {
								picLeft.isCheck = true;
								holder.cbSelLeft.setImageResource(R.drawable.btn_check_sel);
								EldaZoLog.d(tag, "picLeft.id = " + picLeft.id);
								// Adding to mPhotoChecks also adds to mItemList.list, so the
								// outgoing intent carries this photo.
								mPhotoChecks.add(picLeft);
								mPhotoCheckIDs.add(picLeft.id + "");
								btnRight.setText(getString(R.string.next_step, ++mCount, mMaxCount));
							}
						}
					}
				});
				viewHolder.cbSelLeft.setVisibility(View.VISIBLE);
			}

			// Mid Data
			if (myPosMid < pics.size()) {
				viewHolder.slMid.setVisibility(View.VISIBLE);
				final PhotoItem picMid = pics.get(myPosMid);
				// is checked
				if (mPhotoCheckIDs.contains(picMid.id + "")) {
					picMid.isCheck = true;
					viewHolder.cbSelMid.setImageResource(R.drawable.btn_check_sel);
				} else {
					picMid.isCheck = false;
					viewHolder.cbSelMid.setImageResource(R.drawable.btn_check_nor);
				}
				imageLoader.displayImage(picMid.show_path, viewHolder.ivPicMid, options);
				final ViewHolder holder = viewHolder;
				viewHolder.slMid.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (picMid.isCheck) {
							picMid.isCheck = false;
							holder.cbSelMid.setImageResource(R.drawable.btn_check_nor);
							for (int i = 0; i < mPhotoChecks.size(); i++) {
								if (mPhotoChecks.get(i).id == picMid.id) {
									mPhotoChecks.remove(i);
								}
							}
							mPhotoCheckIDs.remove(picMid.id + "");
							btnRight.setText(getString(R.string.next_step, --mCount, mMaxCount));
						} else { // add photo
							if (mPhotoChecks.size() == mMaxCount) {
								showToast(getString(R.string.error_push_photo_enough));
							} else {
								picMid.isCheck = true;
								holder.cbSelMid.setImageResource(R.drawable.btn_check_sel);
								mPhotoChecks.add(picMid);
								mPhotoCheckIDs.add(picMid.id + "");
								btnRight.setText(getString(R.string.next_step, ++mCount, mMaxCount));
							}
						}
					}
				});
			} else {
				viewHolder.slMid.setVisibility(View.INVISIBLE);
			}

			// Right Data
			if (myPosRight < pics.size()) {
				viewHolder.slRight.setVisibility(View.VISIBLE);
				final PhotoItem picRight = pics.get(myPosRight);
				// is checked
				if (mPhotoCheckIDs.contains(picRight.id + "")) {
					picRight.isCheck = true;
					viewHolder.cbSelRight.setImageResource(R.drawable.btn_check_sel);
				} else {
					picRight.isCheck = false;
					viewHolder.cbSelRight.setImageResource(R.drawable.btn_check_nor);
				}
				imageLoader.displayImage(picRight.show_path, viewHolder.ivPicRight, options);
				final ViewHolder holder = viewHolder;
				viewHolder.slRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (picRight.isCheck) {
							picRight.isCheck = false;
							holder.cbSelRight.setImageResource(R.drawable.btn_check_nor);
							for (int i = 0; i < mPhotoChecks.size(); i++) {
								if (mPhotoChecks.get(i).id == picRight.id) {
									mPhotoChecks.remove(i);
								}
							}
							mPhotoCheckIDs.remove(picRight.id + "");
							btnRight.setText(getString(R.string.next_step, --mCount, mMaxCount));
						} else { // add photo
							if (mPhotoChecks.size() == mMaxCount) {
								showToast(getString(R.string.error_push_photo_enough));
							} else {
								picRight.isCheck = true;
								holder.cbSelRight.setImageResource(R.drawable.btn_check_sel);
								mPhotoChecks.add(picRight);
								mPhotoCheckIDs.add(picRight.id + "");
								btnRight.setText(getString(R.string.next_step, ++mCount, mMaxCount));
							}
						}
					}
				});
			} else {
				viewHolder.slRight.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			SquareLayout slLeft, slMid, slRight;
			ImageView ivPicLeft, cbSelLeft;
			ImageView ivPicMid, cbSelMid;
			ImageView ivPicRight, cbSelRight;
		}
	}

	public void camera() {
		// With storage present, the camera is asked to write to PHOTO_FILE_NAME in the external
		// storage root, which onActivityResult reopens by the same name. Without storage, no
		// output file is given.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		PHOTO_FILE_NAME = System.currentTimeMillis() + PHOTO_FILE_NAME;
		if (EldaZoCommonMethod.hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME)));
		}
		startActivityForResult(intent, PHOTO_REQUEST_CAMERA);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera or picker leaves the chooser open.
		if (resultCode != RESULT_OK) {
			return;
		}
		Intent intent = new Intent();
		System.gc();
		if (requestCode == PHOTO_REQUEST_FILE) {
			if (data != null) {
				intent.putExtra("path", data.getData().toString());
			}
		} else if (requestCode == PHOTO_REQUEST_CAMERA) {
			if (EldaZoCommonMethod.hasSdcard()) {
				tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
				BitmapFactory.Options options;
				try {
					InputStream input = getContentResolver().openInputStream(Uri.fromFile(tempFile));
					options = new BitmapFactory.Options();
					// Only the dimensions are read first, for calculateInSampleSize with a 100 by
					// 100 target.
					options.inJustDecodeBounds = true;

					BitmapFactory.decodeStream(input, null, options);
					if (!options.mCancel && options.outWidth != -1) {
						int outHeight = options.outHeight;
					}

					options.inSampleSize = calculateInSampleSize(options, 100, 100);
					options.inJustDecodeBounds = false;
					options.inDither = false;
					options.inPreferredConfig = Bitmap.Config.ARGB_8888;

					BitmapFactory.decodeStream(input, null, options);
					input.close();

					// This PhotoItem gets paths only; its id is left at the default.
					PhotoItem picture = new PhotoItem();
					picture.show_path = Uri.fromFile(tempFile).toString();
					picture.path = tempFile.getAbsolutePath();
					intent.putExtra("path", picture);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			} else {
				// Without storage no photo is added, but the selection is still forwarded below.
				showToast("未找到存储卡");
			}
		}
		// The current selection is always forwarded, whatever the request code was.
		intent.putExtra("check_photo", mItemList);
		// With from 0 the next screen gets from 1 and the current member id; from 2 passes no from
		// extra.
		if (mFrom == 0) {
			intent.setClass(this, PushFamilyActivity.class);
			intent.putExtra("broadcast_id", EldaZoApp.mUserInfo.member_id);
			intent.putExtra("from", 1);
			myStartActivity(intent, true);
		} else if (mFrom == 1) {
			setResult(RESULT_OK, intent);
			myFinish();
		} else if (mFrom == 2) {
			intent.setClass(this, PushFamilyActivity.class);
			myStartActivity(intent, true);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 缩放图片用到
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);

			// Choose the smallest ratio as inSampleSize value, this will
			// guarantee
			// a final image with both dimensions larger than or equal to the
			// requested height and width.
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * Asks a crop activity for a square 180 by 180 JPEG returned inline, under PHOTO_REQUEST_CUT.
	 * onActivityResult has no branch for that code, so such a result only forwards the selection.
	 */
	private void ConverSion(Uri uri) {// 裁剪图片
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 180);
		intent.putExtra("outputY", 180);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlTitle:
			if (rlAlbum.isShown()) {
				rlAlbum.setVisibility(View.GONE);
			} else {
				rlAlbum.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btnBack:
			myFinish();
			break;
		case R.id.btnRight:
			// From 0 and 2 need at least one photo before starting PushFamilyActivity with from 1
			// and the member id. From 1 returns the selection even when it is empty.
			if (mFrom == 0) {
				if (mPhotoChecks.size() == 0) {
					showToast(getString(R.string.error_push_photo_null));
				} else {
					Intent intent = PushFamilyActivity.getExterDataIntent(this, mItemList, 1,
							EldaZoApp.mUserInfo.member_id);
					intent.putExtra("check_photo", mItemList);
					myStartActivity(intent, true);
				}
			} else if (mFrom == 1) {
				Intent intent = new Intent();
				intent.putExtra("check_photo", mItemList);
				setResult(RESULT_OK, intent);
				myFinish();
			} else if (mFrom == 2) {
				if (mPhotoChecks.size() == 0) {
					showToast(getString(R.string.error_push_photo_null));
				} else {
					Intent intent = PushFamilyActivity.getExterDataIntent(this, mItemList, 1,
							EldaZoApp.mUserInfo.member_id);
					intent.putExtra("check_photo", mItemList);
					myStartActivity(intent, true);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera file name for the restore in onCreate.
		outState.putString("photo_file_name", PHOTO_FILE_NAME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// TCAgent is told of each resume, paired with the pause call below.
		TCAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
