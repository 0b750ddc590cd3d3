/*
 * Draws a looping ripple: a fixed white dot and a larger white circle behind it whose radius and
 * transparency are worked out from the current uptime on every draw. Dip sizes become pixels once,
 * at construction. Measuring asks for the natural size within the parent's limits. Each draw posts
 * the next one 50 ms later while the view is visible, so the animation runs without any timer or
 * animator object.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * Label anchor: a small white ball with a ring that keeps spreading out from it and fading.
 * Its natural size is 24 x 24 dip.
 */
public class MyCircleWaveView extends View {

    private static final int SIZE_DIP = 24;
    private static final int BALL_DIP = 4;
    private static final long WAVE_PERIOD = 1500;
    private static final long FRAME_DELAY = 50;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mSize;
    private int mBallRadius;

    public MyCircleWaveView(Context context) {
        super(context);
        init(context);
    }

    public MyCircleWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyCircleWaveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounded to the nearest pixel: at density 1.5, 24 dip gives 36 px and the 4 dip ball
        // radius gives 6 px.
        mSize = (int) (SIZE_DIP * density + 0.5f);
        mBallRadius = (int) (BALL_DIP * density + 0.5f);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mSize, widthMeasureSpec), resolveSize(mSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);

        // the ring: grows from the ball to the edge, fading as it goes
        float phase = (SystemClock.uptimeMillis() % WAVE_PERIOD) / (float) WAVE_PERIOD;
        // The phase runs from 0 to 1 once per 1500 ms of uptime. At 750 ms into a period, with a 6
        // px ball and an 18 px maximum radius, the circle has a radius of 6 + 12 * 0.5 = 12 px and
        // alpha 160 * 0.5 = 80.
        float radius = mBallRadius + (maxRadius - mBallRadius) * phase;
        mPaint.setAlpha((int) (160 * (1 - phase)));
        canvas.drawCircle(cx, cy, radius, mPaint);

        // Alpha is reset to full because the same paint was just dimmed for the outer circle.
        mPaint.setAlpha(255);
        canvas.drawCircle(cx, cy, mBallRadius, mPaint);

        // A view that is not visible posts no further frame, so the loop stops until something
        // invalidates the view again.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(FRAME_DELAY);
        }
    }
}
