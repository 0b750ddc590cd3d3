/*
 * Feeds a banner pager from a list of image URLs, with one ImageView page per entry. setData
 * stores the list, caches its size and builds the image options. getCount reports
 * Integer.MAX_VALUE when looping so the pager can keep scrolling, and getPosition folds each pager
 * position back onto the list before getView loads that URL through the shared ImageLoader.
 * setData must run before pages are drawn, since size and options are set only there, and
 * setInfiniteLoop returns the adapter so the call can be chained.
 */
package com.eldazo.sns.adapter.eldazo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.ixnorel.ixnorel.R;
import com.houhan.eldazo.autoscrollviewpager.RecyclingPagerAdapter;
import com.eldazo.sns.common.EldaZoCommonMethod;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 支持向左/右无限滑动.
 */
public class InfinitePagerAdapter extends RecyclingPagerAdapter {

    private Context context;
    public ArrayList<String> bannerlist;

    private DisplayImageOptions options;
    private boolean isInfiniteLoop;
    private int size;

    public InfinitePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, since the new ArrayList is replaced on the next
     * line. But size is read only here, so entries added to that list later are not paged until
     * setData runs again.
     */
    public void setData(ArrayList<String> mlist) {
    	bannerlist = null;
    	bannerlist = new ArrayList<String>();
    	bannerlist = mlist;
    	size = bannerlist.size();

    	options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_pic_default).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
    }

    /**
     * With infinite loop on, this returns Integer.MAX_VALUE unless the list is empty.
     */
    @Override
    public int getCount() {
        // Infinite loop adapter
        return isInfiniteLoop && size != 0 ? Integer.MAX_VALUE : size;
    }

    /**
     * Example with looping on and three URLs: position 7 gives 7 % 3 = 1. With looping off the
     * position is used as is, and an empty list yields 0.
     */
    private int getPosition(int position) {
    	if (size != 0) {
            return isInfiniteLoop ? position % size : position;
		} else {
			position = 0;
		}
    	return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = holder.imageView = new ImageView(context);
            holder.imageView.setScaleType(ScaleType.CENTER_CROP);
            // The holder is kept as the tag so a recycled page hands back its ImageView instead of
            // building a new one.
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        
        ImageLoader.getInstance().displayImage(EldaZoCommonMethod.getMyUrl(bannerlist.get(getPosition(position)),360), holder.imageView, options);

        return view;
    }

    private class ViewHolder {

        ImageView imageView;
    }

    public boolean isInfiniteLoop() {
        return isInfiniteLoop;
    }

    /**
     * Only stores the flag; getCount and getPosition read it on their next call, and nothing here
     * refreshes the pager.
     */
    public InfinitePagerAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }
    
    @Override
	public void notifyDataSetChanged() {
		System.gc();
		super.notifyDataSetChanged();
	}
}
