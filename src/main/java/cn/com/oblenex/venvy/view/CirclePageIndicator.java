/*
 * Draws one circle per adapter page: filled for the pager's current item and outlined for the
 * others. It redraws when a page is selected, through a listener that setViewPager adds. Nothing
 * is drawn until a pager with an adapter is set.
 */
package cn.com.oblenex.venvy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled.
 */
public class CirclePageIndicator extends View {
    private ViewPager viewPager;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.WHITE);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The outline is one density unit wide, that is 1 dp.
        strokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = 3 * getResources().getDisplayMetrics().density;
        float step = radius * 4;
        // Centres the row, with dots of radius 3 dp whose centres are 12 dp apart. At density 2,
        // width 300 px and 5 pages, radius 6 and step 24 give left = (300 - 96) / 2 = 102, so the
        // centres fall at 102, 126, 150, 174 and 198.
        float left = (getWidth() - step * (count - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            float cx = left + step * i;
            canvas.drawCircle(cx, cy, radius, i == viewPager.getCurrentItem() ? fillPaint : strokePaint);
        }
    }
}
