/*
 * Draws the bitmap through drawMatrix, which is baseMatrix followed by suppMatrix. baseMatrix
 * turns the bitmap about its centre, scales it to fit or fill the area (the base rect, or the
 * whole view when that is empty) and centres it there; suppMatrix collects pinch, double-tap and
 * drag changes. Any change to bitmap, rotation, base rect or, with no base rect, view size
 * rebuilds baseMatrix and drops the user's zoom. Each pan or zoom gesture edits suppMatrix, runs
 * checkBounds, applies the matrix, then reports the new display rect to the matrix listener.
 */
package com.beltetix.math.activity.photo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into (or filling) a base rect, turned by a multiple of 90 degrees, and
 * lets the user pan, pinch and double-tap zoom it. The zoom never goes below the fitted size.
 */
public class TouchImageView extends ImageView {
    /**
     * Limits for suppMatrix's scale, which is relative to the fitted size: pinches are clamped to
     * 1..4 and a double tap zooms to 2.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private Bitmap bitmap;
    private final RectF baseRect = new RectF();
    // places the turned bitmap in the base rect
    private final Matrix baseMatrix = new Matrix();
    // the user's zoom and pan on top of it
    private final Matrix suppMatrix = new Matrix();
    /**
     * Kept current by applyMatrix and checkBounds; getDisplayRect maps through it.
     */
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    /**
     * Degrees, normalized to 0..359 by rotateImage.
     */
    private int rotation;
    private boolean fill;
    /**
     * When set, onTouchEvent returns false and no gesture is handled.
     */
    private boolean touchLocked;
    private boolean doubleTapBlocked;
    private OnMatrixChangeListener matrixListener;
    private OnImageDrawListener drawListener;
    private OnSingleTapListener tapListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                if (matrixListener != null) {
                    matrixListener.onZoomChanged(true, getDisplayRect());
                }
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (matrixListener != null) {
                    matrixListener.onZoomChanged(false, getDisplayRect());
                }
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A two-finger pinch also produces scrolls; they are ignored so the image does not
                // pan while zooming.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distances are previous minus current position, so they are negated to move
                // the image with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                checkBounds();
                applyMatrix();
                if (matrixListener != null) {
                    matrixListener.onMatrixChanged(getDisplayRect());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleTapBlocked) {
                    return false;
                }
                // Toggles: a scale above 1.01 returns to the fitted size, anything else zooms to
                // 2x about the tapped point; userInteract is false because the zoom finishes in
                // one step.
                zoomTo(getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
                if (matrixListener != null) {
                    matrixListener.onZoomChanged(false, getDisplayRect());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (tapListener != null) {
                    tapListener.onSingleTap(e);
                }
                return true;
            }
        });
    }

    public void setBaseRect(RectF rect) {
        // Null or an equal rect is ignored, since rebuilding baseMatrix would also drop the user's
        // zoom and pan.
        if (rect != null && !rect.equals(baseRect)) {
            baseRect.set(rect);
            updateBaseMatrix();
        }
    }

    /**
     * Shows the whole bitmap inside the base rect.
     */
    public void fitBitmap(Bitmap bitmap) {
        showBitmap(bitmap, false);
    }

    /**
     * Scales the bitmap so it covers the whole base rect.
     */
    public void fillBitmap(Bitmap bitmap) {
        showBitmap(bitmap, true);
    }

    private void showBitmap(Bitmap bitmap, boolean fill) {
        this.bitmap = bitmap;
        this.fill = fill;
        // A new bitmap starts unturned, and updateBaseMatrix also drops the previous zoom.
        rotation = 0;
        setImageBitmap(bitmap);
        updateBaseMatrix();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Turns the image to the given angle (a multiple of 90) and fits it again.
     */
    public void rotateImage(int degree) {
        // Brings any angle into 0..359: -90 becomes 270 and 450 becomes 90. Turning also resets
        // zoom and pan.
        rotation = (degree % 360 + 360) % 360;
        updateBaseMatrix();
    }

    /**
     * Drops the user's zoom and pan.
     */
    public void fitImage() {
        suppMatrix.reset();
        applyMatrix();
    }

    /**
     * The bitmap's bounds in view coordinates, as drawn now.
     */
    public RectF getDisplayRect() {
        // A new rect each call; empty when no bitmap is set.
        RectF rect = new RectF();
        if (bitmap != null) {
            rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawMatrix.mapRect(rect);
        }
        return rect;
    }

    public void setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
    }

    public void setDoubleTapBlocked(boolean doubleTapBlocked) {
        this.doubleTapBlocked = doubleTapBlocked;
    }

    public void setMatrixListener(OnMatrixChangeListener matrixListener) {
        this.matrixListener = matrixListener;
    }

    public void setDrawListener(OnImageDrawListener drawListener) {
        this.drawListener = drawListener;
        // Redraw so the new listener is called without waiting for another change.
        invalidate();
    }

    public void setTapListener(OnSingleTapListener tapListener) {
        this.tapListener = tapListener;
    }

    private RectF getArea() {
        // Returns baseRect itself, not a copy, so callers must not change it.
        return baseRect.isEmpty() ? new RectF(0, 0, getWidth(), getHeight()) : baseRect;
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        suppMatrix.reset();
        RectF area = getArea();
        // With no bitmap or no area baseMatrix stays identity.
        if (bitmap != null && !area.isEmpty()) {
            RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            baseMatrix.postRotate(rotation, bounds.centerX(), bounds.centerY());
            baseMatrix.mapRect(bounds);
            // Example: a 400x300 bitmap turned 90 degrees has bounds 300x400; in a 1080x1200 area
            // scaleX is 3.6 and scaleY 3.0, so fit uses 3.0 (900x1200) and fill uses 3.6
            // (1080x1440), both then centred on the area.
            float scaleX = area.width() / bounds.width();
            float scaleY = area.height() / bounds.height();
            float scale = fill ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            baseMatrix.postScale(scale, scale, bounds.centerX(), bounds.centerY());
            baseMatrix.postTranslate(area.centerX() - bounds.centerX(), area.centerY() - bounds.centerY());
        }
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
        invalidate();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        // suppMatrix only ever gets uniform scales and translations, so its x scale is the user's
        // zoom.
        return values[Matrix.MSCALE_X];
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        // Example: at zoom 1.5 a request for 6 is clamped to 4, giving a step factor of about 2.67
        // about the focus point, which keeps the point under the fingers still.
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focusX, focusY);
        checkBounds();
        applyMatrix();
    }

    /**
     * Centres an axis that is smaller than the area, and keeps a larger one from leaving a gap.
     */
    private void checkBounds() {
        // Rebuilt first because suppMatrix may have changed since the last applyMatrix and
        // getDisplayRect reads drawMatrix.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        RectF rect = getDisplayRect();
        RectF area = getArea();
        float dx = 0;
        float dy = 0;
        // Example with an area from 0 to 1080: a 900-wide image is centred, while a 1500-wide one
        // whose left edge sits at 100 moves by -100 so no gap opens.
        if (rect.width() <= area.width()) {
            dx = area.centerX() - rect.centerX();
        } else if (rect.left > area.left) {
            dx = area.left - rect.left;
        } else if (rect.right < area.right) {
            dx = area.right - rect.right;
        }
        if (rect.height() <= area.height()) {
            dy = area.centerY() - rect.centerY();
        } else if (rect.top > area.top) {
            dy = area.top - rect.top;
        } else if (rect.bottom < area.bottom) {
            dy = area.bottom - rect.bottom;
        }
        // Only suppMatrix is shifted; callers apply it afterwards.
        suppMatrix.postTranslate(dx, dy);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only an empty base rect depends on the view size.
        if (baseRect.isEmpty()) {
            updateBaseMatrix();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawListener != null) {
            // Runs after the image is drawn, on every redraw.
            drawListener.onImageDraw(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchLocked || bitmap == null) {
            // Returning false lets the touch go elsewhere.
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getScale() > 1.01f && getParent() != null) {
            // a zoomed image pans instead of letting a pager take the drag
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Both detectors see every event, and true keeps the rest of the gesture coming to this
        // view.
        return true;
    }
}
