/*
 * Shows notices as rows of content text and a relative time. A ViewHolder kept in each row's tag
 * lets recycled rows skip the view lookups. setData replaces the list and refreshes the view, and
 * getCount reports 0 while no list has been set.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.eldazo.sns.entity.Notice;

import java.util.ArrayList;

public class NoticeListAdapter extends BaseListAdapter<Notice> {

	private ArrayList<Notice> leagues;
	private Context context;

	class ViewHolder {
		TextView NoticeContent;
		TextView Time;
	}

	public NoticeListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void setData(ArrayList<Notice> leagues) {
		this.leagues = new ArrayList<Notice>();
		// The field ends up holding the caller's list object itself rather than a copy.
		this.leagues = leagues;
		notifyDataSetChanged();
	}

	public ArrayList<Notice> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Only a null convertView triggers inflation. Otherwise the holder comes back from the tag
		// set in initView.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = initView(viewHolder);
		} else {
			Object object = convertView.getTag();
			if (object instanceof ViewHolder) {
				viewHolder = (ViewHolder) object;
			}
		}
		// Both texts end with a U+3000 ideographic space. The time text is whatever onGetTimeAgo
		// returns for add_time.
		viewHolder.NoticeContent.setText(leagues.get(position).content + "　");
		viewHolder.Time.setText(EldaZoCommonMethod
				.onGetTimeAgo(leagues.get(position).add_time) + "　");
		return convertView;
	}

	/**
	 * Inflates listitem_notice without a parent, stores the holder as the tag that getView reads
	 * back, and applies mTypeface to both texts.
	 */
	public View initView(ViewHolder viewHolder) {
		View convertView = mInflater.inflate(R.layout.listitem_notice, null);
		viewHolder.NoticeContent = (TextView) convertView
				.findViewById(R.id.notice_content);
		viewHolder.Time = (TextView) convertView.findViewById(R.id.notice_time);
		convertView.setTag(viewHolder);
		viewHolder.NoticeContent.setTypeface(mTypeface);
		viewHolder.Time.setTypeface(mTypeface);
		return convertView;
	}
}
