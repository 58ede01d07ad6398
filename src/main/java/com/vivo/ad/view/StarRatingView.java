/*
 * Measures itself to exactly five star widths plus padding, ignoring the parent's constraints. It
 * draws one shared star path five times, moving right by one star size each time. setStyle must
 * run before the view shows anything, since the star size starts at 0.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * Five stars in a row, each of the size and colour set by setStyle.
 */
public class StarRatingView extends View {

    private static final int STAR_COUNT = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Path star = new Path();

    private int starSize;

    public StarRatingView(Context context) {
        super(context);
    }

    public void setStyle(int starSize, int color) {
        this.starSize = starSize;
        paint.setColor(color);
        star.reset();
        float r = starSize / 2f;
        // Ten points alternate between the outer radius and 0.4 of it, 36 degrees apart, starting
        // at the top (−90 degrees). For example, with starSize 20 the first point is (10, 0).
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? r : r * 0.4f;
            float x = (float) (r + radius * Math.cos(angle));
            float y = (float) (r + radius * Math.sin(angle));
            if (i == 0) {
                star.moveTo(x, y);
            } else {
                star.lineTo(x, y);
            }
        }
        star.close();
        // The new size changes the measured size, so a layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(starSize * STAR_COUNT + getPaddingLeft() + getPaddingRight(),
                starSize + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < STAR_COUNT; i++) {
            canvas.drawPath(star, paint);
            canvas.translate(starSize, 0);
        }
        canvas.restore();
    }
}
