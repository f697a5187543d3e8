/*
 * Draws result marks on top of this layout's children, which show the image. A caller passes the
 * image matrix, the drawable bounds and an icon size through updateImageState. Each dispatchDraw
 * then has the held ResultMarkPainter paint the marks, first mapping the canvas through that
 * matrix when one is set. The sample size and the mark list go straight to the painter, and the
 * sample size should be set before updateImageState so the icon size is divided correctly.
 */
package com.beltetix.math.activity.search.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.beltetix.math.activity.search.core.AnnotatedBox;

import java.util.List;

public class ImageDecorContainer extends FrameLayout {

    private ResultMarkPainter markPainter;
    private Matrix imageMatrix;
    private Rect cropRect;
    /**
     * Ratio of the crop rectangle width to the view width, e.g. 540 over 1080 gives 0.5. It keeps
     * its last value when the rectangle is null or the width is not positive.
     */
    private float scale;

    public ImageDecorContainer(Context context) {
        this(context, null);
    }

    public ImageDecorContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageDecorContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        markPainter = new ResultMarkPainter(getContext());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so the marks land over the image.
        super.dispatchDraw(canvas);
        if (imageMatrix == null) {
            markPainter.drawMarks(canvas, cropRect);
        } else {
            // Restoring to the recorded count undoes the concat, so the matrix does not carry over
            // to later drawing on this canvas.
            int sp = canvas.getSaveCount();
            canvas.save();
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
                markPainter.rescale(scale);
            }
            markPainter.drawMarks(canvas, cropRect);
            canvas.restoreToCount(sp);
        }
    }

    /**
     * 更新容器中的图像状态。裁剪、平移、缩放时调用。
     * 主要就是把标记绘制到图像的裁剪坐标上
     *
     * @param matrix  图像的变换矩阵，单位矩阵按空处理
     * @param cropRect 裁剪矩形，可能为空
     * @param origWidth 视图的宽，用来计算绘制标记线框的缩放因子
     * @param iconSize 图标大小，0表示不绘制图标
     */
    public void updateImageState(Matrix matrix, Rect cropRect, int origWidth, int iconSize) {
        // An identity matrix is stored as null, so dispatchDraw draws straight onto the canvas
        // with no save or concat.
        if (matrix != null && matrix.isIdentity()) {
            matrix = null;
        }
        // Icons are reloaded on every update, and the painter divides the size by the sample size
        // it already holds.
        markPainter.loadIcons(iconSize);
        imageMatrix = matrix;
        this.cropRect = cropRect;
        if (cropRect != null && origWidth > 0) {
            scale = (float) cropRect.width() / origWidth;
        }
        invalidate();
    }

    public void setSampleSize(int sampleSize) {
        markPainter.setSampleSize(sampleSize);
    }

    /**
     * 设置需要绘制的标记集合
     *
     * @param expAreas 附带搜索问题类型的裁剪框，约定坐标为原始图像中的位置
     */
    public void setExpAreas(List<AnnotatedBox> expAreas) {
        // A null list is ignored and the earlier marks stay; otherwise the painter copies the
        // entries into its own list.
        if (expAreas != null) {
            markPainter.setItems(expAreas);
        }
    }
}
