/*
 * Shows a list of Star entries grouped by a letter field, each with avatar, name, intro, fan count
 * and a follow button. A letter header appears on the first item of each group. needTitle compares
 * an item with the one before it to decide the in-row header, while isMove compares it with the
 * next one to report a header state through the PinnedHeaderAdapter methods. onScroll passes the
 * first visible position to the PinnedHeaderListView. Follow and unfollow taps go, with the row
 * position, to a StarListener set by the host; getPositionForSection maps an initial to the first
 * matching row.
 */
package com.eldazo.sns.adapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.activity.PersonalHomePageActivity;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Star;
import com.eldazo.sns.manager.TypefaceManager;
import com.eldazo.sns.view.PinnedHeaderListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AllStarAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
		PinnedHeaderListView.PinnedHeaderAdapter {
	private ArrayList<Star> mData;
	private EldazoBaseActivity mContext;
	public Typeface mTypeface;
	public DisplayImageOptions options;
	private LayoutInflater mLayoutInflater;
	/**
	 * Callbacks for follow-button taps, given the entry's member_id and its row position.
	 */
	public interface StarListener{
		void cancleCareCheck(long star_id, int position);
		void careCheck(long star_id, int position);
	}
	private StarListener mStarListener;
	/**
	 * When false, getView hides every in-row letter header.
	 */
	private boolean isTitleVisible=true;

	/**
	 * Loads the shared typeface, later applied to name, intro and fans, and image options with a
	 * default avatar placeholder and memory and disk caching.
	 */
	public AllStarAdapter(EldazoBaseActivity pContext,
			ArrayList<Star> pData) {
		mTypeface = TypefaceManager.getInstance().getTypeface(pContext);
		mContext = pContext;
		mData = pData;
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default_avatar).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		mLayoutInflater=LayoutInflater.from(mContext);
	}
	public void setListener(StarListener myStarListener) {
		mStarListener=myStarListener;
	}
	public void setTitleVisible(boolean is_visible) {
		this.isTitleVisible=is_visible;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initFullNews(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			Object obj = convertView.getTag();
			if (obj instanceof ViewHolder) {
				viewHolder = (ViewHolder) obj;
			}
		}
		final Star itemEntity = (Star) getItem(position);
		// 显示头像
		ImageLoader.getInstance().displayImage(
				EldaZoCommonMethod.getMyUrl(itemEntity.avatar, 50),viewHolder.cimg_head,
				options);
		// Avatar and info area both open the member's personal page, passing member_id as the
		// broadcast_id extra. Listeners are set on every bind so a recycled row opens its current
		// member.
		viewHolder.cimg_head.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,
						PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", itemEntity.member_id);
				mContext.myStartActivity(mIntent,false);
			}
		});
		viewHolder.llyt_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				System.out.println("click"+itemEntity.member_id);
				Intent mIntent = new Intent(mContext,
						PersonalHomePageActivity.class);
				mIntent.putExtra("broadcast_id", itemEntity.member_id);
				mContext.myStartActivity(mIntent,false);
			}
		});
		// type 0 hides the img_v badge; any other value shows it.
		if(itemEntity.type==0){
			viewHolder.img_v.setVisibility(View.GONE);
		}else{
			viewHolder.img_v.setVisibility(View.VISIBLE);
		}
		viewHolder.txt_name.setText(itemEntity.nickname + "　");
		viewHolder.txt_demo.setText(itemEntity.demo);
		viewHolder.txt_fans.setText("粉丝:" + itemEntity.fans);
		// Hides the follow button on the logged-in user's own entry; member_id is turned into a
		// string to match the stored user's member_id. With no logged-in user the button's
		// visibility is not changed.
		if (EldaZoApp.mUserInfo != null) {
			if((itemEntity.member_id+"").equals(EldaZoApp.mUserInfo.member_id)){
				viewHolder.img_attention.setVisibility(View.GONE);
			}else{
				viewHolder.img_attention.setVisibility(View.VISIBLE);
			}
		}
		// is_attention 0 or 2 shows the add button; 1 and any other value show the cancel button.
		if (itemEntity.is_attention == 0||itemEntity.is_attention == 2) {
			viewHolder.img_attention
					.setBackgroundResource(R.drawable.btn_attention_add);
		} else if (itemEntity.is_attention == 1) {
			viewHolder.img_attention
					.setBackgroundResource(R.drawable.btn_attentioned_cancel);
		} else {
			viewHolder.img_attention
					.setBackgroundResource(R.drawable.btn_attentioned_cancel);
		}
		viewHolder.img_attention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Mirrors the drawable choice: entries showing the add button call careCheck, the
				// others call cancleCareCheck. Without a logged-in user a short toast asks the
				// user to log in first.
				if (EldaZoApp.mUserInfo != null) {
					if (itemEntity.is_attention == 0||itemEntity.is_attention == 2) {
						if (mStarListener != null) {
							mStarListener.careCheck(itemEntity.member_id,position);
						}
					} else if (itemEntity.is_attention == 1) {
						mStarListener.cancleCareCheck(itemEntity.member_id,position);
					} else {
						mStarListener.cancleCareCheck(itemEntity.member_id,position);
					}
				}else{
					Toast.makeText(mContext,"请先登录",Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// The title shows only when titles are enabled and this row starts a new letter group.
		if (isTitleVisible) {
			if (needTitle(position)) {
				viewHolder.title.setText(
						itemEntity.letter + "　");
				viewHolder.title.setVisibility(View.VISIBLE);
			} else {
				viewHolder.title.setVisibility(View.GONE);
			}
		}else{
			viewHolder.title.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View initFullNews(ViewHolder viewHolder) {
		View convertView = null;
		convertView = mLayoutInflater.inflate(R.layout.listitem_allstar,
				null);
		viewHolder.title = (TextView) convertView.findViewById(R.id.title);
		viewHolder.cimg_head = (ImageView) convertView
				.findViewById(R.id.cimg_head);
		viewHolder.llyt_info = (LinearLayout) convertView
				.findViewById(R.id.llyt_info);
		viewHolder.img_v = (ImageView) convertView.findViewById(R.id.img_v);
		viewHolder.txt_name = (TextView) convertView
				.findViewById(R.id.txt_name);
		viewHolder.txt_demo = (TextView) convertView
				.findViewById(R.id.txt_demo);
		viewHolder.txt_fans = (TextView) convertView
				.findViewById(R.id.txt_fans);
		viewHolder.img_attention = (ImageView) convertView
				.findViewById(R.id.img_attention);
		viewHolder.txt_name.setTypeface(mTypeface);
		viewHolder.txt_demo.setTypeface(mTypeface);
		viewHolder.txt_fans.setTypeface(mTypeface);

		convertView.setTag(viewHolder);
		return convertView;
	}

	private class ViewHolder {
		private TextView title;
		private ImageView cimg_head,img_v;
		private LinearLayout llyt_info;
		private TextView txt_name, txt_demo, txt_fans;
		private ImageView img_attention;
	}

	@Override
	public int getCount() {
		return mData != null ? mData.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null at or past the end, which lets needTitle and isMove probe neighbours.
		// Negative positions are not handled here, so callers check them first.
		return mData != null && position < getCount() ? mData.get(position)
				: null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (view instanceof PinnedHeaderListView) {
			((PinnedHeaderListView) view)
					.controlPinnedHeader(firstVisibleItem);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public int getPinnedHeaderState(int position) {
		// Returns 0 for an empty list or negative position, 2 when the next item has a different
		// letter, and 1 otherwise. The last item returns 1 because isMove sees a null next item.
		if (getCount() == 0 || position < 0) {
			return 0;
		}
		return isMove(position) ? 2
				: 1;
	}

	@Override
	public void configurePinnedHeader(View headerView, int position, int alpaha) {
		// Writes the item's letter into tv_title_header of the pinned header; an empty letter
		// leaves the previous text in place.
		final Star item = (Star) getItem(position);
		String headerValue = item.letter;
		if (!TextUtils.isEmpty(headerValue)) {
			TextView headerTextView = (TextView) headerView
					.findViewById(R.id.tv_title_header);
			headerTextView.setText(headerValue);
		}
	}

	// 根据当前位置与前一位的类型判断是否需要title
	private boolean needTitle(int position) {
		// Row 0 always starts a group. Other rows get a header only when both letters are non-null
		// and differ, so a null letter never opens a group. Example: letters A, A, B give headers
		// at rows 0 and 2.
		if (position == 0) {
			return true;
		}
		if (position < 0) {
			return false;
		}
		final Star currentEntity = (Star) getItem(position);
		final Star previousEntity = (Star) getItem(position - 1);
		if (null == currentEntity || null == previousEntity) {
			return false;
		}
		String currentTitle = currentEntity.letter;
		String previousTitle = previousEntity.letter;
		if (null == previousTitle || null == currentTitle) {
			return false;
		}
		return currentTitle.equals(previousTitle) ? false : true;
	}

	// 根据下一条数据的类型判断是否需要上移
	private boolean isMove(int position) {
		// Example: for letters A, A, B, row 1 returns true and rows 0 and 2 return false. A null
		// item or null letter on either side returns false.
		final Star currentEntity = (Star) getItem(position);
		final Star nextEntity = (Star) getItem(position + 1);
		if (null == currentEntity || null == nextEntity) {
			return false;
		}
		String currentTitle = currentEntity.letter;
		String nextTitle = nextEntity.letter;

		if (null == currentTitle || null == nextTitle) {
			return false;
		}

		return (currentTitle.equals(nextTitle)) ? false : true;
	}
	public int getPositionForSection(int section) {
		// Scans linearly for the first row whose upper-cased letter starts with the character
		// whose code equals section, skipping empty letters; -1 means no match. Example: section
		// 66 ('B') matches a row whose letter is "b".
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mData.get(i).letter;
			if (!TextUtils.isEmpty(sortStr)) {
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
		}

		return -1;
	}
}
