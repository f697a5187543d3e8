/*
 * Plays an animated GIF as a Drawable by decoding the bytes into an android.graphics.Movie and
 * redrawing it continuously. Each draw picks the frame from the time elapsed since construction,
 * taken modulo the movie duration. While running, draw then invalidates itself to request the next
 * frame. stop breaks that loop and start restarts it.
 */
package com.baidu.homework.common.net.core.media;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class GifMovieDrawable extends Drawable implements Animatable, Cloneable {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private Movie movie;
    private volatile boolean running = true;
    private long startTime;
    private int duration;
    private int sizeKb;

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * Movie.decodeByteArray returns null for bytes it cannot decode, and the duration is read from
     * the result right away, so such bytes make the constructor throw.
     */
    public GifMovieDrawable(byte[] bytes) {
        startTime = SystemClock.uptimeMillis();
        this.movie = Movie.decodeByteArray(bytes, 0, bytes.length);
        this.duration = movie.duration();
        // Rounded down, so a 1500-byte GIF reports 1 KB.
        sizeKb = bytes.length / 1024;
    }

    public int getSizeKb() {
        return sizeKb;
    }

    @Override
    public void draw(Canvas canvas) {
        // When stopped, nothing is drawn and no further invalidation is requested, which ends the
        // redraw loop.
        if (!running) return;

        // Example: with 2500 ms elapsed and a 1000 ms movie, frame time 500 is shown. A zero
        // duration, as for a single-frame image, always shows time 0 and avoids a modulo by zero.
        int relTime = duration != 0 ? ((int) (SystemClock.uptimeMillis() - startTime)) % duration : 0;
        movie.setTime(relTime);
        movie.draw(canvas, 0, 0, paint);
        // Requesting another draw at once keeps the animation advancing frame after frame.
        this.invalidateSelf();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return movie.width();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public void start() {
        running = true;
        // Invalidating starts a new draw, which resumes the loop that ended when draw returned
        // early.
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares the same Movie, Paint and start time.
     */
    public GifMovieDrawable copy() throws CloneNotSupportedException {
        return (GifMovieDrawable) super.clone();
    }
}
