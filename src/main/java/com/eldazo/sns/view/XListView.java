/*
 * Adds a pull-down refresh header and a pull-up load-more footer to a ListView, resizing them
 * through layout params during drags. onTouchEvent tracks the finger's vertical movement, divided
 * by 1.8. It grows the header container's height when the list is at the top, or the footer's
 * bottom margin when the last item is showing. On release, it starts a refresh or a load if the
 * pull went past its threshold, then springs the views back. The list is its own scroll listener
 * so it can learn the item count, and it forwards every event to the caller's listener. Callers
 * end each refresh or load with stopRefresh or stopLoadMore.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;

/**
 * Pull-to-refresh / load-more ListView.
 * The refresh header is the list's first header (position 0), added in the constructor, so rows
 * added by callers follow it. The load-more footer is added once, in the first setAdapter.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** Called when the header is pulled past its height, or the footer pulled up / tapped. */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /** Told the finger's vertical move (in pixels) while the list is dragged. */
    public interface MyXScrollListener {
        void onScroll(float distance);
    }

    /**
     * These states set the hint text and the spinner for both header and footer: idle, pulled far
     * enough to trigger on release, and working.
     */
    private static final int STATE_NORMAL = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_LOADING = 2;

    /** The drag is damped by this factor while the header or footer is being pulled. */
    private static final float OFFSET_RATIO = 1.8f;
    /** The footer has to be pulled up this far (dip) to load more. */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    /**
     * -1 means no finger position is known. It is reset on release, so the next gesture starts
     * with a fresh delta.
     */
    private float mLastY = -1;
    private OnScrollListener mScrollListener;
    private IXListViewListener mListViewListener;
    private MyXScrollListener mMyXScrollListener;

    // header
    private View mHeaderView;
    private View mHeaderContainer;
    private TextView mHeaderHint;
    private View mHeaderProgress;
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    /**
     * Stays true from the release that starts a refresh until stopRefresh. This keeps the header
     * open and prevents a second onRefresh.
     */
    private boolean mPullRefreshing = false;

    // footer
    private View mFooterView;
    private View mFooterContent;
    private TextView mFooterHint;
    private View mFooterProgress;
    private boolean mEnablePullLoad = false;
    /**
     * Blocks another onLoadMore until stopLoadMore is called or loading is disabled.
     */
    private boolean mPullLoading = false;
    private boolean mIsFooterReady = false;
    /**
     * Footer threshold in pixels, 50 dip times density; for example, 100 px at density 2.
     */
    private int mPullLoadDelta;

    /**
     * The last total count from onScroll, including the header and footer rows. The footer can
     * only be pulled when the last visible position is the final index.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // The superclass method is called directly, because this class overrides
        // setOnScrollListener to store the caller's listener instead.
        super.setOnScrollListener(this);
        LayoutInflater inflater = LayoutInflater.from(context);

        mHeaderView = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderContainer = mHeaderView.findViewById(R.id.root);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.middleText);
        mHeaderProgress = mHeaderView.findViewById(R.id.progressBar);
        // The content inside the container has a fixed height: pulling past it refreshes.
        mHeaderViewHeight = ((ViewGroup) mHeaderContainer).getChildAt(0).getLayoutParams().height;
        addHeaderView(mHeaderView, null, false);

        mFooterView = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterContent = mFooterView.findViewById(R.id.root);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.middleText);
        mFooterProgress = mFooterView.findViewById(R.id.progressBar);
        mPullLoadDelta = (int) (PULL_LOAD_MORE_DELTA * context.getResources().getDisplayMetrics().density);
        // The footer row collapses to zero height until setPullLoadEnable(true), so it takes no
        // room before then.
        hideFooter();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, after any header the caller added.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        mHeaderContainer.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
        if (!enable) {
            // Disabling also closes a header that is currently open.
            setHeaderVisibleHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
            hideFooter();
            mFooterView.setOnClickListener(null);
        } else {
            showFooter();
            // Calling this again while a load is running keeps the footer's loading look.
            setFooterState(mPullLoading ? STATE_LOADING : STATE_NORMAL);
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    public void stopRefresh() {
        mPullRefreshing = false;
        setHeaderState(STATE_NORMAL);
        setHeaderVisibleHeight(0);
    }

    public void stopLoadMore() {
        mPullLoading = false;
        setFooterState(STATE_NORMAL);
        setFooterBottomMargin(0);
    }

    /** Shows the header in its refreshing state; the caller loads the data and calls stopRefresh. */
    public void autoScroll() {
        if (!mEnablePullRefresh) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(STATE_LOADING);
        setHeaderVisibleHeight(mHeaderViewHeight);
        // Scrolls back to the top so the opened header is in view.
        setSelection(0);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListViewListener = l;
    }

    public void setMyXScrollListener(MyXScrollListener l) {
        mMyXScrollListener = l;
    }

    /** Keeps the caller's listener; this list stays the real one and hands every event on. */
    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event seen may not be a DOWN, for example when a child took the DOWN. Taking
        // its position here makes the first delta 0.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mLastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:
            // The delta since the previous event, in raw screen coordinates: positive when the
            // finger moves down.
            float deltaY = ev.getRawY() - mLastY;
            mLastY = ev.getRawY();
            if (mMyXScrollListener != null) {
                mMyXScrollListener.onScroll(deltaY);
            }
            // The header is pulled when the top row is showing and the header is already open or
            // the finger is moving down; moving up while it is open shrinks it again. A 36 px
            // finger move adds 36 / 1.8 = 20 px of header.
            if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                    && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                updateHeaderHeight(deltaY / OFFSET_RATIO);
            } else if (mEnablePullLoad && !mPullLoading
                    && getLastVisiblePosition() == mTotalItemCount - 1
                    && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                // The footer is pulled at the end of the list. Negating the delta turns an upward
                // move into a positive amount, so a -54 px move adds 30 px of margin.
                updateFooterHeight(-deltaY / OFFSET_RATIO);
            }
            break;
        default:
            // up or cancel
            mLastY = -1;
            // On release at the top, a header opened past its threshold starts the refresh. The
            // header then settles at full height while refreshing, or closes otherwise.
            if (getFirstVisiblePosition() == 0) {
                if (mEnablePullRefresh && !mPullRefreshing
                        && getHeaderVisibleHeight() > mHeaderViewHeight) {
                    mPullRefreshing = true;
                    setHeaderState(STATE_LOADING);
                    if (mListViewListener != null) {
                        mListViewListener.onRefresh();
                    }
                }
                resetHeaderHeight();
            }
            // A footer pulled past mPullLoadDelta starts loading. Either way the margin springs
            // back to 0, and the footer's loading look shows that a load is running.
            if (getFooterBottomMargin() > 0) {
                if (mEnablePullLoad && getFooterBottomMargin() > mPullLoadDelta) {
                    startLoadMore();
                }
                setFooterBottomMargin(0);
            }
            break;
        }
        // The list always receives the event as well, so normal scrolling continues alongside the
        // pulling.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void startLoadMore() {
        // The footer tap and the pull release both lead here. This guard makes repeat triggers do
        // nothing while a load is running or when loading is disabled.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        setFooterState(STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private void updateHeaderHeight(float delta) {
        // The fraction of each damped step is dropped: a 3 px move gives 1.67, which adds only 1
        // px.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (!mPullRefreshing) {
            // While refreshing, the header keeps its loading look however far it is pulled.
            setHeaderState(getHeaderVisibleHeight() > mHeaderViewHeight ? STATE_READY : STATE_NORMAL);
        }
        setSelection(0);
    }

    /** Drops the header back: to its full height while refreshing, else out of sight. */
    private void resetHeaderHeight() {
        setHeaderVisibleHeight(mPullRefreshing ? mHeaderViewHeight : 0);
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        setFooterBottomMargin(margin);
        // With a 100 px threshold, a 120 px margin shows the release hint and an 80 px margin
        // shows the normal hint.
        setFooterState(margin > mPullLoadDelta ? STATE_READY : STATE_NORMAL);
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        // Negative heights are clamped to 0, so pushing up past closed keeps the header closed.
        // The params are reassigned only when the value changes, so an unchanged height requests
        // no new layout.
        if (height < 0) {
            height = 0;
        }
        ViewGroup.LayoutParams lp = mHeaderContainer.getLayoutParams();
        if (lp.height != height) {
            lp.height = height;
            mHeaderContainer.setLayoutParams(lp);
        }
    }

    private void setHeaderState(int state) {
        switch (state) {
        case STATE_READY:
            mHeaderHint.setText("松开刷新数据");
            mHeaderProgress.setVisibility(View.GONE);
            break;
        case STATE_LOADING:
            mHeaderHint.setText("正在加载...");
            mHeaderProgress.setVisibility(View.VISIBLE);
            break;
        default:
            mHeaderHint.setText("下拉刷新");
            mHeaderProgress.setVisibility(View.GONE);
            break;
        }
    }

    private int getFooterBottomMargin() {
        return ((MarginLayoutParams) mFooterContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        // Clamped like the header height, so an upward pull that is reversed stops at a margin of
        // 0.
        if (margin < 0) {
            margin = 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) mFooterContent.getLayoutParams();
        if (lp.bottomMargin != margin) {
            lp.bottomMargin = margin;
            mFooterContent.setLayoutParams(lp);
        }
    }

    private void setFooterState(int state) {
        switch (state) {
        case STATE_READY:
            mFooterHint.setText("松开载入更多");
            mFooterProgress.setVisibility(View.GONE);
            break;
        case STATE_LOADING:
            mFooterHint.setText("正在加载...");
            mFooterProgress.setVisibility(View.VISIBLE);
            break;
        default:
            mFooterHint.setText("查看更多");
            mFooterProgress.setVisibility(View.GONE);
            break;
        }
    }

    private void hideFooter() {
        // Height and margin both go to 0 and the content becomes GONE, so the footer row takes no
        // space while loading is disabled.
        MarginLayoutParams lp = (MarginLayoutParams) mFooterContent.getLayoutParams();
        lp.height = 0;
        lp.bottomMargin = 0;
        mFooterContent.setLayoutParams(lp);
        mFooterContent.setVisibility(View.GONE);
    }

    private void showFooter() {
        MarginLayoutParams lp = (MarginLayoutParams) mFooterContent.getLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mFooterContent.setLayoutParams(lp);
        mFooterContent.setVisibility(View.VISIBLE);
    }
}
