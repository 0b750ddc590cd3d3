/*
 * Shows search-history keywords as rows through QuickAdapter, putting each string in tvContent.
 * Tapping a row's delete icon passes that keyword to the listener given to the constructor.
 */
package com.eldazo.sns.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ixnorel.ixnorel.R;

import java.util.List;

public class SearchHistoryAdapter extends QuickAdapter<String> {

	private onSearchHistoryDeleteListener listener;

	public SearchHistoryAdapter(Context context, int layoutResId,
			List<String> data, onSearchHistoryDeleteListener listener) {
		super(context, layoutResId, data);
		this.listener = listener;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final String item,int position) {
		helper.setText(R.id.tvContent, item);
		ImageView ivDelete=(ImageView) helper.getView(R.id.ivDelete);
		ivDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so the constructor needs a non-null
				// one.
				listener.onDelete(item);
			}
		});
	}

	public interface onSearchHistoryDeleteListener {
		/**
		 * Receives the exact string shown in the row whose icon was tapped.
		 */
		void onDelete(String keyword);
	}
}
