/*
 * Positions children at the offsets in their PositionLayoutParams, with each offset measured from
 * the spot that centers the child in this view. Measuring sizes the group to the furthest child
 * right and bottom edges plus the insets. Layout then adds half of the leftover space on each axis
 * to the child's x and y.
 */
package cn.com.oblenex.venvy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CenterLayout extends ViewGroup {

    /**
     * The insets are added both to the measured size and to each child's position.
     */
    private int insetLeft = 0;
    private int insetRight = 0;
    private int insetTop = 0;
    private int insetBottom = 0;
    private int mWidth;
    private int mHeight;

    public CenterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any other params type is rejected, so the framework converts it through
        // generateLayoutParams; the casts in onMeasure and onLayout depend on this.
        return p instanceof PositionLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new PositionLayoutParams(p);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                PositionLayoutParams lp = (PositionLayoutParams) child
                        .getLayoutParams();
                int left = insetLeft + lp.x;
                int top = insetTop + lp.y;
                int width = child.getMeasuredWidth();
                int height = child.getMeasuredHeight();

                // A positive declared width centers by that width instead of the measured one;
                // MATCH_PARENT and WRAP_CONTENT are negative and use the measured width. Example:
                // parent 1000 wide, child measured 400, x 0 gives left 300.
                if (lp.width > 0) {
                    left += (int) ((mWidth - lp.width) / 2.0);
                } else {
                    left += (int) ((mWidth - width) / 2.0);
                }
                if (lp.height > 0) {

                    top += (int) ((mHeight - lp.height) / 2.0);
                } else {
                    top += (int) ((mHeight - height) / 2.0);
                }

                // Right and bottom always use the measured size, even when centering used the
                // declared size.
                int right = left + width;
                int bottom = top + height;
                child.layout(left, top, right, bottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getChildCount();
        // Children are measured first so that their measured sizes exist for the extent loop
        // below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = 0;
        int measureHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                PositionLayoutParams lp = (PositionLayoutParams) child
                        .getLayoutParams();
                int right = lp.x + child.getMeasuredWidth();
                int top = lp.y;
                int bottom = top + child.getMeasuredHeight();
                measureWidth = Math.max(measureWidth, right);
                measureHeight = Math.max(measureHeight, bottom);
            }
        }
        measureWidth = insetLeft + insetRight + measureWidth;
        measureHeight = insetTop + insetBottom + measureHeight;
        // The suggested minimums are applied before resolveSize, which then fits the result to the
        // parent's measure spec.
        measureHeight = Math.max(measureHeight, getSuggestedMinimumHeight());
        measureWidth = Math.max(measureWidth, getSuggestedMinimumWidth());
        int widthSize = resolveSize(measureWidth, widthMeasureSpec);
        int heightSize = resolveSize(measureHeight, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }
}
