/*
 * Shows a list of plain strings, one inflated text row per entry. setData swaps in the caller's
 * list and refreshes. getCount treats a null list as empty, and getView reuses a row through the
 * holder kept in its tag before setting the string at that position.
 */
package com.eldazo.sns.adapter.eldazo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;

import java.util.ArrayList;

public class OnlyTextAdapter extends BaseListAdapter<String> {

	private Context context;
	private ArrayList<String> leagues;

	public OnlyTextAdapter(Context mcontext) {
		super(mcontext);
		context = mcontext;
	}

	@Override
	public void setData(ArrayList<String> list) {
		this.leagues = new ArrayList<String>();
		this.leagues = list;
		notifyDataSetChanged();
	}

	public ArrayList<String> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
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

		fullNews.tv_only.setText(leagues.get(position));
		return convertView;
	}

	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.listitem_only_text, null);
		fullNews.tv_only = (TextView) convertView.findViewById(R.id.tv_only);
		convertView.setTag(fullNews);
		return convertView;
	}

	class FullContentView {
		TextView tv_only;
	}
}
