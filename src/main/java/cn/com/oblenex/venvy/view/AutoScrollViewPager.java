/*
 * Drives itself with one Runnable on the view's message queue. setAdapter restarts it, each step
 * moves one page and posts itself again, and detaching or stopAutoScroll removes it.
 */
package cn.com.oblenex.venvy.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Picture pager of the tag dialog: with more than one page it moves to the next page every
 * 3 seconds, back to the first after the last.
 */
public class AutoScrollViewPager extends ViewPager {
    private static final long INTERVAL = 3000;

    private final Runnable scrollStep = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Modulo wraps past the last page: with 3 pages, item 2 goes to (2 + 1) % 3 = 0.
                // When the count has dropped to one or none, the step is not posted again and the
                // chain ends.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Removing the pending step first keeps a second setAdapter from starting a second chain.
        stopAutoScroll();
        if (adapter != null && adapter.getCount() > 1) {
            postDelayed(scrollStep, INTERVAL);
        }
    }

    public void stopAutoScroll() {
        removeCallbacks(scrollStep);
    }

    /** Drops the pages. */
    public void clearPages() {
        // Goes through setAdapter, so the timer is stopped as well.
        setAdapter(null);
    }

    public void resetPosition() {
        setCurrentItem(0, false);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
