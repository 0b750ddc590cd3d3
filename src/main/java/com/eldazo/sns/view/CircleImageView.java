/*
 * Crops whatever ImageView draws to a circle by clipping the canvas with a circular path. The path
 * is rebuilt whenever the view's size changes. Each draw clips to it, runs the normal image
 * drawing, then restores the canvas so the clip does not carry over to later drawing.
 */
package com.eldazo.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cropped to a circle (avatars).
 */
public class CircleImageView extends ImageView {

    private final Path mClipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The picture fills the square the circle is cut from.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClipPath.reset();
        // The circle is centred with a radius of half the shorter side, so a 100 x 80 view gets
        // radius 40 at (50, 40) and the clip never goes past the view.
        mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        // Restoring to the saved count also pops any saves the image drawing left behind, not just
        // the clip.
        canvas.restoreToCount(save);
    }
}
