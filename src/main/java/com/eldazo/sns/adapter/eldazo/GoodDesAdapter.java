/*
 * Shows goods reviews, each row giving the author, a formatted time and the comment text. setData
 * creates the date formatter together with the list, so it must be called before any row is bound.
 * getView reuses rows through the holder kept in each row's tag.
 */
package com.eldazo.sns.adapter.eldazo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.entity.eldazo.GoodDescriptionEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GoodDesAdapter extends BaseListAdapter<GoodDescriptionEntity.GoodDescription.GoodDes> {
	
	private ArrayList<GoodDescriptionEntity.GoodDescription.GoodDes> leagues;
	private SimpleDateFormat sdf;
	private Context context;
	
	
	public GoodDesAdapter(Context mcontext) {
		super(mcontext);
		context = mcontext;
	}
	
	@Override
	public void setData(ArrayList<GoodDescriptionEntity.GoodDescription.GoodDes> list) {
		// The formatter uses a 24-hour clock and the device's default time zone, since no zone is
		// set.
		sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		leagues = new ArrayList<GoodDescriptionEntity.GoodDescription.GoodDes>();
		leagues = list;
		notifyDataSetChanged();
	}
	
	public ArrayList<GoodDescriptionEntity.GoodDescription.GoodDes> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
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
		
		// The author is prefixed with "用户: " on every bind.
		fullNews.tv_name.setText("用户: " + leagues.get(position).author);
		// time is in seconds
		Date dt = new Date(leagues.get(position).time*1000L);
		String sDateTime = sdf.format(dt);
		fullNews.tv_time.setText(sDateTime);
		fullNews.tv_comment.setText(leagues.get(position).comment);
		
		return convertView;
	}

	/**
	 * Inflates the review row, caches its three text views with the typeface inherited from the
	 * base adapter, and stores the holder as the tag.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView;
		convertView = mInflater.inflate(R.layout.listitem_good_des, null);
		fullNews.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		fullNews.tv_name.setTypeface(mTypeface);
		fullNews.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		fullNews.tv_time.setTypeface(mTypeface);
		fullNews.tv_comment = (TextView) convertView.findViewById(R.id.tv_comment);
		fullNews.tv_comment.setTypeface(mTypeface);
		convertView.setTag(fullNews);
		return convertView;
	}
	
	class FullContentView {
		TextView tv_name;
		TextView tv_time;
		TextView tv_comment;
	}

}
