/*
 * Binds videos into a two-column grid, two per adapter row, with a delete mode that turns taps
 * into selection toggles. Selection is keyed by video_id and reported through
 * MyVideoCollectDetailListener. Unlike the collect grid, every item can be selected, and cells
 * show no per-item count text. setIsDelete switches the mode and rebinds the rows, while the total
 * from setVideoCount appears in row 0's header.
 */
package com.eldazo.sns.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyVideoCollectDetailAdapter extends QuickAdapter<Video> {
	private final String tag = "MyVideoCollectAdapter";
	public interface MyVideoCollectDetailListener{
		void onDelete(Video video, String id);
		void onCancle(Video video, String id);
		void onClick(Video video);
	}

	private EldazoBaseActivity mActivity;
	private MyVideoCollectDetailListener mListener;
	private DisplayImageOptions options;
	private List<Video> mData;
	/**
	 * Selected ids, compared against video_id as text. This adapter reads the list but never
	 * changes it.
	 */
	private List<String> mVideoID;
	private int mVideoCount;
	private boolean isDelete;
	public MyVideoCollectDetailAdapter(EldazoBaseActivity activity, int layoutResId,
			List<Video> data,List<String> video_id, MyVideoCollectDetailListener listener) {
		super(activity, layoutResId, data);
		mActivity = activity;
		mData = data;
		mVideoID = video_id;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		this.mListener = listener;
	}

	/**
	 * Only stores the value; the header updates when row 0 is next bound.
	 */
	public void setVideoCount(int video_count){
		this.mVideoCount = video_count;
	}
	public void setIsDelete(boolean is_delete){
		this.isDelete = is_delete;
		// Rebinding is needed so every visible row shows or hides its selection icon.
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		int count = 0;
		if (mData != null) {
			int size  = mData.size();
			if(size % 2 ==0){
				count = size / 2;
			}else{
				count = size / 2 + 1;
			}
		}
		return count;
	}

	// item显示的内容
	@Override
	protected void convert(BaseAdapterHelper helper, final Video item, int position) {
		TextView tvCount = helper.getView(R.id.tvCount);
		SquareLayout slLeft = helper.getView(R.id.slLeft);
		ImageView ivLeft = helper.getView(R.id.ivLeft);
		final ImageView ivSelLeft = helper.getView(R.id.ivSelLeft);
		TextView tvNameLeft = helper.getView(R.id.tvNameLeft);

		SquareLayout slRight = helper.getView(R.id.slRight);
		ImageView ivRight = helper.getView(R.id.ivRight);
		final ImageView ivSelRight = helper.getView(R.id.ivSelRight);
		TextView tvNameRight = helper.getView(R.id.tvNameRight);
		
		// Row n covers indices 2n and 2n+1.
		final int myPosLeft = 	position * 2;
		final int myPosRight = 	position * 2 + 1;
		if(isDelete){
			ivSelLeft.setVisibility(View.VISIBLE);
			ivSelRight.setVisibility(View.VISIBLE);
		}else{
			ivSelLeft.setVisibility(View.GONE);
			ivSelRight.setVisibility(View.GONE);
		}
		
		if(position == 0){
			tvCount.setVisibility(View.VISIBLE);
			tvCount.setText(mActivity.getString(R.string.video_count,mVideoCount));
		}else{
			tvCount.setVisibility(View.GONE);
		}

		final Video videoLeft = mData.get(myPosLeft);
		// The check state is re-derived on each bind, so it follows mVideoID rather than any
		// earlier toggle held in a reused view.
		if(mVideoID.contains(videoLeft.video_id+"")){
			videoLeft.isCheck = true;
			ivSelLeft.setImageResource(R.drawable.btn_check_sel);
		}else{
			videoLeft.isCheck = false;
			ivSelLeft.setImageResource(R.drawable.btn_check_nor);
		}
		ImageLoader.getInstance().displayImage(
				EldaZoCommonMethod.getMyUrl(videoLeft.image_url, 346), ivLeft,
				options);
		tvNameLeft.setText(videoLeft.title);
		slLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// There is no type check here, so any item toggles between selected and unselected
				// on each tap.
				if(isDelete){
					if (videoLeft.isCheck) {
						videoLeft.isCheck = false;
						ivSelLeft.setImageResource(R.drawable.btn_check_nor);
						// The callback receives the id in the same string form used to match
						// mVideoID.
						mListener.onCancle(videoLeft,videoLeft.video_id+"");
					} else {
						videoLeft.isCheck = true;
						ivSelLeft.setImageResource(R.drawable.btn_check_sel);
						mListener.onDelete(videoLeft,videoLeft.video_id+"");
					}
				}else{
					mListener.onClick(videoLeft);
				}
			}
		});

		// The right-hand cell is filled only when a second video exists for this row.
		if(myPosRight < mData.size()){
			slRight.setVisibility(View.VISIBLE);
			final Video videoRight = mData.get(myPosRight);
			if(mVideoID.contains(videoRight.video_id+"")){
				videoRight.isCheck = true;
				ivSelRight.setImageResource(R.drawable.btn_check_sel);
			}else{
				videoRight.isCheck = false;
				ivSelRight.setImageResource(R.drawable.btn_check_nor);
			}
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(videoRight.image_url, 346), ivRight,
					options);
			tvNameRight.setText(videoRight.title);
			slRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isDelete){
						if (videoRight.isCheck) {
							videoRight.isCheck = false;
							ivSelRight.setImageResource(R.drawable.btn_check_nor);
							mListener.onCancle(videoRight,videoRight.video_id+"");
						} else {
							videoRight.isCheck = true;
							ivSelRight.setImageResource(R.drawable.btn_check_sel);
							mListener.onDelete(videoRight,videoRight.video_id+"");
						}
					}else{
						mListener.onClick(videoRight);
					}
				}
			});
		}else{
			// Hidden with INVISIBLE so the empty cell still takes up its space in the layout.
			slRight.setVisibility(View.INVISIBLE);
		}
	}

}
