/*
 * Adapter base that builds the inflater, the app typeface and the image options from the context,
 * and answers getItem and getItemId from the list given to setData; subclasses still supply
 * getCount and getView.
 */
package com.eldazo.sns.base;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.eldazo.sns.manager.TypefaceManager;
import com.ixnorel.ixnorel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

/**
 * Base of the list adapters: inflater, typeface and image options; the subclasses keep their own
 * lists and views.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected LayoutInflater mInflater;
	protected Typeface mTypeface;
	protected DisplayImageOptions options;
	private ArrayList<T> mData;

	public BaseListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
		mTypeface = TypefaceManager.getInstance().getTypeface(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	public void setData(ArrayList<T> data) {
		mData = data;
	}

	@Override
	public Object getItem(int position) {
		// A null list or a position past the end gives null instead of throwing; a negative
		// position still throws.
		return mData == null || position >= mData.size() ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the row position, so it changes when rows move.
		return position;
	}
}
