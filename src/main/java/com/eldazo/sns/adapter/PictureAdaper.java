/*
 * Lays out a list of pictures two per row and opens a full-size viewer when either cell is tapped.
 * The list comes in through setData, and getCount turns its size into a row count. getView maps
 * row p onto pictures 2p and 2p+1, binding each into a square cell with an asynchronously loaded
 * image. Rows are inflated once by initFullNews and then recycled through a holder kept in the
 * view's tag.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetix.devil.image.ImageCache;
import com.ixdetix.devil.view.AsyncImageView;
import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.view.SquareLayout;

import java.util.ArrayList;

public class PictureAdaper extends BaseListAdapter<Picture> {

	/**
	 * Pictures backing the rows; stays null until setData is called, and getCount then reports
	 * zero rows.
	 */
	private ArrayList<Picture> leagues;
	private PersonalHomePageActivity context;

	public PictureAdaper(PersonalHomePageActivity mContext) {
		super(mContext);
		context = mContext;
	}

	/**
	 * The caller's list itself becomes the backing list; notifyDataSetChanged makes the attached
	 * list view rebind its rows.
	 */
	public void setData(ArrayList<Picture> ts) {
		leagues = new ArrayList<Picture>();
		leagues = ts;
		notifyDataSetChanged();
	}

	public ArrayList<Picture> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		// Rounds half the size up: 4 pictures give 2 rows, and 5 give 5/2+1 = 3 rows with one
		// picture on the last.
		int count = 0;
		if (leagues != null) {
			int size = leagues.size();
			if (size % 2 == 0) {
				count = size / 2;
			} else {
				count = size / 2 + 1;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FullContentView fullNews = null;
		// A fresh row gets a new holder from initFullNews; a recycled row gets its holder back
		// from the tag.
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object object = convertView.getTag();
			if (object instanceof FullContentView) {
				fullNews = (FullContentView) object;
			}
		}
		// Row 2, for example, shows pictures 4 and 5.
		int myPosLeft = position * 2;
		int myPosRight = myPosLeft + 1;
		final Picture albumLeft = leagues.get(myPosLeft);
		fullNews.ivAlbumLeft.setPath(albumLeft.image_url,R.drawable.ic_pic_default,new ImageCache());
		// Listeners are set again on every bind so a recycled row opens the picture it now shows,
		// not the one it held before.
		fullNews.slAlbumLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,BigPicActivity.class);
				intent.putExtra("broadcast_id", context.broadcast_id);
				intent.putExtra("picture_id", albumLeft.picture_id);
				intent.putExtra("pictureUrls", leagues);
				context.myStartActivity(intent, false);
			}
		});

		// Only odd-length lists reach the else branch, and only on their last row; INVISIBLE keeps
		// the right cell's space in the row, unlike GONE.
		if (myPosRight < leagues.size()) {
			fullNews.slAlbumRight.setVisibility(View.VISIBLE);
			
			final Picture albumRight = leagues.get(myPosRight);
			fullNews.ivAlbumRight.setPath(albumRight.image_url,R.drawable.ic_pic_default,new ImageCache());
			fullNews.slAlbumRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,BigPicActivity.class);
					intent.putExtra("broadcast_id", context.broadcast_id);
					intent.putExtra("picture_id", albumRight.picture_id);
					intent.putExtra("pictureUrls", leagues);
					context.myStartActivity(intent, false);
				}
			});
		} else {
			fullNews.slAlbumRight.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * Inflates the two-cell row layout, caches its four child views in the holder and tags the
	 * view with it, so later binds skip the findViewById lookups.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.listview_album_two, null);

		fullNews.slAlbumLeft = (SquareLayout) convertView
				.findViewById(R.id.slAlbumLeft);
		fullNews.ivAlbumLeft = (AsyncImageView) convertView
				.findViewById(R.id.ivAlbumLeft);
		fullNews.slAlbumRight = (SquareLayout) convertView
				.findViewById(R.id.slAlbumRight);
		fullNews.ivAlbumRight = (AsyncImageView) convertView
				.findViewById(R.id.ivAlbumRight);

		convertView.setTag(fullNews);
		return convertView;
	}

	class FullContentView {
		SquareLayout slAlbumLeft;
		AsyncImageView ivAlbumLeft;
		SquareLayout slAlbumRight;
		AsyncImageView ivAlbumRight;
	}

}
