/*
 * Pre-draw callback that copies the fragment root view's height and width into the fragment on the
 * first pass where nothing is captured and no height is stored yet. Later passes change nothing.
 * Every pass returns true, so drawing always goes ahead.
 */
package cn.com.oblenex.venvy.base;

import android.view.ViewTreeObserver;

final class SizeCaptureListener
        implements ViewTreeObserver.OnPreDrawListener {

    final VenvyFragment mFragment;

    SizeCaptureListener(VenvyFragment fragment) {
        this.mFragment = fragment;
    }

    @Override
    public final boolean onPreDraw() {
        if (!mFragment.mSizeCaptured && mFragment.mRootHeight == 0) {
            mFragment.mRootHeight = mFragment.mRootView.getHeight();
            mFragment.mRootWidth = mFragment.mRootView.getWidth();
            mFragment.mSizeCaptured = true;
            return true;
        }
        return true;
    }
}
