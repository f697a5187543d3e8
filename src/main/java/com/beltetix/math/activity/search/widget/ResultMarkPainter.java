/*
 * Paints the boxes and icons of search marks onto a canvas. Box coordinates are given on the
 * original image; each draw divides them by the sample size, offsets them by the crop rectangle
 * and grows them by a padding. Items with index 0 get only a check icon; the others get a rounded
 * frame and a question icon. The expected call order is setSampleSize, then loadIcons and
 * setItems, then rescale when a matrix is in use, and finally drawMarks on every frame. The stroke
 * and text sizes are recomputed from the static pixel bases on each rescale.
 */
package com.beltetix.math.activity.search.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.search.core.AnnotatedBox;
import com.beltetix.math.activity.search.core.BoundingBox;
import com.beltetix.math.utils.photo.PhotoHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果上标记绘制
 * 一般的使用方式是：<br/>
 * <pre>
 * <i>1. 设置监听器，以通知图片变换 {@code TouchImageView#setDrawListener(OnImageDrawListener)}</i>
 * <i>2. 在监听器中，拿到图像变换的状态矩阵，并通知绘制组件，触发重绘 {@link ImageDecorContainer#updateImageState(android.graphics.Matrix, Rect, int, int)} </i>
 * </pre>
 */
public class ResultMarkPainter {

	// 线框的厚度
	private static final float strokeWidthDp = DisplayUtils.dp2px(2.0F);

	/**
	 * Like the other static bases, it holds a dp2px result in pixels, not dp.
	 */
	private static final float thinStrokeWidthDp = DisplayUtils.dp2px(1.0F);

	// 线框的圆角半径
	private static final float cornerRadiusDp = PhotoHelper.MAX_CORNER_RADIUS;

	// 文字大小
	private static final float textSizeDp = DisplayUtils.dp2px(18.0F);

	// 文字大小的最小值
	private static final float minTextSizeDp = DisplayUtils.dp2px(13.0F);

	// 上下文
	private Context context;

	// 线框画笔
	private Paint strokePaint;

	// 文字画笔
	private Paint textPaint;

	// 线框的厚度
	private float strokeWidth = strokeWidthDp;

	// 线框的圆角半径
	private float roundRadius = cornerRadiusDp;

	// 文字描边厚度
	private float textStrokeWidth = thinStrokeWidthDp;

	// 文字大小
	private float textSize = textSizeDp;

	// 图标和框之间的间距
	private float iconMargin = DisplayUtils.dp2px(5.0F);

	// 框的列表
	private List<AnnotatedBox> items = new ArrayList<>();

	/**
	 * 临时矩形，减少new
	 */
	private Rect tempRect = new Rect();

	/**
	 * 非整型 临时矩形，减少new
	 */
	private RectF tempRectF = new RectF();

	// 原始图像和采样后得到的图像之间的缩放系数。
	private int sampleSize = 1;

	/**
	 * Recomputed whenever the text size changes, so it always matches textPaint.
	 */
	private Paint.FontMetricsInt fontMetrics;

	/**
	 * 绘制的对号图标
	 */
	private Bitmap rightIcon;

    /**
     * 绘制的问号图标
     */
    private Bitmap unknownIcon;

	/**
	 * 绘制的图标尺寸。
	 */
	private int iconSize;

	public ResultMarkPainter(Context context) {
		this.context = context;
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(context.getResources().getColor(R.color.main_assist));
		strokePaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setColor(Color.RED);
		textPaint.setStrokeWidth(textStrokeWidth);
		textPaint.setTextSize(textSize);
		fontMetrics = PhotoHelper.getFontMetricsCompat(textPaint);
	}

	/**
	 * 重新调整标记框的比例，供图像容器在调节图像大小的时候调用
	 *
	 * @param scale 新的缩放系数
	 */
	public void rescale(float scale) {
		// The sizes scale with the view scale and shrink by the sample size. For example, scale
		// 0.5 and sample size 2 give a quarter of the base stroke width. The corner radius ignores
		// the scale and is only divided by the sample size.
		strokeWidth = strokeWidthDp * scale / sampleSize;
		roundRadius = cornerRadiusDp / sampleSize;
		textStrokeWidth = thinStrokeWidthDp * scale / sampleSize;
		textSize = textSizeDp * scale / sampleSize;
		// The text size never drops below the 13 dp floor, however far the image is scaled down.
		if (textSize < minTextSizeDp) {
			textSize = minTextSizeDp;
		}
		strokePaint.setStrokeWidth(strokeWidth);
		textPaint.setStrokeWidth(textStrokeWidth);
		textPaint.setTextSize(textSize);
		fontMetrics = PhotoHelper.getFontMetricsCompat(textPaint);
	}

	/**
	 * 在画图上绘制标记。
	 * <p/>
	 * 由于画布的移动，缩放等操作已经由外层函数完成，这里只需要
	 * 对标记的位置，长度，宽度等按比例处理即可。
	 *
	 * @param canvas  画布
	 * @param cropRect 绘制范围矩形
	 */
	public void drawMarks(Canvas canvas, Rect cropRect) {
		if (items == null || items.isEmpty()) {
			return;
		}
		for (AnnotatedBox item : items) {
			// tempRect is reused for every item, so each mapped rectangle is only valid until the
			// next iteration.
			tempRect = mapRect(item.box, tempRect, cropRect);
			// 注意，对于index==0的标记，这里不画框
			if (item.index != 0) {
				drawBox(canvas, tempRect.left, tempRect.top, tempRect.right, tempRect.bottom, cropRect);
			}
			drawIcon(canvas, tempRect.left, tempRect.top, tempRect.right, tempRect.bottom, cropRect, item.index == 0 ? rightIcon : unknownIcon);
		}
	}

	/**
	 * 绘制图标，画在框线内的右侧，垂直居中
	 */
	private void drawIcon(Canvas canvas, int iconLeft, int iconTop, int width, int height, Rect cropRect, Bitmap icon) {
		if (icon != null) {
			int right = width - PhotoHelper.BOX_PADDING;
			int left = right - icon.getWidth();
			// The parameter named height carries the box bottom. For a top of 100, a bottom of 200
			// and a 40-pixel icon, (100 + 200 - 40) / 2 = 130, so the icon spans 130 to 170 and is
			// centered in the box.
			int top = (iconTop + height - icon.getHeight()) / 2;
			canvas.drawBitmap(icon, left, top, null);
		}
	}

	private void drawBox(Canvas canvas, int boxLeft, int boxTop, int boxRight, int boxBottom, Rect cropRect) {

		// Each edge is pulled inward by half the stroke, so the drawn line stays inside cropRect;
		// cropRect must be non-null here.
		int halfStroke = (int) (strokeWidth / 2f);
		int left = boxLeft < (cropRect.left + halfStroke) ? (cropRect.left + halfStroke) : boxLeft;
		int top = boxTop < (cropRect.top + halfStroke) ? (cropRect.top + halfStroke) : boxTop;
		int right = boxRight > (cropRect.right - halfStroke) ? (cropRect.right - halfStroke) : boxRight;
		int bottom = boxBottom > (cropRect.bottom - halfStroke) ? (cropRect.bottom - halfStroke) : boxBottom;
		tempRectF.set(left, top, right, bottom);
		canvas.drawRoundRect(tempRectF, roundRadius, roundRadius, strokePaint);
	}

	/**
	 * 将原始图像尺度(可能比较大)上的数值缩放到采样后的大小(接近显示大小)上
	 *
	 * @param value 原始图像尺寸上的数值
	 */
	private int scaleValue(long value) {
		// Integer division truncates, e.g. 1001 with a sample size of 2 gives 500.
		return (int) (value / sampleSize);
	}

	/**
	 * 将原始尺度上的标记框映射到采样尺度的图像上
	 *
	 * @param box 原始图像框坐标
	 * @param cropRect 显示在图像容器上的裁剪矩形坐标
	 * @param rect  映射到缩放后的图像上结果缓冲，如果传空，则new一个
	 */
	private Rect mapRect(BoundingBox box, Rect rect, Rect cropRect) {
		int left = scaleValue(box.left);
		int top = scaleValue(box.top);
		int right = scaleValue(box.right);
		int bottom = scaleValue(box.bottom);
		// Extra room on the right edge so the icon fits inside the frame. It is zero when no icon
		// size is set.
		int iconOffset = iconSize > 0 ? PhotoHelper.BOX_PADDING + iconSize : 0;
		// 最后再根据图像在容器中的位置进行映射。
		if (cropRect != null) {
			// Left and top move outward by the padding and are clamped at 0, while right and
			// bottom are clamped to the crop edges. For example, with a sample size of 2, a box
			// left of 400 and a crop left of 30, left becomes 230 minus the padding.
			left += cropRect.left - PhotoHelper.BOX_PADDING;
			left = left < 0 ? 0 : left;
			top += cropRect.top - PhotoHelper.BOX_PADDING;
			top = top < 0 ? 0 : top;
			right += cropRect.left + PhotoHelper.BOX_PADDING + iconOffset;
			right = right > cropRect.right ? cropRect.right : right;
			bottom += cropRect.top + PhotoHelper.BOX_PADDING;
			bottom = bottom > cropRect.bottom ? cropRect.bottom : bottom;
		}
		if (rect == null) {
			rect = new Rect(left, top, right, bottom);
		} else {
			rect.set(left, top, right, bottom);
		}
		return rect;
	}

	/**
	 * 设置图像的采样率。用来将原始裁剪框坐标为采样后的图片坐标上，
	 * 如果设置为0或者负数，则忽略。
	 *
	 * @param sampleSize 采样率，1代表原始图像，2代表1/2大小
	 */
	public void setSampleSize(int sampleSize) {
		// Zero or negative values are ignored, so the divisor stays positive and keeps the value 1
		// until a valid rate is set.
		if (sampleSize > 0) {
			this.sampleSize = sampleSize;
		}
	}

	/**
	 * 设置所有裁剪框
	 *
	 * @param items 裁剪框列表
	 */
	public void setItems(List<AnnotatedBox> items) {
		// Items are copied into the painter's own list, so later changes to the caller's list do
		// not reach it.
		this.items.clear();
		if (items != null) {
			this.items.addAll(items);
		}
	}

	/**
	 * 加载图标资源。
	 *
	 * @param iconSize 绘制的图标尺寸。注意该尺寸是原始图片的尺寸，加载的时候需要除以采样率
	 */
	public void loadIcons(int iconSize) {
		this.iconSize = toSampleSize(iconSize);
		// With a size of 0 no icons are decoded, and any icons loaded earlier are kept.
		if (this.iconSize > 0) {
			rightIcon = BitmapUtil.decodeResourceScaled(context, R.drawable.result_right_icon, this.iconSize, this.iconSize);
            unknownIcon = BitmapUtil.decodeResourceScaled(context, R.drawable.result_unknown_icon, this.iconSize, this.iconSize);
		}
	}

	/**
	 * 将给定的原始图片尺寸转换为精简的图片尺寸。
	 *
	 * @param size 原始图片尺寸。比如原始宽度。
	 * @return 精简图片尺寸。
	 */
	public int toSampleSize(int size) {
		if (sampleSize > 0) {
			// For example, an icon size of 96 with a sample size of 4 gives 24.
			return size / sampleSize;
		}
		return size;
	}
}
