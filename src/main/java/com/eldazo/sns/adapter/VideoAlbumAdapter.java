/*
 * Shows one person's albums two per row, and tapping a cell opens that album's detail screen for a
 * result. setData stores the list and redraws, getCount rounds the list up to whole rows, and
 * getView maps each row to a left and a right index. Each row view is inflated once with its child
 * views cached in a holder, and getData returns the list currently held.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.myinfo.MyVideoCollectDetailActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideoAlbumAdapter extends BaseListAdapter<Video> {

	private ArrayList<Video> leagues;
	private PersonalHomePageActivity context;
	
	public VideoAlbumAdapter(PersonalHomePageActivity mContext) {
		super(mContext);
		this.context=mContext;
	}

	@Override
	public void setData(ArrayList<Video> data) {
		leagues = new ArrayList<Video>();
		leagues = data;
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the same list object the adapter reads, so changes made by a caller show up on the
	 * next redraw.
	 */
	public ArrayList<Video> getData(){
		return leagues;
	}
	
	@Override
	public int getCount() {
		// No list gives zero rows; 5 albums give 3 rows.
		int count = 0;
		if(leagues != null){
			int size = leagues.size();
			if(size % 2 == 0){
				count = size / 2;
			}else{
				count = size / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FullContentView fullNews = null;
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object object = convertView.getTag();
			if (object instanceof FullContentView) {
				fullNews = (FullContentView) object;
			}
		}
		
		
		// Row 2 of 5 albums gives left 4 and right 5, and the right index fails the size check
		// below.
		final int myPosLeft = position * 2;
		final int myPosRight = myPosLeft + 1;
		
		
		// The count text is shown as stored, with no default for an empty value.
		ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues.get(myPosLeft).image_url,200), fullNews.ivLeft, options);
		fullNews.tvNameLeft.setText(leagues.get(myPosLeft).title);
		fullNews.tvCountLeft.setText(leagues.get(myPosLeft).count);
		fullNews.slLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = MyVideoCollectDetailActivity.getExterDataIntent(context,
						leagues.get(myPosLeft),context.broadcast_id+"");
				// Opens the album detail with request code 2, reading the list at tap time.
				context.myStartActivityForResult(intent, 2, false);
			}
		});
		// A right cell appears only when a second album exists for this row.
		if(myPosRight < leagues.size()){
			fullNews.slRight.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues.get(myPosRight).image_url,200), fullNews.ivRight, options);
			fullNews.tvNameRight.setText(leagues.get(myPosRight).title);
			fullNews.tvCountRight.setText(leagues.get(myPosRight).count);
			fullNews.slRight.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = MyVideoCollectDetailActivity.getExterDataIntent(context,
							leagues.get(myPosRight),context.broadcast_id+"");
					context.myStartActivityForResult(intent, 2, false);
				}
			});
		}else{
			// INVISIBLE keeps the empty right cell's space in the row.
			fullNews.slRight.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Inflates the album row, caches its views and hides both selection images.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.item_my_video_collect, null);
		fullNews.slLeft = (SquareLayout)convertView.findViewById(R.id.slLeft);
		fullNews.ivLeft = (ImageView)convertView.findViewById(R.id.ivLeft);
		fullNews.ivSelLeft = (ImageView)convertView.findViewById(R.id.ivSelLeft);
		fullNews.tvNameLeft = (TextView)convertView.findViewById(R.id.tvNameLeft);
		fullNews.tvCountLeft = (TextView)convertView.findViewById(R.id.tvCountLeft);
		
		fullNews.slRight = (SquareLayout)convertView.findViewById(R.id.slRight);
		fullNews.ivRight = (ImageView)convertView.findViewById(R.id.ivRight);
		fullNews.ivSelRight = (ImageView)convertView.findViewById(R.id.ivSelRight);
		fullNews.tvNameRight = (TextView)convertView.findViewById(R.id.tvNameRight);
		fullNews.tvCountRight = (TextView)convertView.findViewById(R.id.tvCountRight);
		
		fullNews.ivSelLeft.setVisibility(View.GONE);
		fullNews.ivSelRight.setVisibility(View.GONE);
		
		convertView.setTag(fullNews);
		return convertView;
	}

	
	/**
	 * Holder for one row's left and right album cells.
	 */
	class FullContentView {
		SquareLayout slLeft;
		ImageView ivLeft;
		ImageView ivSelLeft;
		TextView tvNameLeft;
		TextView tvCountLeft;
		
		SquareLayout slRight;
		ImageView ivRight;
		ImageView ivSelRight;
		TextView tvNameRight;
		TextView tvCountRight;
		
	}

}
