/*
 * Places children in wrapping rows. The same gap, read from a dimension resource, goes between
 * children in a row and between rows. onMeasure and onLayout walk the children in the same order
 * with the same wrap rule and skip GONE ones, so the rows that layout produces match the size that
 * measuring computed. Layout relies on the measured sizes that onMeasure leaves in each child.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixnorel.ixnorel.R;

/**
 * Flow layout: children are placed left to right and wrap to a new line when the width is used
 * up, with a small gap between them.
 */
public class MyViewGroup extends ViewGroup {

    private int mSpacing;

    public MyViewGroup(Context context) {
        super(context);
        init(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mSpacing = context.getResources().getDimensionPixelSize(R.dimen.mygroup_margin);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, the content width is effectively unbounded, so rows never wrap
        // during measuring.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int contentWidth = maxWidth - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        // Each child may be at most the content width, or unbounded if the parent gave no limit,
        // and any height it wants.
        int childSpecW = MeasureSpec.makeMeasureSpec(Math.max(contentWidth, 0),
                widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
        int childSpecH = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(getChildMeasureSpec(childSpecW, 0, child.getLayoutParams().width),
                    getChildMeasureSpec(childSpecH, 0, child.getLayoutParams().height));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A child wraps only when its row already holds something, so a child wider than the
            // row still gets a row of its own. With content width 100, gap 10 and widths 40, 40,
            // 30: 40 + 10 + 40 = 90 fits, but 90 + 10 + 30 = 130 wraps.
            if (lineWidth > 0 && lineWidth + mSpacing + w > contentWidth) {
                // new line
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + w;
            lineHeight = Math.max(lineHeight, h);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here, because the loop only adds a row's height when the
        // next row begins.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        usedWidth += getPaddingLeft() + getPaddingRight();

        setMeasuredDimension(resolveSize(usedWidth, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int contentRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the same test as in onMeasure, expressed in positions: x already includes
            // the gap after the previous child, so x + w past contentRight means the row plus gap
            // plus child exceeds the laid-out content width.
            if (x > getPaddingLeft() && x + w > contentRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + mSpacing;
            lineHeight = Math.max(lineHeight, h);
        }
    }
}
