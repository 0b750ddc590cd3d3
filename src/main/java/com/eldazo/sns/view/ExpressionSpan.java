/*
 * Draws an inline image span centred vertically in the line's top-to-bottom box, not at
 * ImageSpan's own baseline or bottom position.
 */
package com.eldazo.sns.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Inline emoji image. The caller sets the drawable's bounds; the image is centred on the line.
 */
public class ExpressionSpan extends ImageSpan {

    public ExpressionSpan(Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        // For a line from top 10 to bottom 50 and a 20-pixel-high image, the image is drawn from y
        // = 10 + (40 - 20) / 2 = 20.
        int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
