/*
 * Image view whose setFrame rebuilds the image matrix on each layout. When the view is larger than
 * the drawable, the matrix scales the drawable to cover the view at its own aspect ratio, centres
 * it horizontally and pins it to the top. Android applies this matrix only while the scale type is
 * MATRIX.
 */
package com.beltetix.math.activity.search.typed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.baidu.homework.common.net.RecyclingImageView;

public class SearchImage extends RecyclingImageView {

    public SearchImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleTypes(ScaleType.FIT_CENTER, ScaleType.FIT_CENTER, ScaleType.MATRIX);
    }

    public SearchImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleTypes(ScaleType.FIT_CENTER, ScaleType.FIT_CENTER, ScaleType.MATRIX);
    }

    public SearchImage(Context context) {
        super(context);
        setScaleTypes(ScaleType.FIT_CENTER, ScaleType.FIT_CENTER, ScaleType.MATRIX);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        float vwidth = r - l;
        float vheight = b - t;
        if (getDrawable() != null) {
            float dwidth = getDrawable().getIntrinsicWidth();
            float dheight = getDrawable().getIntrinsicHeight();
            // Scale stays 1 unless the view is larger in some dimension; a 1080x600 view and a
            // 720x200 drawable give ratios 1.5 and 3, so sx is 3, the scaled width is 2160 and the
            // shift of -540 crops equal parts off both sides.
            float sx = vwidth > dwidth || vheight > dheight ? Math.max(vwidth / dwidth, vheight / dheight) : 1.0f;
            float ow = dwidth * sx;
            Matrix matrix = getImageMatrix();
            matrix.setScale(sx, sx, 0, 0);
            matrix.postTranslate((vwidth - ow) / 2, 0);
            setImageMatrix(matrix);
        }
        return super.setFrame(l, t, r, b);
    }

}
