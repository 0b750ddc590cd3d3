/*
 * Runs one self-rescheduling Runnable on a main-thread Handler: each run moves one page and posts
 * itself again after mInterval. mAutoScroll records whether scrolling is wanted, separately from
 * whether a run is queued. Because of that, detaching drops the queued run and attaching queues it
 * again. Every place that posts first removes any queued run, so only one chain of moves exists at
 * a time.
 */
package com.houhan.eldazo.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager that moves to the next page every interval while auto scroll is on, and back to the
 * first page after the last. It may be started before it has an adapter: a tick without an
 * adapter, or with one page or none, moves nothing.
 */
public class AutoScrollViewPager extends ViewPager {

    public static final long DEFAULT_INTERVAL = 1500;

    private long mInterval = DEFAULT_INTERVAL;
    private boolean mAutoScroll;
    /**
     * Bound to the main looper, so every page move runs on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            // Reposts even when scrollOnce moved nothing. A pager that gets its adapter or more
            // pages later therefore starts moving without another startAutoScroll.
            mHandler.postDelayed(this, mInterval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        mAutoScroll = true;
        // Without this removal, calling start twice would leave two chains, and pages would move
        // twice per interval.
        mHandler.removeCallbacks(mScrollTask);
        mHandler.postDelayed(mScrollTask, mInterval);
    }

    public void stopAutoScroll() {
        mAutoScroll = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    /** Milliseconds between two moves; takes effect from the next move. */
    public void setInterval(long interval) {
        mInterval = interval;
        if (mAutoScroll) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }

    public long getInterval() {
        return mInterval;
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 1) {
            return;
        }
        // Example: 3 pages on item 2 gives next 3, which is past the end, so the pager jumps to
        // item 0 without animation. From item 0 or 1 it slides forward with animation.
        int next = getCurrentItem() + 1;
        if (next >= count) {
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the queued run is dropped; mAutoScroll stays set so onAttachedToWindow can resume.
        mHandler.removeCallbacks(mScrollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAutoScroll) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, mInterval);
        }
    }
}
