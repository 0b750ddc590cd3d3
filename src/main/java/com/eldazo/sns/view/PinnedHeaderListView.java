/*
 * Keeps one extra header view that is not one of the list's children and paints it over the rows
 * after they are drawn. The header is measured and laid out together with the list.
 * controlPinnedHeader runs after every layout and from the adapter's scroll callback. It asks the
 * adapter which state the first visible position is in, lets the adapter fill the header, moves
 * the header up while it is being pushed, and sets whether dispatchDraw paints it.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that draws a floating section header over its first rows.
 * The adapter says, for the first visible position, whether the header is hidden, shown still, or
 * pushed up by the next section; without a header view or a PinnedHeaderAdapter nothing is drawn.
 */
public class PinnedHeaderListView extends ListView {

    /**
     * Implemented by the list's adapter. getPinnedHeaderState returns one of the three constants
     * for a position. configurePinnedHeader receives the header view to fill, along with an alpha
     * between 0 and 255.
     */
    public interface PinnedHeaderAdapter {
        /** No header. */
        int PINNED_HEADER_GONE = 0;
        /** Header shown at the top. */
        int PINNED_HEADER_VISIBLE = 1;
        /** The next row starts a new section and pushes the header up. */
        int PINNED_HEADER_PUSHED_UP = 2;

        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    private static final int MAX_ALPHA = 255;

    private PinnedHeaderAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderViewVisible;
    private int mHeaderViewWidth;
    private int mHeaderViewHeight;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPinnedHeader(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            if (mHeaderView.getLayoutParams() == null) {
                mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            }
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Any other adapter sets mAdapter to null, which makes controlPinnedHeader return at once.
        mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // The header is measured with the list's own specs because it is never added as a
            // child, so the list would not measure it otherwise.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderViewWidth = mHeaderView.getMeasuredWidth();
            mHeaderViewHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Laid out at the top-left corner with its measured size. Pushing it up later only
            // moves it vertically.
            mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            // Also set here, so the header is right before any scroll listener drives it.
            controlPinnedHeader(getFirstVisiblePosition());
        }
    }

    /** Places the header for the given first visible position (called from the adapter's onScroll). */
    public void controlPinnedHeader(int position) {
        if (mHeaderView == null || mAdapter == null) {
            return;
        }
        int state = mAdapter.getPinnedHeaderState(position);
        switch (state) {
        case PinnedHeaderAdapter.PINNED_HEADER_VISIBLE:
            mAdapter.configurePinnedHeader(mHeaderView, position, MAX_ALPHA);
            // The header is laid out again only when it has moved, so a scroll that keeps it in
            // place costs no layout.
            if (mHeaderView.getTop() != 0) {
                mHeaderView.layout(0, 0, mHeaderViewWidth, mHeaderViewHeight);
            }
            mHeaderViewVisible = true;
            break;
        case PinnedHeaderAdapter.PINNED_HEADER_PUSHED_UP:
            View firstView = getChildAt(0);
            int y = 0;
            int alpha = MAX_ALPHA;
            if (firstView != null) {
                int bottom = firstView.getBottom();
                int headerHeight = mHeaderView.getHeight();
                // The header follows the first row's bottom edge once that edge rises above the
                // header's height. With a 60 px header and a row bottom at 45, y = -15, so the
                // header moves up 15 px and alpha = 255 * 45 / 60 = 191. While the row still
                // reaches below 60, the header stays at 0 with full alpha.
                if (bottom < headerHeight) {
                    y = bottom - headerHeight;
                    alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
                }
            }
            mAdapter.configurePinnedHeader(mHeaderView, position, alpha);
            if (mHeaderView.getTop() != y) {
                // The height is kept and only offset by y, so part of the header sits above the
                // list's top edge.
                mHeaderView.layout(0, y, mHeaderViewWidth, mHeaderViewHeight + y);
            }
            mHeaderViewVisible = true;
            break;
        default:
            // GONE, or any unknown state, only stops the painting. The header's position is left
            // unchanged.
            mHeaderViewVisible = false;
            break;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderViewVisible) {
            // Drawn after the rows so that it covers them. drawChild is called directly because
            // the list does not draw the header, which is not a child.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
