/*
 * Draws a dim mask over its whole area with one rounded rectangle cut out around a target, plus an
 * optional image placed beside it, and steps through several targets on touch. The constructor
 * gives every target the same placement code and offsets, then setData stores the arrays and
 * initPaints builds the paints. onDraw reads each array at currentIndex, so every array must be at
 * least as long as highlightRects. While touches are consumed, each finger lift moves to the next
 * target, and after the last one the view removes itself from its parent. Detaching recycles the
 * images and notifies the dismiss listener.
 */
package com.beltetix.math.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.common.storage.ViewUtils;
import com.baidu.homework.common.ui.display.DisplayUtils;

import java.util.Arrays;

/**
 * 聚光灯效果的视图
 */
public final class SpotlightView extends View {
    public static final PositionConstants positions;
    private static final int POSITION_BOTTOM_RIGHT = 0;
    private static final int POSITION_BOTTOM_LEFT = 1;
    private static final int POSITION_TOP_RIGHT = 2;
    private static final int POSITION_TOP_LEFT = 3;
    private static final int POSITION_CENTER_TOP = 4;
    private static final int POSITION_CENTER_BOTTOM = 5;
    /**
     * With an opaque source, DST_OUT erases the destination under a shape instead of painting over
     * it, which is what makes the see-through hole.
     */
    private final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private boolean consumeTouch = true;    // 是否拦截事件
    /**
     * Index of the target being shown; it starts at 0 and only grows, by one per finger lift.
     */
    private int currentIndex;
    /**
     * A negative value selects a pill shape, where onDraw uses half the rectangle's height as the
     * radius.
     */
    private float cornerRadius;
    /**
     * Parallel per-target arrays, all read at currentIndex in onDraw.
     */
    private RectF[] highlightRects;
    private int[] horizontalOffsets;
    private int[] verticalOffsets;
    private Bitmap[] images;
    private int[] positionCodes;
    private OnDismissListener dismissListener;
    private boolean showBorder;                             // 是否显示描边
    private Paint maskPaint;
    private Paint borderPaint;                              // 边框描边画笔

    public static final int getPositionBottomRight() {
        return POSITION_BOTTOM_RIGHT;
    }

    public static final int getPositionBottomLeft() {
        return POSITION_BOTTOM_LEFT;
    }

    public static final int getPositionTopRight() {
        return POSITION_TOP_RIGHT;
    }

    public static final int getPositionTopLeft() {
        return POSITION_TOP_LEFT;
    }

    public static final int getPositionCenterTop() {
        return POSITION_CENTER_TOP;
    }

    public static final int getPositionCenterBottom() {
        return POSITION_CENTER_BOTTOM;
    }

    public SpotlightView(Context context, RectF[] rectArray, Bitmap[] bitmapArray,
                         int position, int horizontalOffset, int verticalOffset, float cornerRadius,
                         OnDismissListener listener) {
        super(context);
        // rectArray must be non-null, and its length sizes the three filled arrays; bitmapArray
        // must be at least as long, because onDraw indexes it the same way.
        int[] positionArray = new int[rectArray.length];
        Arrays.fill(positionArray, position);
        int[] horizontal = new int[rectArray.length];
        Arrays.fill(horizontal, horizontalOffset);
        int[] vertical = new int[rectArray.length];
        Arrays.fill(vertical, verticalOffset);
        setData(rectArray, bitmapArray, positionArray, horizontal, vertical, cornerRadius, listener);
    }

    /**
     * Keeps references to the arrays as given, without copying them, so changes the caller makes
     * later show up on the next draw.
     */
    private void setData(RectF[] rects, Bitmap[] images, int[] positions, int[] offsetXs, int[] offsetYs, float cornerRadius, OnDismissListener listener) {
        this.highlightRects = rects;
        this.images = images;
        this.positionCodes = positions;
        this.horizontalOffsets = offsetXs;
        this.verticalOffsets = offsetYs;
        this.cornerRadius = cornerRadius;
        this.dismissListener = listener;
        initPaints();
    }

    private void initPaints() {
        // Makes sure onDraw is called for this view.
        setWillNotDraw(false);
        maskPaint = new Paint();
        borderPaint = new Paint();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setDither(true);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        // The dash pattern is 5dp drawn and 3dp gap, converted to pixels for the screen density.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{DisplayUtils.dp2px(5.0f), DisplayUtils.dp2px(3.0f)}, 0));
        // An alpha just below 1 makes the view render through an offscreen layer. The DST_OUT
        // cut-out then erases only this view's mask and not the content beneath it.
        setViewAlpha(this, 0.99f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The bitmaps are recycled here, so the caller must not reuse them after this view leaves
        // the window.
        if (images != null) {
            for (Bitmap bitmap : images) {
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws nothing once currentIndex has run past the last rectangle, or when either array is
        // null.
        if (highlightRects != null && images != null && currentIndex < highlightRects.length) {
            RectF rect = highlightRects[currentIndex];
            maskPaint.setAntiAlias(true);
            maskPaint.setStyle(Paint.Style.FILL);
            // Alpha 0xb2 is 178 of 255, about 70 percent opaque black, for the dim layer.
            maskPaint.setColor(0xb2000000);
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // Fully opaque, so that the DST_OUT pass removes the mask completely inside the
            // rectangle.
            maskPaint.setColor(0xff000000);
            maskPaint.setXfermode(clearXfermode);
            // Example: with cornerRadius -1 and a rectangle 40 px tall, the radius is 20, so both
            // ends are fully round.
            float radius = cornerRadius >= 0 ? cornerRadius : (rect.bottom - rect.top) / 2;
            canvas.drawRoundRect(rect, radius, radius, maskPaint);
            // The mode is cleared again because maskPaint is reused for the image and for the next
            // full-area fill.
            maskPaint.setXfermode(null);
            if (showBorder) {
                canvas.drawRoundRect(rect, radius, radius, borderPaint);
            }
            Bitmap image = images[currentIndex];
            int position = positionCodes[currentIndex];
            int horizontalOffset = horizontalOffsets[currentIndex];
            int verticalOffset = verticalOffsets[currentIndex];
            // A placement code outside the six known ones draws no image.
            if (image != null) {
                // For bottom-right, the image's right edge aligns with rect.right, moved left by
                // horizontalOffset, and its top sits verticalOffset below rect.bottom. For
                // example, rect.right 300, image width 100 and offset 10 give x = 190.
                if (position == positions.getPositionBottomRight()) {
                    canvas.drawBitmap(image, rect.right - image.getWidth() - horizontalOffset, rect.bottom + verticalOffset, maskPaint);
                } else if (position == positions.getPositionBottomLeft()) {
                    // Left placements put the image wholly to the left of rect.left instead of
                    // aligning their edges with it.
                    canvas.drawBitmap(image, rect.left - image.getWidth() - horizontalOffset, rect.bottom + verticalOffset, maskPaint);
                } else if (position == positions.getPositionTopRight()) {
                    // Top placements put the image's bottom edge verticalOffset above rect.top.
                    canvas.drawBitmap(image, rect.right - image.getWidth() - horizontalOffset, rect.top - image.getHeight() - verticalOffset, maskPaint);
                } else if (position == positions.getPositionTopLeft()) {
                    canvas.drawBitmap(image, rect.left - image.getWidth() - horizontalOffset, rect.top - image.getHeight() - verticalOffset, maskPaint);
                } else if (position == positions.getPositionCenterTop()) {
                    canvas.drawBitmap(image, getCenteredX(rect, image) - horizontalOffset, rect.top - image.getHeight() - verticalOffset, maskPaint);
                } else if (position == positions.getPositionCenterBottom()) {
                    canvas.drawBitmap(image, getCenteredX(rect, image) - horizontalOffset, rect.bottom + verticalOffset, maskPaint);
                }
            }
        }
    }

    /**
     * Returns the x that centers the image on the rectangle, and both branches reduce to left +
     * (rectWidth - imageWidth) / 2. For example, a rectangle from 100 to 200 gives 120 for a 60 px
     * image and 80 for a 140 px image.
     */
    private float getCenteredX(RectF rect, Bitmap image) {
        if (image.getWidth() >= (rect.right - rect.left)) {
            return rect.left - (image.getWidth() - rect.right + rect.left) / 2;
        }
        return rect.left + ((rect.right - rect.left) - image.getWidth()) / 2;
    }

    private void setViewAlpha(View v, float alpha) {
        v.setAlpha(alpha);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean onTouch;
        // While consumeTouch is set, every event is reported as handled, so touches do not reach
        // the views beneath the overlay.
        if (consumeTouch) {
            int action = event.getAction();
            // Only a lift changes anything, so one tap moves exactly one step.
            if (action == MotionEvent.ACTION_UP) {
                // Example with three rectangles: lifts at index 0 and 1 move to 1 and 2, and the
                // lift at index 2 removes the view.
                if (highlightRects != null && currentIndex < highlightRects.length - 1) {
                    currentIndex += 1;
                    setViewAlpha(this, 0.99f);
                    invalidate();
                } else {
                    ViewUtils.removeFromParent(this);
                }
            }
            onTouch = true;
        } else {
            onTouch = super.onTouchEvent(event);
        }
        return onTouch;
    }

    static {
        // Builds the one shared PositionConstants that onDraw uses when comparing placement codes.
        positions = new PositionConstants(null);
    }
}
