/*
 * Feeds a ViewPager with fragments taken by index from a list the caller owns, so the count and
 * the items follow the list's current content. getItemPosition and getItemId together decide how
 * pages are rebuilt and reused after a change.
 */
package com.eldazo.sns.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments. The list is kept by reference: after the caller changes it and calls
 * notifyDataSetChanged(), every page is built again, and a fragment that was not in the list
 * before gets a page of its own instead of the cached one at that position.
 */
public class MainPageAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;

    public MainPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // No page is ever reported unchanged, so even a fragment that kept its place is removed
        // and added again on each notifyDataSetChanged.
        return POSITION_NONE;
    }

    /** FragmentPagerAdapter finds a cached page by this id, so it follows the fragment, not the index. */
    @Override
    public long getItemId(int position) {
        // The same fragment object gives the same id at any index; a fragment moved from index 0
        // to 2 keeps its id.
        return System.identityHashCode(mFragments.get(position));
    }
}
