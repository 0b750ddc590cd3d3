/*
 * Pairs instantiateItem and destroyItem around a scrap list. destroyItem takes a page's view out
 * of the container and pushes it onto the list. instantiateItem pops the most recently removed
 * view and passes it to getView. The page key is the view itself, which isViewFromObject compares
 * by identity.
 */
package com.houhan.eldazo.autoscrollviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * PagerAdapter that reuses the views of removed pages, like a list adapter's convertView:
 * subclasses only implement getView. Nothing is sized by getCount(), so a count of
 * Integer.MAX_VALUE (an endless pager) is fine.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /** Views of removed pages, ready to be handed to getView again. */
    private final ArrayList<View> mScrap = new ArrayList<View>();

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // Any scrapped view may come back for any position, so getView must rebind every part of
        // it.
        View convertView = mScrap.isEmpty() ? null : mScrap.remove(mScrap.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        mScrap.add(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The view of this page. convertView is a view of a removed page to reuse, or null.
     */
    public abstract View getView(int position, View convertView, ViewGroup container);
}
