/*
 * Keeps a PhotoCropView in step with a zoomable image by copying new image bounds into the view's
 * shared rectangles. onCropZoomChanged narrows limitRect to the overlap of maxRect and the new
 * bounds and recomputes the ratios; once zoomStarted is false, it also pulls cropRect back inside
 * that limit. onCropChanged only records the bounds and recomputes the ratios.
 */
package com.beltetix.math.activity.photo.widget;

import android.graphics.RectF;

class CropChangeHandler implements OnCropChangeListener {

    final PhotoCropView view;

    CropChangeHandler(PhotoCropView layout) {
        this.view = layout;
    }

    @Override
    public void onCropZoomChanged(boolean zoomStarted, RectF newBounds) {
        // limitRect becomes the intersection of maxRect and the new bounds, so the crop can never
        // extend past the visible area or past the image.
        view.imageRect.set(newBounds);
        view.limitRect.left = Math.max(view.maxRect.left, newBounds.left);
        view.limitRect.top = Math.max(view.maxRect.top, newBounds.top);
        view.limitRect.right = Math.min(view.maxRect.right, newBounds.right);
        view.limitRect.bottom = Math.min(view.maxRect.bottom, newBounds.bottom);
        view.updateRatios();
        // While zoomStarted is true only the limits and ratios change; the crop rectangle is
        // corrected just once, when a call arrives with it false.
        if (!zoomStarted) {
            boolean intersectionChanged = (view.cropRect.left < view.limitRect.left)
                    || (view.cropRect.top < view.limitRect.top)
                    || (view.cropRect.right > view.limitRect.right)
                    || (view.cropRect.bottom > view.limitRect.bottom);

            // Shift the crop rectangle back inside the limit, then clip what still sticks out
            if (intersectionChanged) {
                // A side that sticks out is slid back by moving the opposite side by the same
                // distance, but only when that opposite side is inside the limit. Example: left
                // 10, limit left 20, right 100: right becomes 110, and the clamp below raises left
                // to 20.
                if (view.cropRect.left < view.limitRect.left && view.cropRect.right <= view.limitRect.right) {
                    view.cropRect.right = (int) (view.cropRect.right + (view.limitRect.left - view.cropRect.left));

                } else if (view.cropRect.right > view.limitRect.right && view.cropRect.left >= view.limitRect.left) {
                    view.cropRect.left = (int) (view.cropRect.left - (view.cropRect.right - view.limitRect.right));
                }
                if (view.cropRect.top < view.limitRect.top && view.cropRect.bottom <= view.limitRect.bottom) {
                    view.cropRect.bottom = (int) (view.cropRect.bottom + (view.limitRect.top - view.cropRect.top));

                } else if (view.cropRect.bottom > view.limitRect.bottom && view.cropRect.top >= view.limitRect.top) {
                    view.cropRect.top = (int) (view.cropRect.top - (view.cropRect.bottom - view.limitRect.bottom));
                }
                view.cropRect.left = (int) Math.max(view.limitRect.left, view.cropRect.left);
                view.cropRect.top = (int) Math.max(view.limitRect.top, view.cropRect.top);
                view.cropRect.right = (int) Math.min(view.limitRect.right, view.cropRect.right);
                view.cropRect.bottom = (int) Math.min(view.limitRect.bottom, view.cropRect.bottom);

                // Passing the clamped values through setCropBounds also moves every handle
                // rectangle and recomputes the ratios.
                view.setCropBounds((int) view.cropRect.left, (int) view.cropRect.top, (int) view.cropRect.right, (int) view.cropRect.bottom);
                view.invalidate();
            }
        }
    }

    @Override
    public void onCropChanged(RectF newBounds) {
        view.imageRect.set(newBounds);
        view.updateRatios();
    }

}
