/*
 * Fragment base for the home screen's pages. onAttach keeps the host in mAct when it is a
 * HomeActivity, and each page has its own request parameters and image display settings.
 */
package com.eldazo.sns.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.eldazo.sns.activity.HomeActivity;
import com.eldazo.sns.http.RequestParams;
import com.ixnorel.ixnorel.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Base of the home screen's pages: they send their requests through the host HomeActivity.
 */
public class BaseFragment extends Fragment {

	/** The host when it is the home screen, else null. */
	public HomeActivity mAct;
	public RequestParams mParams = new RequestParams();
	/**
	 * Images show the default icon while loading, are cached in memory and on disk, and are turned
	 * by their EXIF data.
	 */
	public DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.icon_default).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();
	public boolean bQuit;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Under any other host mAct stays null, so subclasses must check it before use.
		if (context instanceof HomeActivity) {
			mAct = (HomeActivity) context;
		}
	}

	/** Called by the host when this page is shown. */
	public void onFragmentSelect() {
	}
}
