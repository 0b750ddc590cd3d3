/*
 * Shows a user's collected videos as a two-column grid, where each adapter row binds a pair of
 * videos from the shared list. A delete mode, switched by setIsDelete, turns cell taps into
 * selection toggles. Those toggles are reported through MyVideoCollectListener, and the selection
 * is keyed by the video's collect id. In normal mode a tap just forwards the video to onClick. Row
 * 0 also carries a header with the count set by setVideoCount.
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

public class MyVideoCollectAdapter extends QuickAdapter<Video> {
	private final String tag = "MyVideoCollectAdapter";
	/**
	 * Tap callbacks. onDelete fires when a cell becomes selected in delete mode and onCancle when
	 * it is deselected, both with the collect id as a string. onClick fires only outside delete
	 * mode.
	 */
	public interface MyVideoCollectListener{
		void onDelete(Video video, String id);
		void onCancle(Video video, String id);
		void onClick(Video video);
	}

	private EldazoBaseActivity mActivity;
	private MyVideoCollectListener mListener;
	private DisplayImageOptions options;
	private List<Video> mData;
	/**
	 * Ids of the selected items, matched against video_collect_id as text. The adapter only reads
	 * this list, so keeping it in step with onDelete and onCancle is up to the caller.
	 */
	private List<String> mVideoID;
	/**
	 * Appears only in the header of row 0.
	 */
	private int mVideoCount;
	private boolean isDelete;
	public MyVideoCollectAdapter(EldazoBaseActivity activity, int layoutResId,
			List<Video> data,List<String> video_id, MyVideoCollectListener listener) {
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
	 * This does not refresh the list, so the new count shows the next time row 0 is bound.
	 */
	public void setVideoCount(int video_count){
		this.mVideoCount = video_count;
	}
	public void setIsDelete(boolean is_delete){
		this.isDelete = is_delete;
		// Rebinds every row so the selection icons are shown or hidden for the new mode.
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
		TextView tvCountLeft = helper.getView(R.id.tvCountLeft);

		SquareLayout slRight = helper.getView(R.id.slRight);
		ImageView ivRight = helper.getView(R.id.ivRight);
		final ImageView ivSelRight = helper.getView(R.id.ivSelRight);
		TextView tvNameRight = helper.getView(R.id.tvNameRight);
		TextView tvCountRight = helper.getView(R.id.tvCountRight);
		
		// Row position maps to a pair of data indices; for example, row 2 shows videos 4 and 5.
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
		// isCheck is rebuilt from mVideoID on every bind, so a reused row view never keeps another
		// video's selection state.
		if(mVideoID.contains(videoLeft.video_collect_id+"")){
			videoLeft.isCheck = true;
			ivSelLeft.setImageResource(R.drawable.btn_check_sel);
		}else{
			videoLeft.isCheck = false;
			ivSelLeft.setImageResource(R.drawable.btn_check_nor);
		}
		
		ImageLoader.getInstance().displayImage(
				EldaZoCommonMethod.getMyUrl(videoLeft.image_url, 200), ivLeft,
				options);
		tvNameLeft.setText(videoLeft.title);
		
		tvCountLeft.setText(videoLeft.count);
		slLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isDelete){
					// Items of type "1" cannot be picked for deletion: a toast is shown and no
					// callback fires.
					if("1".equals(videoLeft.type)){
						mActivity.showToast("该专辑不能删除");
					}else{
						// Flips the flag and icon at once, then reports the change with the id in
						// the same text form that mVideoID is matched against.
						if (videoLeft.isCheck) {
							videoLeft.isCheck = false;
							ivSelLeft.setImageResource(R.drawable.btn_check_nor);
							mListener.onCancle(videoLeft,videoLeft.video_collect_id+"");
						} else {
							videoLeft.isCheck = true;
							ivSelLeft.setImageResource(R.drawable.btn_check_sel);
							mListener.onDelete(videoLeft,videoLeft.video_collect_id+"");
						}
					}
					
				}else{
					mListener.onClick(videoLeft);
				}
			}
		});

		// With an odd number of videos, the last row has no right-hand video.
		if(myPosRight < mData.size()){
			slRight.setVisibility(View.VISIBLE);
			final Video videoRight = mData.get(myPosRight);
			if(mVideoID.contains(videoRight.video_collect_id+"")){
				videoRight.isCheck = true;
				ivSelRight.setImageResource(R.drawable.btn_check_sel);
			}else{
				videoRight.isCheck = false;
				ivSelRight.setImageResource(R.drawable.btn_check_nor);
			}
			
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(videoRight.image_url, 200), ivRight,
					options);
			tvNameRight.setText(videoRight.title);
			tvCountRight.setText(videoRight.count);
			slRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isDelete){
						if("1".equals(videoRight.type)){
							mActivity.showToast("该专辑不能删除");
						}else{
							if (videoRight.isCheck) {
								videoRight.isCheck = false;
								ivSelRight.setImageResource(R.drawable.btn_check_nor);
								mListener.onCancle(videoRight,videoRight.video_collect_id+"");
							} else {
								videoRight.isCheck = true;
								ivSelRight.setImageResource(R.drawable.btn_check_sel);
								mListener.onDelete(videoRight,videoRight.video_collect_id+"");
							}
						}
					}else{
						mListener.onClick(videoRight);
					}
				}
			});
		}else{
			// INVISIBLE rather than GONE keeps the empty cell's space in the layout.
			slRight.setVisibility(View.INVISIBLE);
		}
	}

}
