/*
 * Shows each shop category as a single text row holding its cat_name. Rows are reused through a
 * FullContentView holder stored in the view tag.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.BaseListAdapter;
import com.eldazo.sns.entity.eldazo.ShopCatsEntity;

import java.util.ArrayList;

public class OnlyTextAdapter extends BaseListAdapter<ShopCatsEntity.ShopCats> {

	private ArrayList<ShopCatsEntity.ShopCats> leagues;
	private Context context;

	public OnlyTextAdapter(Context mcontext) {
		super(mcontext);
		this.context = mcontext;
	}

	@Override
	public void setData(ArrayList<ShopCatsEntity.ShopCats> leagues) {
		this.leagues = new ArrayList<ShopCatsEntity.ShopCats>();
		// The field ends up holding the caller's list itself, and notifyDataSetChanged makes the
		// list view rebind every row.
		this.leagues = leagues;
		notifyDataSetChanged();
	}

	public ArrayList<ShopCatsEntity.ShopCats> getData() {
		return leagues;
	}

	@Override
	public int getCount() {
		return leagues == null ? 0 : leagues.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FullContentView fullNews = null;
		// A recycled row's tag supplies the holder, so only the text is set for each position.
		if (convertView == null) {
			fullNews = new FullContentView();
			convertView = initFullNews(fullNews);
		} else {
			Object object = convertView.getTag();
			if (object instanceof FullContentView) {
				fullNews = (FullContentView) object;
			}
		}
		fullNews.tv_only.setText(leagues.get(position).cat_name);
		return convertView;
	}

	class FullContentView {
		TextView tv_only;
	}

	/**
	 * Inflates listitem_only_text without a parent and tags it with the holder. No typeface is
	 * applied here.
	 */
	private View initFullNews(FullContentView fullNews) {
		View convertView = mInflater.inflate(R.layout.listitem_only_text, null);
		fullNews.tv_only = (TextView) convertView.findViewById(R.id.tv_only);
		convertView.setTag(fullNews);
		return convertView;
	}
}
