/*
 * Shows one album's pictures in a paged grid of three per row and lets the user tick pictures and
 * delete them in one request. onCreate reads the broadcast and album ids from the launching
 * intent, creates the lists and asks for page one; pull-to-refresh and load-more call getPic again
 * with a page number and a sendType that onReqResponse reads to replace or append. Tapping a cell
 * toggles the picture in two parallel lists, mDeletePics and mDeletePicIDs, which getView also
 * reads so ticks survive row recycling. After a successful delete the reduced count and the latest
 * page data go back to the caller as the activity result, and the screen closes.
 */
package com.eldazo.sns.activity.myinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdetix.devil.image.ImageCache;
import com.ixdetix.devil.view.AsyncImageView;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.CommUtil;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.common.EldaZoRes;
import com.eldazo.sns.common.RequestUtils;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.entity.PictureEntity;
import com.eldazo.sns.handler.EldazoHttpHandler;
import com.eldazo.sns.view.SquareLayout;
import com.eldazo.sns.view.XListView;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的相片删除
 * 
 */
public class MyPicDeleteActivity extends EldazoBaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	// tag
	private final String tag = "MyPicDeleteActivity";

	/**
	 * 外部取值标识
	 */
	private String mBroadcastID;
	/**
	 * Sent only with the list request; doDelete takes the album id from the first loaded picture
	 * instead.
	 */
	private String mAlbumID;

	/**
	 * 控件
	 */
	private TextView tvPicCount;
	private XListView lvPic;

	/**
	 * 适配器
	 */
	private MyAdapter mAdapter;

	/**
	 * 变量
	 */
	private int mPicCount;
	/**
	 * One-based page number: onRefresh resets it to 1 and onLoadMore adds one before each request.
	 */
	private int mPage = 1;
	/**
	 * Page size sent as "limit" with every list request.
	 */
	private int mLimit = 30;
	// 0“刷新” 1"加载更多"
	private int sendType = 0;

	/**
	 * 数据
	 */
	private List<Picture> mPic;
	/**
	 * Holds only the most recent response, replaced on every page; doDelete reads its first
	 * picture's album id, and the result intent returns it to the caller.
	 */
	private PictureEntity.PictureData mPicData;
	/**
	 * Kept in step with mDeletePicIDs: these objects are removed from mPic after a delete, while
	 * the id strings build the request, drive tick state in getView and reduce the count.
	 */
	private List<Picture> mDeletePics;
	private List<String> mDeletePicIDs;

	/**
	 * 外部取值
	 */
	private void getExterData() {
		Intent intent = getIntent();
		mBroadcastID = intent.getStringExtra("broadcast_id");
		mAlbumID = intent.getStringExtra("album_id");
	}

	/**
	 * Intent打开此页面
	 * 
	 * @param context
	 * @param broadcast_id
	 * @param album_id
	 * @return
	 */
	public static Intent getExterDataIntent(Context context, String broadcast_id, String album_id) {
		// Uses the same extra keys that getExterData reads, so callers should open this screen
		// through this method.
		Intent intent = new Intent(context, MyPicDeleteActivity.class);
		intent.putExtra("broadcast_id", broadcast_id);
		intent.putExtra("album_id", album_id);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_pic_delete);
		// Must run before initData, because getPic sends the two ids read here.
		getExterData();
		findView();
		initData();
		initView();
		setListener();
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		tvPicCount = (TextView) findViewById(R.id.tvPicCount);
		lvPic = (XListView) findViewById(R.id.lvPic);
	}

	/**
	 * 初始化变量
	 */
	private void initData() {
		mPic = new ArrayList<Picture>();
		mDeletePics = new ArrayList<Picture>();
		mDeletePicIDs = new ArrayList<String>();
		getPic(true);
	}

	/**
	 * 获取照片
	 */
	private void getPic(boolean showLoading) {
		// mParams is shared with every request this screen sends, so it is cleared first; the
		// separate map holds the same pairs and is used only to compute the request signature.
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("broadcast_id", mBroadcastID);
		map.put("album_id", mAlbumID);
		map.put("page", mPage + "");
		map.put("limit", mLimit + "");
		mParams.put("broadcast_id", mBroadcastID);
		mParams.put("album_id", mAlbumID);
		mParams.put("page", mPage + "");
		mParams.put("limit", mLimit + "");
		sendRequest(EldaZoRes.REQ_METHOD_PICTURE_LIST, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map), showLoading);
	}

	/**
	 * 执行删除
	 * 
	 * @param picID
	 */
	private void doDelete(String picID) {
		// With no loaded pictures there is no album id to send, so nothing is requested; with
		// nothing ticked the request still goes out, carrying an empty picture_ids value.
		if (mPicData == null || mPicData.picture_list == null || mPicData.picture_list.isEmpty()) {
			return;
		}
		mParams.clear();
		Map<String, String> map = new HashMap<String, String>();
		// The user id of the logged-in member is sent here, not mBroadcastID from the intent.
		map.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		map.put("album_id", mPicData.picture_list.get(0).album_id + "");
		map.put("picture_ids", picID);
		mParams.put("broadcast_id", EldaZoApp.mUserInfo.member_id);
		mParams.put("album_id", mPicData.picture_list.get(0).album_id + "");
		mParams.put("picture_ids", picID);
		sendRequest(EldaZoRes.REQ_METHOD_PICTURE_DELETE, mParams, new EldazoHttpHandler(this), RequestUtils.getRequestSign(map));
	}

	@Override
	public void onReqResponse(Object obj, int methodId) {
		super.onReqResponse(obj, methodId);
		if (isFail(obj)) {
			/** 返回失败 **/
			return;
		}
		if (EldaZoRes.REQ_METHOD_PICTURE_LIST == methodId) {
			PictureEntity resp = (PictureEntity) obj;
			if (resp.code == 200) {
				// 更新UI
				if (resp.data != null) {
					mPicData = resp.data;
					// sendType 0 (first load or refresh) replaces the list; 1 (load more) appends
					// the new page to it.
					if (sendType == 0) {
						mPic.clear();
					}
					mPicCount = mPicData.picture_count;
					tvPicCount.setText(getString(R.string.pic_count, mPicCount));
					mPic.addAll(resp.data.picture_list);
					mAdapter.notifyDataSetChanged();
					// Load-more stays on while the server total exceeds what is loaded: with a
					// total of 75 and 60 loaded it is enabled, and after the next page brings 75
					// it is turned off.
					if (resp.data.picture_count > mPic.size()) {
						lvPic.setPullLoadEnable(true);
					} else {
						lvPic.setPullLoadEnable(false);
					}
				}
			} else {
				showToast(resp.message);
			}
		} else if (EldaZoRes.REQ_METHOD_PICTURE_DELETE == methodId) {
			BaseEntity resp = (BaseEntity) obj;
			if (resp.code == 200) {
				showToast(resp.message);
				// Removes the ticked Picture objects from the shown list.
				mPic.removeAll(mDeletePics);
				mAdapter.notifyDataSetChanged();
				// For example, 75 pictures with 3 ticked leaves 72.
				mPicCount -= mDeletePicIDs.size();
				tvPicCount.setText(getString(R.string.pic_count, mPicCount));
				Intent intent = new Intent();
				// Writes the new count into the returned data so the caller sees the reduced
				// total.
				mPicData.picture_count = mPicCount;
				intent.putExtra("picData", mPicData);
				setResult(RESULT_OK, intent);
				myFinish();
			} else {
				showToast(resp.message);
			}
		}
	}

	/**
	 * 初始化界面显示
	 */
	private void initView() {
		lvPic.setXListViewListener(this);
		lvPic.setPullRefreshEnable(true);
		lvPic.setPullLoadEnable(false);
		mAdapter = new MyAdapter(mPic);
		lvPic.setAdapter(mAdapter);
	}

	/**
	 * 设置点击
	 */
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
			// List.toString gives text such as "[12, 34]"; dropping the brackets and all spaces
			// yields "12,34", and an empty list yields "".
			String picIDs = mDeletePicIDs.toString();
			picIDs = CommUtil.removeAllSpace(picIDs.substring(1, picIDs.length() - 1));
			doDelete(picIDs);
			break;
		default:
			break;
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
	};

	@Override
	public void onRefresh() {
		// Back to the first page; sendType 0 makes the response replace the current list.
		mPage = 1;
		sendType = 0;
		getPic(false);
	}

	@Override
	public void onLoadMore() {
		// Next page; sendType 1 makes the response append to the current list.
		mPage += 1;
		sendType = 1;
		getPic(false);
	}

	/**
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {
		private List<Picture> pics;

		MyAdapter(List<Picture> pics) {
			this.pics = pics;
		}

		@Override
		public int getCount() {
			// Each row holds three pictures, so rows are the count divided by three, rounded up: 7
			// pictures give 2 full rows plus 1, so 3 rows.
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
			// Rows are not single pictures, so no item or id is exposed; getView indexes the list
			// itself.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// Reuses a recycled row's holder when possible and inflates a new row only when none
			// is given.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = getLayoutInflater().inflate(R.layout.item_my_pic_delete, parent, false);
				viewHolder.slLeft = (SquareLayout) convertView.findViewById(R.id.slLeft);
				viewHolder.ivPicLeft = (AsyncImageView) convertView.findViewById(R.id.ivPicLeft);
				viewHolder.ivSelLeft = (ImageView) convertView.findViewById(R.id.ivSelLeft);
				viewHolder.slMid = (SquareLayout) convertView.findViewById(R.id.slMid);
				viewHolder.ivPicMid = (AsyncImageView) convertView.findViewById(R.id.ivPicMid);
				viewHolder.ivSelMid = (ImageView) convertView.findViewById(R.id.ivSelMid);
				viewHolder.slRight = (SquareLayout) convertView.findViewById(R.id.slRight);
				viewHolder.ivPicRight = (AsyncImageView) convertView.findViewById(R.id.ivPicRight);
				viewHolder.ivSelRight = (ImageView) convertView.findViewById(R.id.ivSelRight);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// 左
			final int myPosLeft = position * 3;
			final int myPosMid = position * 3 + 1;
			final int myPosRight = position * 3 + 2;

			final Picture picLeft = pics.get(myPosLeft);
			viewHolder.ivPicLeft.setPath(EldaZoCommonMethod.getMyUrl(picLeft.image_url, 230), R.drawable.ic_pic_default,
					new ImageCache());
			// A recycled row may show another picture's tick, so the state is rebuilt from
			// mDeletePicIDs, and isCheck is set to match so the next tap toggles correctly.
			if (mDeletePicIDs.contains("" + picLeft.picture_id)) {
				picLeft.isCheck = true;
				viewHolder.ivSelLeft.setImageResource(R.drawable.btn_check_sel);
			} else {
				picLeft.isCheck = false;
				viewHolder.ivSelLeft.setImageResource(R.drawable.btn_check_nor);
			}
			// Final copy so the click listeners below can reach this row's views.
			final ViewHolder holder = viewHolder;
			viewHolder.slLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (picLeft.isCheck) {
						picLeft.isCheck = false;
						holder.ivSelLeft.setImageResource(R.drawable.btn_check_nor);
						// Object and id are removed together so both delete lists stay the same
						// size.
						mDeletePics.remove(picLeft);
						mDeletePicIDs.remove("" + picLeft.picture_id);
					} else {
						picLeft.isCheck = true;
						holder.ivSelLeft.setImageResource(R.drawable.btn_check_sel);
						mDeletePics.add(picLeft);
						mDeletePicIDs.add("" + picLeft.picture_id);
					}
				}
			});

			// 中
			if (myPosMid < pics.size()) {
				viewHolder.slMid.setVisibility(View.VISIBLE);
				final Picture picMid = pics.get(myPosMid);
				viewHolder.ivPicMid.setPath(EldaZoCommonMethod.getMyUrl(picMid.image_url, 230), R.drawable.ic_pic_default,
						new ImageCache());
				if (mDeletePicIDs.contains("" + picMid.picture_id)) {
					picMid.isCheck = true;
					viewHolder.ivSelMid.setImageResource(R.drawable.btn_check_sel);
				} else {
					picMid.isCheck = false;
					viewHolder.ivSelMid.setImageResource(R.drawable.btn_check_nor);
				}
				viewHolder.slMid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (picMid.isCheck) {
							picMid.isCheck = false;
							holder.ivSelMid.setImageResource(R.drawable.btn_check_nor);
							mDeletePics.remove(picMid);
							mDeletePicIDs.remove("" + picMid.picture_id);
						} else {
							picMid.isCheck = true;
							holder.ivSelMid.setImageResource(R.drawable.btn_check_sel);
							mDeletePics.add(picMid);
							mDeletePicIDs.add("" + picMid.picture_id);
						}
					}
				});
			} else {
				viewHolder.slMid.setVisibility(View.INVISIBLE);
			}

			// 右
			if (myPosRight < pics.size()) {
				viewHolder.slRight.setVisibility(View.VISIBLE);
				final Picture picRight = pics.get(myPosRight);
				viewHolder.ivPicRight.setPath(EldaZoCommonMethod.getMyUrl(picRight.image_url, 230),
						R.drawable.ic_pic_default, new ImageCache());
				if (mDeletePicIDs.contains("" + picRight.picture_id)) {
					picRight.isCheck = true;
					viewHolder.ivSelRight.setImageResource(R.drawable.btn_check_sel);
				} else {
					picRight.isCheck = false;
					viewHolder.ivSelRight.setImageResource(R.drawable.btn_check_nor);
				}
				viewHolder.slRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (picRight.isCheck) {
							picRight.isCheck = false;
							holder.ivSelRight.setImageResource(R.drawable.btn_check_nor);
							mDeletePics.remove(picRight);
							mDeletePicIDs.remove("" + picRight.picture_id);
						} else {
							picRight.isCheck = true;
							holder.ivSelRight.setImageResource(R.drawable.btn_check_sel);
							mDeletePics.add(picRight);
							mDeletePicIDs.add("" + picRight.picture_id);
						}
					}
				});
			} else {
				viewHolder.slRight.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		/**
		 * Caches the three cells of one row, each with its square container, picture view and tick
		 * image.
		 */
		class ViewHolder {
			SquareLayout slLeft;
			AsyncImageView ivPicLeft;
			ImageView ivSelLeft;

			SquareLayout slMid;
			AsyncImageView ivPicMid;
			ImageView ivSelMid;

			SquareLayout slRight;
			AsyncImageView ivPicRight;
			ImageView ivSelRight;
		}

	}

}
