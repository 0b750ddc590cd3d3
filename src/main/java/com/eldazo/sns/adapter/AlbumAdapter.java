/*
 * Lays out a profile's albums and loose pictures as one list of two-cell rows, with a header row
 * at the start of each section. getCount and getView share one layout: row 0 is the album header,
 * then one row per pair of albums, then the picture header, then one row per pair of pictures.
 * Both methods size each section by ceiling-dividing its list, so they must change together.
 * setData or setRefreshData fill the lists and header totals and trigger a redraw. getView binds
 * each row and wires taps that open the album list, album detail or full-size picture screens
 * through the host activity.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.BigPicActivity;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.activity.myinfo.MyAlbumActivity;
import com.eldazo.sns.activity.myinfo.MyAlbumDetailActivity;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.MyAlbum;
import com.eldazo.sns.entity.Picture;
import com.eldazo.sns.view.SquareLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AlbumAdapter extends BaseListAdapter<MyAlbum> {

	/**
	 * Albums for the upper section, read by position in getView; their count fixes the row where
	 * the picture header falls.
	 */
	private ArrayList<MyAlbum> leagues;
	/**
	 * Pictures for the lower section; the whole list also goes to the full-size viewer when a
	 * picture is tapped.
	 */
	private ArrayList<Picture> leagues2;
	/**
	 * Totals shown in the album and picture headers; they come from the caller and are not checked
	 * against the list sizes.
	 */
	private int count1 = 0;
	private int count2 = 0;
	/**
	 * Host activity that supplies broadcast_id and personName for intents and starts the opened
	 * screens.
	 */
	private PersonalHomePageActivity context;

	public AlbumAdapter(PersonalHomePageActivity mContext) {
		super(mContext);
		this.context = mContext;
	}

	/**
	 * Replaces both lists and both totals unconditionally, unlike setData, and does not rebuild
	 * the image options.
	 */
	public void setRefreshData(ArrayList<MyAlbum> list,
			ArrayList<Picture> list2, int count_1, int count_2) {
		leagues = new ArrayList<MyAlbum>();
		leagues = list;
		count1 = count_1;
		count2 = count_2;
		leagues2 = new ArrayList<Picture>();
		leagues2 = list2;
		notifyDataSetChanged();
	}

	/**
	 * Albums and totals are taken only when none are held yet, so later calls update pictures
	 * only; setRefreshData is the way to replace albums. Image options get a placeholder plus
	 * memory and disk caching before the redraw.
	 */
	public void setData(ArrayList<MyAlbum> list, ArrayList<Picture> list2,
			int count_1, int count_2) {
		if (!hasAlbums()) {
			leagues = new ArrayList<MyAlbum>();
			leagues = list;
			count1 = count_1;
			count2 = count_2;
		}
		leagues2 = new ArrayList<Picture>();
		leagues2 = list2;

		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_pic_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		notifyDataSetChanged();
	}

	/**
	 * True only for a non-null, non-empty album list; otherwise setData will accept new albums.
	 */
	public boolean hasAlbums() {
		return leagues != null && leagues.size() > 0;
	}

	/**
	 * Two header rows plus ceil(n/2) rows for each list; a null list adds none. Example: 3 albums
	 * and 5 pictures give 2 + 2 + 3 = 7 rows.
	 */
	@Override
	public int getCount() {
		int count = 2;
		if (leagues != null) {
			int size = leagues.size();
			if (size % 2 == 0) {
				count += (size / 2);
			} else {
				count += (size / 2 + 1);
			}
		}
		if (leagues2 != null) {
			int size = leagues2.size();
			if (size % 2 == 0) {
				count += (size / 2);
			} else {
				count += (size / 2 + 1);
			}
		}
		return count;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FullContentView fullNews = null;
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object obj = convertView.getTag();
			if (obj instanceof FullContentView) {
				fullNews = (FullContentView) obj;
			}
		}
		// count is the position of the picture header: the album header plus ceil(albums/2) rows.
		// With 3 albums it is 3, so rows 1 and 2 hold albums and rows from 4 on hold pictures.
		int count = 1;
		if (leagues != null) {
			int size = leagues.size();
			if (size % 2 == 0) {
				count += size / 2;
			} else {
				count += size / 2 + 1;
			}
		}
		// Rows are recycled across header, album and picture layouts, so each branch sets the
		// visibility of every shared view it relies on.
		if (position == 0) {
			fullNews.llyt_content.setVisibility(View.GONE);
			fullNews.rlyt_title.setVisibility(View.VISIBLE);
			fullNews.txt_title.setText("相册");
			fullNews.img_arrow.setVisibility(View.VISIBLE);
			fullNews.img_logo.setBackgroundResource(R.drawable.ic_album);
			fullNews.txt_album_count.setText(count1 + "");
			// Only the album header reacts to taps; it opens the album list for this person.
			fullNews.rlyt_title.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = MyAlbumActivity.getExterDataIntent(
							context, context.broadcast_id + "" , context.personName);
					context.myStartActivity(intent, false);
				}
			});
		} else if (position == count) {
			fullNews.llyt_content.setVisibility(View.GONE);
			fullNews.rlyt_title.setVisibility(View.VISIBLE);
			fullNews.txt_title.setText("图片");
			// The picture header has no arrow; INVISIBLE keeps the arrow's space in the title row.
			fullNews.img_arrow.setVisibility(View.INVISIBLE);
			fullNews.img_logo.setBackgroundResource(R.drawable.ic_picture);
			fullNews.txt_album_count.setText(count2 + "");
		} else if(position < count && position > 0){
			fullNews.llyt_content.setVisibility(View.VISIBLE);
			fullNews.rlyt_title.setVisibility(View.GONE);
			fullNews.llAlbumNameLeft.setVisibility(View.VISIBLE);
			// Album row r shows albums 2(r-1) and 2(r-1)+1, so row 2 shows albums 2 and 3.
			final int myPosLeft = (position - 1) * 2;
			final int myPosRight = myPosLeft + 1;
			fullNews.tvAlbumNameLeft.setText(leagues.get(myPosLeft).title);
			fullNews.tvAlbumCountLeft.setText(leagues.get(myPosLeft).count);
			if(TextUtils.isEmpty(leagues.get(myPosLeft).praise+"")){
				leagues.get(myPosLeft).praise = 0;
			}
			ImageLoader.getInstance().displayImage(
					EldaZoCommonMethod.getMyUrl(leagues.get(myPosLeft).image_url,300),
					fullNews.ivAlbumLeft, options);
			// The listener is set on every bind so a recycled cell opens the album of its current
			// row; request code 1 lets the host tell this result apart.
			fullNews.slAlbumLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = MyAlbumDetailActivity.getExterDataIntent(
							context, leagues.get(myPosLeft), context.broadcast_id + "");
					context.myStartActivityForResult(intent,
							1, false);
				}
			});
			// An odd album count leaves the last row with one album; INVISIBLE rather than GONE
			// keeps the empty right cell's space.
			if (myPosRight < leagues.size()) {
				fullNews.slAlbumRight.setVisibility(View.VISIBLE);
				fullNews.llAlbumNameRight.setVisibility(View.VISIBLE);
				fullNews.tvAlbumNameRight.setText(leagues.get(myPosRight).title);
				fullNews.tvAlbumCountRight.setText(leagues.get(myPosRight).count);
				if(TextUtils.isEmpty(leagues.get(myPosRight).praise+"")){
					leagues.get(myPosRight).praise = 0;
				}
				ImageLoader.getInstance().displayImage(
						EldaZoCommonMethod.getMyUrl(leagues.get(myPosRight).image_url,300),
						fullNews.ivAlbumRight, options);
				fullNews.slAlbumRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = MyAlbumDetailActivity.getExterDataIntent(
								context, leagues.get(myPosRight), context.broadcast_id + "");
						context.myStartActivityForResult(intent,
								1, false);
					}
				});
			} else {
				fullNews.slAlbumRight.setVisibility(View.INVISIBLE);
			}
		} else {
			fullNews.llyt_content.setVisibility(View.VISIBLE);
			fullNews.rlyt_title.setVisibility(View.GONE);
			fullNews.llAlbumNameLeft.setVisibility(View.GONE);
			// Picture rows start one after the header. With count 3, row 4 shows pictures 0 and 1,
			// and row 6 shows pictures 4 and 5.
			final int myPosLeft = (position - count - 1) * 2;
			final int myPosRight = myPosLeft + 1;
			final Picture albumLeft = leagues2.get(myPosLeft);
			// Prefers image_url3 and falls back to image_url when it is empty.
			if (TextUtils.isEmpty(albumLeft.image_url3)) {
				ImageLoader.getInstance().displayImage(
						albumLeft.image_url, fullNews.ivAlbumLeft, options);
			} else {
				ImageLoader.getInstance().displayImage(
						albumLeft.image_url3, fullNews.ivAlbumLeft, options);
			}
			fullNews.slAlbumLeft.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the full-size viewer with the tapped picture's id and the whole
					// picture list.
					Intent intent = new Intent(context,
							BigPicActivity.class);
					intent.putExtra("broadcast_id",
							context.broadcast_id);
					intent.putExtra("picture_id", albumLeft.picture_id);
					intent.putExtra("pictureUrls",
							leagues2);
					context.myStartActivity(intent, false);
				}
			});
			// With 5 pictures, row 6 has left index 4 and right index 5, which is out of range, so
			// the right cell is hidden.
			if (myPosRight < leagues2.size()) {
				fullNews.slAlbumRight.setVisibility(View.VISIBLE);
				fullNews.llAlbumNameRight.setVisibility(View.GONE);
				final Picture albumRight = leagues2.get(myPosRight);
				if (TextUtils.isEmpty(albumRight.image_url3)) {
					ImageLoader.getInstance().displayImage(
							albumRight.image_url, fullNews.ivAlbumRight, options);
				} else {
					ImageLoader.getInstance().displayImage(
							albumRight.image_url3, fullNews.ivAlbumRight, options);
				}
				fullNews.slAlbumRight.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,
								BigPicActivity.class);
						intent.putExtra("broadcast_id",
								context.broadcast_id);
						intent.putExtra("picture_id", albumRight.picture_id);
						intent.putExtra("pictureUrls",
								leagues2);
						context.myStartActivity(intent, false);
					}
				});
			} else {
				fullNews.slAlbumRight.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Inflates the two-cell row layout with no parent and caches every subview in the holder. The
	 * holder is stored as the tag so getView can reuse it.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = null;
		convertView = mInflater.inflate(R.layout.listview_album_two, null);
		fullNews.slAlbumLeft = (SquareLayout) convertView
				.findViewById(R.id.slAlbumLeft);
		fullNews.ivAlbumLeft = (ImageView) convertView
				.findViewById(R.id.ivAlbumLeft);
		fullNews.slAlbumRight = (SquareLayout) convertView
				.findViewById(R.id.slAlbumRight);
		fullNews.ivAlbumRight = (ImageView) convertView
				.findViewById(R.id.ivAlbumRight);
		fullNews.llAlbumNameLeft = (LinearLayout) convertView
				.findViewById(R.id.llAlbumNameLeft);
		fullNews.llAlbumNameRight = (LinearLayout) convertView
				.findViewById(R.id.llAlbumNameRight);
		fullNews.tvAlbumNameLeft = (TextView) convertView
				.findViewById(R.id.tvAlbumNameLeft);
		fullNews.tvAlbumNameRight = (TextView) convertView
				.findViewById(R.id.tvAlbumNameRight);
		fullNews.tvAlbumCountLeft = (TextView) convertView
				.findViewById(R.id.tvAlbumCountLeft);
		fullNews.tvAlbumCountRight = (TextView) convertView
				.findViewById(R.id.tvAlbumCountRight);

		fullNews.llyt_content = (LinearLayout) convertView
				.findViewById(R.id.llyt_content);
		fullNews.rlyt_title = (RelativeLayout) convertView
				.findViewById(R.id.rlyt_title);
		fullNews.img_logo = (ImageView) convertView
				.findViewById(R.id.img_logo);
		fullNews.txt_title = (TextView) convertView
				.findViewById(R.id.txt_title);
		fullNews.txt_album_count = (TextView) convertView
				.findViewById(R.id.txt_album_count);
		fullNews.img_arrow = (ImageView) convertView
				.findViewById(R.id.img_arrow);
		convertView.setTag(fullNews);
		return convertView;
	}

	/**
	 * View holder shared by header, album and picture rows; getView decides on each bind which
	 * parts show.
	 */
	class FullContentView {
		SquareLayout slAlbumLeft, slAlbumRight;
		ImageView ivAlbumLeft, ivAlbumRight;
		TextView tvAlbumNameLeft, tvAlbumNameRight, tvAlbumCountLeft,
				tvAlbumCountRight;
		LinearLayout llAlbumNameLeft, llAlbumNameRight, llyt_content;
		RelativeLayout rlyt_title;
		ImageView img_logo, img_arrow;
		TextView txt_title, txt_album_count;
	}
}
