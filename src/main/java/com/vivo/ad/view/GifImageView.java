/*
 * Draws either a regular image clipped to a rounded rectangle or an animated GIF decoded as a
 * Movie, which it advances by elapsed uptime on each frame. onSizeChanged rebuilds the rounded
 * path and its complement, so both paths stay empty until the view is first laid out. setGifData
 * and setImageDrawable share the movie field: a non-null drawable drops the movie, while a GIF
 * clears the drawable and keeps its movie.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.widget.ImageView;

import java.io.File;

/**
 * An image view with rounded corners that also plays GIF data. With an overlay colour set, the
 * corners of a GIF are painted in that colour instead of being clipped.
 */
public class GifImageView extends ImageView {

    private final float cornerRadius;

    private final Path roundPath = new Path();

    /** The view less its rounded shape: what the overlay colour paints. */
    private final Path cornersPath = new Path();

    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private boolean overlayCorners;

    private Movie movie;

    private long movieStart;

    public GifImageView(Context context) {
        this(context, 0);
    }

    public GifImageView(Context context, int cornerRadius) {
        super(context);
        // With 0, which the one-argument constructor passes, the rounded path is a plain rectangle
        // and the corner path is empty, so nothing is cut off or painted over.
        this.cornerRadius = cornerRadius;
    }

    public void setGifRoundWithOverlayColor(int color) {
        overlayPaint.setColor(color);
        overlayCorners = true;
        invalidate();
    }

    /**
     * Plays the GIF; data that can't be played as a movie shows its first frame.
     */
    public void setGifData(byte[] data, File file) {
        movie = Movie.decodeByteArray(data, 0, data.length);
        // Reset so the next onDraw takes its own time as frame zero, which makes the new GIF start
        // from its first frame.
        movieStart = 0;
        if (movie == null) {
            setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else {
            // Removes any old image so it does not draw under the movie. The overridden
            // setImageDrawable keeps the movie because the drawable passed is null.
            setImageDrawable(null);
        }
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            movie = null;
        }
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        roundPath.reset();
        roundPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
        cornersPath.reset();
        cornersPath.addRect(0, 0, w, h, Path.Direction.CW);
        cornersPath.op(roundPath, Path.Op.DIFFERENCE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            canvas.save();
            canvas.clipPath(roundPath);
            super.onDraw(canvas);
            canvas.restore();
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        // A GIF that reports zero duration loops over 1000 ms, which avoids a modulo by zero. For
        // example, 2500 ms after the start with a 1000 ms duration, the movie is set to time 500.
        int duration = movie.duration() > 0 ? movie.duration() : 1000;
        movie.setTime((int) ((now - movieStart) % duration));
        canvas.save();
        // With the overlay on, the movie is drawn unclipped, and its corners are then painted over
        // in the overlay colour.
        if (!overlayCorners) {
            canvas.clipPath(roundPath);
        }
        if (movie.width() > 0 && movie.height() > 0) {
            // Stretches the movie on each axis independently, so its aspect ratio is not kept; for
            // example, a 100x50 GIF in a 200x200 view is scaled by 2 across and 4 down.
            canvas.scale((float) getWidth() / movie.width(), (float) getHeight() / movie.height());
        }
        movie.draw(canvas, 0, 0);
        canvas.restore();
        if (overlayCorners) {
            canvas.drawPath(cornersPath, overlayPaint);
        }
        // Requests the next frame at once, so the view keeps redrawing for as long as a movie is
        // set.
        postInvalidateOnAnimation();
    }
}
