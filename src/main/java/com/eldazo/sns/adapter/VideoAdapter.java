/*
 * Fills a personal home page list with two sections: an album header, album cells two per row, a
 * video header, then video cells two per row. setRefreshData always replaces both lists and both
 * header counts, while setData replaces the album list and counts only when no albums are held
 * yet. getCount and getView both round each list up to whole pairs, so the number of album rows
 * decides where the video header lands. Every row comes from one layout that holds all three row
 * kinds, and getView shows one kind and hides the others. Album taps open the album detail for a
 * result; video taps open the player.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.myinfo.MyVideoCollectActivity;
import com.eldazo.sns.activity.myinfo.MyVideoCollectDetailActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Video;
import com.eldazo.sns.view.SquareLayout;
import com.eldazo.videojj.VideoViewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class VideoAdapter extends BaseListAdapter<Video> {

	/**
	 * Album entries, read by getView and again by the click handlers when a cell is tapped.
	 */
	private ArrayList<Video> leagues;
	/**
	 * Video entries, laid out after the album section.
	 */
	private ArrayList<Video> leagues2;
	private PersonalHomePageActivity context;
	/**
	 * Number shown in the album header; it comes from the caller, not from the size of leagues.
	 */
	private int count1 = 0;
	/**
	 * Number shown in the video header; it also comes from the caller.
	 */
	private int count2 = 0;
	public VideoAdapter(PersonalHomePageActivity mContext) {
		super(mContext);
		this.context=mContext;
	}

	/**
	 * Replaces both lists and both header counts, then redraws.
	 */
	public void setRefreshData(ArrayList<Video> data,ArrayList<Video> data2,
			int count_1,int count2) {
		leagues = new ArrayList<Video>();
		leagues = data;
		this.count1 = count_1;
		this.count2 = count2;
		
		leagues2 = new ArrayList<Video>();
		leagues2 = data2;
		notifyDataSetChanged();
	}

	/**
	 * Keeps albums once loaded: if earlier data held 3 albums, a later call leaves those 3 and
	 * count1/count2 unchanged and swaps only the video list.
	 */
	public void setData(ArrayList<Video> data, ArrayList<Video> data2, 
												int count_1,int count2) {
		if(!hasAlbums()){
			leagues = new ArrayList<Video>();
			leagues = data;
			this.count1 = count_1;
			this.count2 = count2;
		}
		
		leagues2 = new ArrayList<Video>();
		leagues2 = data2;
		notifyDataSetChanged();
	}
	
	/**
	 * False for both a null list and an empty one, so setData will then take the new album data.
	 */
	public boolean hasAlbums(){
		return leagues!=null && leagues.size() > 0;
	}
	
	@Override
	public int getCount() {
		// two title rows, plus one row per pair of albums and per pair of videos
		int count = 2;
		if(leagues != null){
			int size = leagues.size();
			// Rounds up to whole rows: 5 albums give 2 + 1 = 3 rows, 4 albums give 2.
			if(size % 2 == 0){
				count += size / 2;
			}else{
				count += size / 2 + 1;
			}
		}
		if(leagues2 != null){
			int size = leagues2.size();
			if(size % 2 == 0){
				count += size / 2;
			}else{
				count += size / 2 + 1;
			}
		}
		
		return count;
	}

	/**
	 * Picks the row kind from position: 0 is the album header, 1 to count-1 are album rows, count
	 * is the video header, and later positions are video rows.
	 */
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
		
		// Position of the video header, which is 1 plus the album rows; it must agree with
		// getCount. With 3 albums this is 1 + 2 = 3.
		int count = 1;
		if(leagues != null){
			final int size = leagues.size();
			if(size % 2 == 0){
				count += size / 2;
			}else{
				count += size / 2 + 1;
			}
		}
		
		// Album header: shows the arrow and opens the full album list on tap.
		if(position == 0){
			fullNews.llyt_videos.setVisibility(View.GONE);
			fullNews.llyt_video.setVisibility(View.GONE);
			fullNews.rlyt_title.setVisibility(View.VISIBLE);
			fullNews.txt_title.setText("专辑");
			fullNews.img_arrow.setVisibility(View.VISIBLE);
			fullNews.img_logo.setBackgroundResource(R.drawable.ic_videos);
			fullNews.rlyt_title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Hands the activity's broadcast id, as a string, and its person name to the
					// album list screen.
					Intent intent = MyVideoCollectActivity.getExterDataIntent(context, context.broadcast_id+"", context.personName);
					context.myStartActivity(intent, false);
					
				}
			});
			fullNews.txt_album_count.setText(count1+"");
		}else if(position == count){
			fullNews.llyt_videos.setVisibility(View.GONE);
			fullNews.llyt_video.setVisibility(View.GONE);
			fullNews.rlyt_title.setVisibility(View.VISIBLE);
			fullNews.img_arrow.setVisibility(View.INVISIBLE);
			fullNews.txt_title.setText("视频");
			fullNews.img_logo.setBackgroundResource(R.drawable.ic_video);
			fullNews.txt_album_count.setText(count2+"");
		}else if(position<count && position>0){
			fullNews.llyt_videos.setVisibility(View.GONE);
			fullNews.llyt_video.setVisibility(View.VISIBLE);
			fullNews.rlyt_title.setVisibility(View.GONE);
			// Row 1 shows albums 0 and 1, and row 2 shows albums 2 and 3.
			final int myPosLeft = (position -1) * 2;
			final int myPosRight = myPosLeft + 1;
			
			// An empty count is written back into the album entry as "0", so the entry itself
			// changes.
			if(TextUtils.isEmpty(leagues.get(myPosLeft).count)){
				leagues.get(myPosLeft).count = "0";
			}
			
			fullNews.tvCountLeft.setText(leagues.get(myPosLeft).count);
			ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues.get(myPosLeft).image_url,200), fullNews.ivLeft2, options);
			fullNews.tvNameLeft2.setText(leagues.get(myPosLeft).title);
			fullNews.slLeft2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = MyVideoCollectDetailActivity.getExterDataIntent(context,
							leagues.get(myPosLeft),context.broadcast_id+"");
					// Opens the album detail with request code 2.
					context.myStartActivityForResult(intent, 2, false);
				}
			});
			// With an odd album count the last row has no right album; 3 albums put only album 2
			// on row 2.
			if(myPosRight < leagues.size()){
				fullNews.slRight2.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues.get(myPosRight).image_url,200), fullNews.ivRight2, options);
				fullNews.tvNameRight2.setText(leagues.get(myPosRight).title);
				
				if(TextUtils.isEmpty(leagues.get(myPosRight).count)){
					leagues.get(myPosRight).count = "0";
				}
				
				fullNews.tvCountRight.setText(leagues.get(myPosRight).count);
				fullNews.slRight2.setVisibility(View.VISIBLE);
				fullNews.slRight2.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = MyVideoCollectDetailActivity.getExterDataIntent(context,
								leagues.get(myPosRight),context.broadcast_id+"");
						context.myStartActivityForResult(intent, 2, false);
					}
				});
			}else{
				// INVISIBLE rather than GONE keeps the empty right cell's space in the row.
				fullNews.slRight2.setVisibility(View.INVISIBLE);
			}
		}else{
			// Video rows; the row after the video header maps to video index 0.
			fullNews.llyt_videos.setVisibility(View.VISIBLE);
			fullNews.llyt_video.setVisibility(View.GONE);
			fullNews.rlyt_title.setVisibility(View.GONE);
			// With count 3, position 4 gives (4-3-1)*2 = 0 and position 5 gives 2.
			final int myPosLeft = (position - count -1) * 2;
			final int myPosRight = myPosLeft + 1;
			
			ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues2.get(myPosLeft).image_url,200), fullNews.ivLeft, options);
			fullNews.tvNameLeft.setText(leagues2.get(myPosLeft).title);
			// Video cells reuse the album count views and show the count as stored, with no "0"
			// default.
			fullNews.tvCountLeft.setText(leagues2.get(myPosLeft).count);
			fullNews.slLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(context,VideoViewActivity.class);
					// The player receives the video URL under the "vid" extra.
					mIntent.putExtra("vid",leagues2.get(myPosLeft).video_url);
					context.myStartActivity(mIntent, false);
				}
			});
			if(myPosRight < leagues2.size()){
				fullNews.slRight.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(leagues2.get(myPosRight).image_url,200), fullNews.ivRight, options);
				fullNews.tvNameRight.setText(leagues2.get(myPosRight).title);
				fullNews.tvCountRight.setText(leagues2.get(myPosRight).count);
				fullNews.slRight.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(context,VideoViewActivity.class);
						mIntent.putExtra("vid",leagues2.get(myPosRight).video_url);
						context.myStartActivity(mIntent, false);
					}
				});
			}else{
				fullNews.slRight.setVisibility(View.INVISIBLE);
			}
		}
		
		return convertView;
	}

	/**
	 * Inflates the shared row layout, caches every child view in the holder and hides the four
	 * selection images. The tag lets getView reuse the row without looking the views up again.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.listitem_videos, null);
		fullNews.llyt_videos = (LinearLayout) convertView.findViewById(R.id.llyt_videos);
		fullNews.llyt_video = (LinearLayout) convertView.findViewById(R.id.llyt_video);
		fullNews.rlyt_title = (RelativeLayout)convertView.findViewById(R.id.rlyt_title);
		fullNews.slLeft = (SquareLayout)convertView.findViewById(R.id.slLeft);
		fullNews.ivLeft = (ImageView)convertView.findViewById(R.id.ivLeft);
		fullNews.ivSelLeft = (ImageView)convertView.findViewById(R.id.ivSelLeft);
		fullNews.tvNameLeft = (TextView)convertView.findViewById(R.id.tvNameLeft);
		
		fullNews.slRight = (SquareLayout)convertView.findViewById(R.id.slRight);
		fullNews.ivRight = (ImageView)convertView.findViewById(R.id.ivRight);
		fullNews.ivSelRight = (ImageView)convertView.findViewById(R.id.ivSelRight);
		fullNews.tvNameRight = (TextView)convertView.findViewById(R.id.tvNameRight);
		
		fullNews.ivSelLeft.setVisibility(View.GONE);
		fullNews.ivSelRight.setVisibility(View.GONE);
		
		
		fullNews.slLeft2 = (SquareLayout)convertView.findViewById(R.id.slLeft2);
		fullNews.ivLeft2 = (ImageView)convertView.findViewById(R.id.ivLeft2);
		fullNews.ivSelLeft2 = (ImageView)convertView.findViewById(R.id.ivSelLeft2);
		fullNews.tvNameLeft2 = (TextView)convertView.findViewById(R.id.tvNameLeft2);
		fullNews.tvCountLeft = (TextView)convertView.findViewById(R.id.tvCountLeft);
		
		fullNews.slRight2 = (SquareLayout)convertView.findViewById(R.id.slRight2);
		fullNews.ivRight2 = (ImageView)convertView.findViewById(R.id.ivRight2);
		fullNews.ivSelRight2 = (ImageView)convertView.findViewById(R.id.ivSelRight2);
		fullNews.tvNameRight2 = (TextView)convertView.findViewById(R.id.tvNameRight2);
		fullNews.tvCountRight = (TextView)convertView.findViewById(R.id.tvCountRight);
		
		fullNews.ivSelLeft2.setVisibility(View.GONE);
		fullNews.ivSelRight2.setVisibility(View.GONE);
		
		fullNews.img_logo = (ImageView)convertView.findViewById(R.id.img_logo);
		fullNews.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
		fullNews.txt_album_count = (TextView)convertView.findViewById(R.id.txt_album_count);
		fullNews.img_arrow = (ImageView)convertView.findViewById(R.id.img_arrow);
		
		convertView.setTag(fullNews);
		return convertView;
	}

	
	/**
	 * Holder for one row. Fields ending in 2 belong to album cells and the others to video cells,
	 * except tvCountLeft and tvCountRight, which both kinds share.
	 */
	class FullContentView {
		LinearLayout llyt_videos;
		LinearLayout llyt_video;
		
		SquareLayout slLeft;
		ImageView ivLeft;
		ImageView ivSelLeft;
		TextView tvNameLeft;
		
		SquareLayout slRight;
		ImageView ivRight;
		ImageView ivSelRight;
		TextView tvNameRight;
		
		SquareLayout slLeft2;
		ImageView ivLeft2;
		ImageView ivSelLeft2;
		TextView tvNameLeft2;
		TextView tvCountLeft;
		
		SquareLayout slRight2;
		ImageView ivRight2;
		ImageView ivSelRight2;
		TextView tvNameRight2;
		TextView tvCountRight;
		
		RelativeLayout rlyt_title;
		ImageView img_logo;
		TextView txt_title;
		TextView txt_album_count;
		ImageView img_arrow;
	}

}
