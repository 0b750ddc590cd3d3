/*
 * Each page is a ready-made View from the list. instantiateItem adds it to the container at index
 * 0 and returns the view itself as the page key, which isViewFromObject compares by identity. A
 * null list gives zero pages.
 */
package com.eldazo.sns.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * PagerAdapter over a list of page views (kept by reference).
 */
public class ViewPageAdapter extends PagerAdapter {

    private List<View> pages;

    public ViewPageAdapter(List<View> views) {
        this.pages = views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view by looking up position in the list rather than using object; both are
        // the same view only while the list stays unchanged.
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages != null ? pages.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position), 0);
        // The view itself is the key, so one View object must not appear twice in the list.
        return pages.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
