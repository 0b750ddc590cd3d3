/*
 * Lays out a flat list of Picture objects as a grid with three pictures per list row, so each
 * adapter position stands for a row and not a picture. convert picks the row's three pictures,
 * loads each thumbnail through ImageLoader and wires a tap on each cell. The delete flag, switched
 * by setIsDelete, decides what a tap does. In delete mode it toggles a selection mark and reports
 * onDelete or onCancle; otherwise it reports onClick with the whole list. Selection marks are
 * redrawn from the caller's id list on every bind.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册详细
 * */
public class MyAlbumDetailAdapter extends QuickAdapter<Picture> {

	private final String tag = "MyAlbumDetailAdapter";
	/**
	 * Same list passed to the superclass; kept here because getCount and convert index it in rows
	 * of three.
	 */
	private ArrayList<Picture> mData;
	private MyAlbumDetailListener mListener;
	/**
	 * When true, every cell shows its selection mark and taps select or unselect instead of
	 * opening the picture.
	 */
	private boolean isDelete;
	// 选中的id
	private List<String> mPicID;
	private DisplayImageOptions options;

	public MyAlbumDetailAdapter(Context context, int layoutResId,
			ArrayList<Picture> data, List<String> pic_id,
			MyAlbumDetailListener listener) {
		super(context, layoutResId, data);
		this.mData = data;
		// The adapter only reads this list of ids as strings; after a rebind a cell shows as
		// checked only if its id is present here.
		mPicID = pic_id;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();
		mListener = listener;
	}

	public void setIsDelete(boolean is_delete) {
		this.isDelete = is_delete;
		// Rebinds every row so the selection marks appear or disappear on all visible cells at
		// once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		if (mData != null) {
			int size = mData.size();
			// Rounds the picture count up to whole rows: 7 pictures give 7 / 3 + 1 = 3 rows, 6
			// give exactly 2, and a null or empty list gives 0.
			count = (size % 3 == 0 ? size / 3 : size / 3 + 1);
		}
		return count;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final Picture item,
			int position) {
		// position is a row index, so row 2 covers pictures 6, 7 and 8.
		SquareLayout slLeft = helper.getView(R.id.slLeft);
		final ImageView ivPicLeft = helper.getView(R.id.ivPicLeft);
		final ImageView ivSelLeft = helper.getView(R.id.ivSelLeft);
		SquareLayout slMid = helper.getView(R.id.slMid);
		final ImageView ivPicMid = helper.getView(R.id.ivPicMid);
		final ImageView ivSelMid = helper.getView(R.id.ivSelMid);
		SquareLayout slRight = helper.getView(R.id.slRight);
		final ImageView ivPicRight = helper.getView(R.id.ivPicRight);
		final ImageView ivSelRight = helper.getView(R.id.ivSelRight);
		// 左边
		int myPosLeft = position * 3;
		// 中间
		int myPosMid = myPosLeft + 1;
		// 右边
		int myPosRight = myPosLeft + 2;
		// 设置左边
		final Picture picLeft = mData.get(myPosLeft);
		// Prefers image_url4 when it is set and falls back to image_url; the middle and right
		// cells make the same choice.
		if (TextUtils.isEmpty(picLeft.image_url4)) {
			ImageLoader.getInstance().displayImage(picLeft.image_url, ivPicLeft,
					options);
		} else {
			ImageLoader.getInstance().displayImage(picLeft.image_url4,
					ivPicLeft, options);
		}
		// Applies to all three marks, including those of cells that are hidden below.
		if (isDelete) {
			ivSelLeft.setVisibility(View.VISIBLE);
			ivSelMid.setVisibility(View.VISIBLE);
			ivSelRight.setVisibility(View.VISIBLE);
		} else {
			ivSelLeft.setVisibility(View.GONE);
			ivSelMid.setVisibility(View.GONE);
			ivSelRight.setVisibility(View.GONE);
		}
		// Ids are compared as text, so picture_id is turned into a string. isCheck is reset from
		// the list on each bind, not kept from an earlier tap.
		if (mPicID.contains(picLeft.picture_id + "")) {
			picLeft.isCheck = true;
			ivSelLeft.setImageResource(R.drawable.btn_check_sel);
		} else {
			picLeft.isCheck = false;
			ivSelLeft.setImageResource(R.drawable.btn_check_nor);
		}
		// In delete mode a tap flips isCheck and the mark locally and passes the id to the
		// listener as a string; otherwise the listener gets the picture together with the full
		// list.
		slLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isDelete) {
					if (picLeft.isCheck) {
						picLeft.isCheck = false;
						ivSelLeft.setImageResource(R.drawable.btn_check_nor);
						mListener.onCancle(picLeft, picLeft.picture_id + "");
					} else {
						picLeft.isCheck = true;
						ivSelLeft.setImageResource(R.drawable.btn_check_sel);
						mListener.onDelete(picLeft, picLeft.picture_id + "");
					}
				} else {
					mListener.onClick(picLeft, mData);
				}
			}
		});
		// 设置中间
		if (myPosMid < mData.size()) {
			slMid.setVisibility(View.VISIBLE);
			final Picture picMid = mData.get(myPosMid);
			if (TextUtils.isEmpty(picMid.image_url4)) {
				ImageLoader.getInstance().displayImage(picMid.image_url,
						ivPicMid, options);
			} else {
				ImageLoader.getInstance().displayImage(picMid.image_url4,
						ivPicMid, options);
			}
			if (mPicID.contains(picMid.picture_id + "")) {
				picMid.isCheck = true;
				ivSelMid.setImageResource(R.drawable.btn_check_sel);
			} else {
				picMid.isCheck = false;
				ivSelMid.setImageResource(R.drawable.btn_check_nor);
			}
			slMid.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isDelete) {
						if (picMid.isCheck) {
							picMid.isCheck = false;
							ivSelMid.setImageResource(R.drawable.btn_check_nor);
							mListener.onCancle(picMid, picMid.picture_id + "");
						} else {
							picMid.isCheck = true;
							ivSelMid.setImageResource(R.drawable.btn_check_sel);
							mListener
									.onDelete(picMid, picMid.picture_id + "");
						}
					} else {
						mListener.onClick(picMid, mData);
					}
				}
			});
		} else {
			// INVISIBLE, unlike GONE, keeps the cell's space, so the remaining picture keeps its
			// width and column.
			slMid.setVisibility(View.INVISIBLE);
		}
		// 设置右边
		if (myPosRight < mData.size()) {
			slRight.setVisibility(View.VISIBLE);
			final Picture picRight = mData.get(myPosRight);
			if (TextUtils.isEmpty(picRight.image_url4)) {
				ImageLoader.getInstance().displayImage(picRight.image_url,
						ivPicRight, options);
			} else {
				ImageLoader.getInstance().displayImage(picRight.image_url4,
						ivPicRight, options);
			}
			if (mPicID.contains(picRight.picture_id + "")) {
				picRight.isCheck = true;
				ivSelRight.setImageResource(R.drawable.btn_check_sel);
			} else {
				picRight.isCheck = false;
				ivSelRight.setImageResource(R.drawable.btn_check_nor);
			}
			slRight.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isDelete) {
						if (picRight.isCheck) {
							picRight.isCheck = false;
							ivSelRight
									.setImageResource(R.drawable.btn_check_nor);
							mListener.onCancle(picRight, picRight.picture_id
									+ "");
						} else {
							picRight.isCheck = true;
							ivSelRight
									.setImageResource(R.drawable.btn_check_sel);
							mListener.onDelete(picRight, picRight.picture_id
									+ "");
						}
					} else {
						mListener.onClick(picRight, mData);
					}
				}
			});
		} else {
			slRight.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Implemented by the caller; onDelete reports a newly selected picture and onCancle one that
	 * was unselected.
	 */
	public interface MyAlbumDetailListener {
		public void onCancle(Picture picture, String id);

		public void onDelete(Picture picture, String id);

		public void onClick(Picture picture, ArrayList<Picture> pics);
	}

}
