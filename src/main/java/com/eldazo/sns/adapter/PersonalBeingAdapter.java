/*
 * Binds each day of a personal record list to a row that shows its date, then rows of up to three
 * thumbnails for eaten, worn and used items, each row marked with its category icon. setData
 * stores the list, builds the image options and refreshes the list. getView reuses the outer row
 * through its FullContentView tag, but clears and re-inflates every thumbnail row on each bind.
 * Tapping a thumbnail reports that item's dynamic_id to the BeingListener set through setListener,
 * if one is set at the time of the tap.
 */
package com.eldazo.sns.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.PersonalBeingEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonalBeingAdapter extends BaseListAdapter<PersonalBeingEntity.PersonalBeing.Beings> {
	private Activity context;
	private ArrayList<PersonalBeingEntity.PersonalBeing.Beings> leagues;
	private BeingListener mBeingListener;
	/**
	 * Callback for thumbnail taps; it receives the dynamic_id of the tapped eat, wear or use
	 * entry.
	 */
	public interface BeingListener {
		public void beingClick(long eat_id);
	}
	// 获取图片的选项
	public DisplayImageOptions options;

	public PersonalBeingAdapter(Activity mContext) {
		super(mContext);
		context = mContext;
	}

	@Override
	public void setData(ArrayList<PersonalBeingEntity.PersonalBeing.Beings> list) {
		leagues = new ArrayList<PersonalBeingEntity.PersonalBeing.Beings>();
		leagues = list;

		// Thumbnails show ic_pic_default while loading and follow EXIF orientation.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_pic_default)
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				.build();// 构建完成

		notifyDataSetChanged();
	}

	public ArrayList<PersonalBeingEntity.PersonalBeing.Beings> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	public void setListener(BeingListener myBeingListener) {
		this.mBeingListener = myBeingListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A recycled view must carry the FullContentView tag set by initFullNews, because fullNews
		// is used below without a null check.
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
		fullNews.txt_time.setText(leagues.get(position).date);
		
		// eat, wear and use are each read through size() with no null check, so each list must be
		// non-null.
		int eatSize = leagues.get(position).eat.size();
		// Thumbnail rows are rebuilt on every bind, so the container is cleared first, or a
		// recycled row would keep the previous day's thumbnails; eat rows are added first, then
		// wear, then use, all to this one container.
		fullNews.llyt_add.removeAllViews();
		//吃东西
		if (eatSize > 0) {
			// Only iterations where eatSize > i*3 add a row, giving ceil(eatSize/3) rows: for
			// eatSize 5, i=0 fills indices 0..2, i=1 fills 3 and 4 and hides the third slot, and
			// i=2 onward add nothing.
			for (int i = 0; i < eatSize; i++) {
				if(eatSize > i * 3){
					ItemContentView mItemView = new ItemContentView();
					View itemView = initItemFullNews(mItemView);
					mItemView.img_type.setBackgroundResource(R.drawable.ic_being_foods);
					for (int j = 0; j < 3; j++) {
						// The click listener looks the item up in leagues again when tapped, so it
						// reports whatever sits at this position and index at that moment.
						final int index = i * 3 + j;
						if(eatSize > index){
							mItemView.imgs[j].setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									EldaZoCommonMethod.getMyUrl(leagues.get(position).eat.get(index).image_url, 100), 
									mItemView.imgs[j], options);
							
							mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View view) {
									if(mBeingListener!= null){
										mBeingListener.beingClick(leagues.get(position).eat.get(index).dynamic_id);
									}
								}
							});
						}else{
							// INVISIBLE rather than GONE keeps the empty slot's space, so a
							// partial last row stays aligned with the full rows above it.
							mItemView.imgs[j].setVisibility(View.INVISIBLE);
						}
						
					}
					fullNews.llyt_add.addView(itemView);
				}
			}
		}
		//穿东西
		int wearSize = leagues.get(position).wear.size();
		if (wearSize > 0) {
			for (int i = 0; i < wearSize; i++) {
				
				if(wearSize > i * 3){
					ItemContentView mItemView = new ItemContentView();
					View itemView = initItemFullNews(mItemView);
					mItemView.img_type.setBackgroundResource(R.drawable.ic_being_clothes);
					for (int j = 0; j < 3; j++) {
						final int index = i * 3 + j;
						if(wearSize > index){
							mItemView.imgs[j].setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									EldaZoCommonMethod.getMyUrl(leagues.get(position).wear.get(index).image_url, 100), 
									mItemView.imgs[j], options);
							
							mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View view) {
									if(mBeingListener!= null){
										mBeingListener.beingClick(leagues.get(position).wear.get(index).dynamic_id);
									}
								}
							});
						}else{
							mItemView.imgs[j].setVisibility(View.INVISIBLE);
						}
						
					}
					fullNews.llyt_add.addView(itemView);
				}
				
			}
		}
		//使用东西
		int useSize = leagues.get(position).use.size();
		// The else branch returns the same view as the end of the method, so an empty use list
		// only skips the use rows.
		if (useSize > 0) {
			for (int i = 0; i < useSize; i++) {
				
				if(useSize > i * 3){
					ItemContentView mItemView = new ItemContentView();
					View itemView = initItemFullNews(mItemView);
					mItemView.img_type.setBackgroundResource(R.drawable.ic_being_play);
					for (int j = 0; j < 3; j++) {
						final int index = i * 3 + j;
						if(useSize > index){
							mItemView.imgs[j].setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									EldaZoCommonMethod.getMyUrl(leagues.get(position).use.get(index).image_url, 100), 
									mItemView.imgs[j], options);
							mItemView.imgs[j].setOnClickListener(new View.OnClickListener() {
	
								@Override
								public void onClick(View view) {
									if(mBeingListener!= null){
										mBeingListener.beingClick(leagues.get(position).use.get(index).dynamic_id);
									}
								}
							});
						}else{
							mItemView.imgs[j].setVisibility(View.INVISIBLE);
						}
						
					}
					fullNews.llyt_add.addView(itemView);
				}
				
			}
		}else{
			return convertView;
		}
		
		
		
		return convertView;
	}

	class FullContentView {
		TextView txt_time;
		LinearLayout llyt_add;
	}
	class ItemContentView {
		ImageView img_type, img1, img2, img3;
		ImageView[] imgs;
	}

	/**
	 * Inflates the day row without a parent, applies the base adapter's typeface to the date, and
	 * tags the row with its holder so getView can reuse it.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.listitem_personal_being,
				null);
		fullNews.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
		fullNews.txt_time.setTypeface(mTypeface);
		fullNews.llyt_add = (LinearLayout) convertView.findViewById(R.id.llyt_add);
		convertView.setTag(fullNews);
		return convertView;
	}
	/**
	 * Inflates one thumbnail row and collects its three image slots into imgs, so getView can fill
	 * them by column j.
	 */
	private View initItemFullNews(ItemContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.item_person_being,
				null);
		fullNews.img_type = (ImageView) convertView.findViewById(R.id.img_type);
		fullNews.img1 = (ImageView) convertView.findViewById(R.id.img1);
		fullNews.img2 = (ImageView) convertView.findViewById(R.id.img2);
		fullNews.img3 = (ImageView) convertView.findViewById(R.id.img3);
		fullNews.imgs = new ImageView[] { fullNews.img1, fullNews.img2,
				fullNews.img3 };
		convertView.setTag(fullNews);
		return convertView;
	}
}
