/*
 * Lets the user pan, pinch-zoom, double-tap and fling an image behind a fixed crop rectangle, and
 * draws a translucent mask outside that rectangle as a circle or as rectangles. onTouchEvent uses
 * touchState to pass each event to either the gesture detector or the scale detector. Each handler
 * edits the shared imageMatrix and then calls refreshImage, which first scales the image up until
 * it covers cropRect and then shifts it so no part of the crop area is left uncovered. setCropRect
 * and runAfterPreDraw must run before touches matter, because onTouchEvent only checks imageMatrix
 * for null. Double-tap zooms run as ZoomAnimator steps posted to handler, and animating blocks the
 * other gestures while they run.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.Scroller;

public class CropImageView extends ImageView {
	/**
	 * True while ZoomAnimator steps are running; the scroll, scale and double-tap handlers return
	 * early so they do not fight the animation.
	 */
	boolean animating = false;
	/**
	 * Null until runAfterPreDraw sets it up; onTouchEvent ignores touches while it is null.
	 */
	Matrix imageMatrix;
	Rect cropRect;
	/**
	 * Main-thread handler on which each ZoomAnimator step posts the next one.
	 */
	Handler handler = new Handler(Looper.getMainLooper());
	private TouchState touchState = TouchState.TOUCH_STATE_IDLE;
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.SimpleOnScaleGestureListener() {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			if (animating) {
				// 回弹时不允许缩放
				return true;
			}
			scaleFactor = detector.getScaleFactor();
			imageMatrix.getValues(matrixValues);
			// Example: at scale 2.5 a factor of 1.5 would give 3.75. If the crop rectangle is
			// wider or taller than the original image at 3x, the factor becomes 1 and the pinch
			// has no effect; otherwise it becomes 3 / 2.5 = 1.2, landing exactly on maxScale.
			if (matrixValues[Matrix.MSCALE_X] * scaleFactor > ZoomAnimator.maxScale) {
				// 达到最大图片尺寸时，如果截图也是最大尺寸，则不继续缩放，否则只缩放到最大倍数
				if (cropRect.width() / imageRectHelper.getOriginalWidth() > ZoomAnimator.maxScale
						|| cropRect.height() / imageRectHelper.getOriginalHeight() > ZoomAnimator.maxScale) {
					scaleFactor = 1;
				} else {
					scaleFactor = ZoomAnimator.maxScale / matrixValues[Matrix.MSCALE_X];
				}
			}
			// Scales around the crop center so the selected area stays put; refreshImage then
			// undoes any shrink below crop size and any gap at the edges.
			imageMatrix.postScale(scaleFactor, scaleFactor, cropRect.left + cropRect.width() / 2,
					cropRect.top + cropRect.height() / 2);
			refreshImage();
			return true;
		}
	};
	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			if (animating) {
				return true;
			}
			// GestureDetector reports distances as last position minus current, so they are
			// negated to move the image with the finger.
			imageMatrix.postTranslate(-distanceX, -distanceY);
			refreshImage();
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// Compares squared speed with 1,000,000 × screen density, about 1000 px/s at density
			// 1; slower flings are ignored.
			if (Math.abs(velocityX * velocityX + velocityY * velocityY) < 1_000_000 * getResources().getDisplayMetrics().density) {
				// 速度太小不启用惯性滚动
				return true;
			}
			imageMatrix.getValues(matrixValues);
			// The scroller starts from the matrix translation with no bounds; computeScroll
			// applies its positions and clampTranslation keeps the crop area covered.
			scroller.fling((int) matrixValues[Matrix.MTRANS_X], (int) matrixValues[Matrix.MTRANS_Y], (int) velocityX, (int) velocityY,
					Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
			// Triggers a redraw, during which the framework calls computeScroll to advance the
			// fling.
			CropImageView.this.invalidate();
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (animating) {
				return true;
			}
			imageMatrix.getValues(matrixValues);
			float currentScale = matrixValues[Matrix.MSCALE_X];
			float startScale = currentScale;
			float scaleTarget;
			// The 0.01 margin treats scales within float error of maxScale as already at the
			// maximum; the target is then the smallest scale at which the original image still
			// covers cropRect.
			if (startScale >= ZoomAnimator.maxScale - 0.01) {
				// 最大放大状态下双击会回弹到最小放大状态
				scaleTarget = Math.max(cropRect.width() / imageRectHelper.getOriginalWidth(),
						cropRect.height() / imageRectHelper.getOriginalHeight());
				handler.post(new ZoomAnimator(CropImageView.this, startScale, scaleTarget,
						imageRectHelper.getMappedWidth(), imageRectHelper.getMappedHeight()));
			} else if (startScale * 2 + 0.5 > ZoomAnimator.maxScale) {
				// 没到最大放大状态，但是放大一倍超过了限度时，如果截取框尺寸超过放大限制，则缩放回弹回原图大小，
				// 否则回弹到放大上限
				if (cropRect.width() / imageRectHelper.getOriginalWidth() > ZoomAnimator.maxScale
						|| cropRect.height() / imageRectHelper.getOriginalHeight() > ZoomAnimator.maxScale) {
					// Taken when the crop rectangle is larger than the image at maxScale; scale 1
					// is only a target, and refreshImage on each step scales back up until
					// cropRect is covered.
					scaleTarget = 1;
				} else {
					scaleTarget = ZoomAnimator.maxScale;
				}
				handler.post(new ZoomAnimator(CropImageView.this, startScale, scaleTarget,
						imageRectHelper.getMappedWidth(), imageRectHelper.getMappedHeight()));
			} else {
				// 没到最大放大状态，且放大一倍没有超过上限，就放大一倍
				scaleTarget = startScale * 2;
				// Example: at scale 1, 1 × 2 + 0.5 = 2.5 is not above 3, so the target is 2; at
				// 1.4 the sum 3.3 exceeds 3 and the previous branch applies.
				handler.post(new ZoomAnimator(CropImageView.this, startScale, scaleTarget,
						imageRectHelper.getMappedWidth(), imageRectHelper.getMappedHeight()));
			}
			return true;
		}
	};
	/**
	 * Defaults to a circular mask; onDraw clears it permanently if circle clipping throws.
	 */
	private boolean circleMode = true;
	/**
	 * Scratch offsets for clampTranslation, put back to 0 after each use so the next call's
	 * non-zero check starts clean.
	 */
	private float pendingDx = 0; // 移动状态
	private float pendingDy = 0;
	float pendingScale = 1; // 缩放状态
	/**
	 * These are only assigned on the axis where the image is too small, so they must be back at 1
	 * before each call or a stale value would rescale again.
	 */
	float fitScaleX = 1; // 以下是适应截图框时用的变量，只在变化的当时用到，其余时候置1
	float fitScaleY = 1;
	private Paint maskPaint; // 遮罩颜色
	ImageRectHelper imageRectHelper; // 图片信息
	CropScaleType scaleType; // 放大缩小类型
	Scroller scroller; // 动画滚动封装
	private Path circlePath = new Path(); // 圆形剪裁
	/**
	 * Shared scratch array, also written by ZoomAnimator; read it right after getValues, since any
	 * other call may overwrite it.
	 */
	float[] matrixValues = new float[9]; // 将矩阵转化为float数组来使用的辅助变量
	float scaleFactor = 1;

	public CropImageView(Context context) {
		super(context);
		init();
	}

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		imageRectHelper = new ImageRectHelper();
		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		gestureDetector = new GestureDetector(getContext(), gestureListener);
		scroller = new Scroller(getContext());
		maskPaint = new Paint();
		// Black at alpha 127, about half opacity.
		maskPaint.setColor(Color.argb(127, 0, 0, 0));
		maskPaint.setStyle(Paint.Style.FILL);
		// Default; runAfterPreDraw applies the fill-width zoom that this type selects.
		scaleType = CropScaleType.CROP_SCALE_TYPE_HORIZONTAL;
	}

	/**
	 * Requests a layout and, on the first pre-draw after layout settles, switches the view to
	 * matrix scaling, applies the initial zoom and crop fit, then runs runnable; the drawable must
	 * already be set because its intrinsic size is read.
	 */
	public void runAfterPreDraw(final Runnable runnable) {
		requestLayout();
		getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// While a layout is still pending, this draw goes ahead untouched and the listener
				// stays registered for the next pass.
				if (isLayoutRequested()) {
					return true;
				}
				// Removed first so the setup runs only once.
				getViewTreeObserver().removeOnPreDrawListener(this);
				// 做一系列初始化操作
				imageMatrix = getImageMatrix();
				setImageMatrix(imageMatrix);
				setScaleType(ScaleType.MATRIX);
				imageRectHelper.setImageSize(imageMatrix, getDrawable().getIntrinsicWidth(),
						getDrawable().getIntrinsicHeight());
				// 设置初始缩放情况
				switch (scaleType) {
					case CROP_SCALE_TYPE_HORIZONTAL: {
						// Example: view 1080 wide, original 600 wide shown at scale 0.833 (500
						// px): 1080 > 500 and 600 × 3 = 1800 > 1080, so the absolute scale becomes
						// 1080 / 600 = 1.8, applied as 1.8 / 0.833 ≈ 2.16 around the crop center.
						if (getWidth() > imageRectHelper.getMappedWidth()
								&& imageRectHelper.getOriginalWidth() * ZoomAnimator.maxScale > getWidth()) {
							// 图片原始大小在最大放大范围内时，初始时放大到横向贴满视图
							pendingScale = getWidth() / imageRectHelper.getOriginalWidth();
							imageMatrix.getValues(matrixValues);
							float oldScaleX = matrixValues[Matrix.MSCALE_X];
							imageMatrix.postScale(pendingScale / oldScaleX, pendingScale / oldScaleX, cropRect.left + cropRect.width() / 2, cropRect.top + cropRect.height() / 2);
							imageRectHelper.updateMappedRect(imageMatrix);
							pendingScale = 1;
						}
						break;
					}
					case CROP_SCALE_TYPE_NONE:
						break;
				}
				// 图片适应范围
				scaleToFitCrop();
				// 拖动边界
				clampTranslation();
				if (runnable != null) {
					runnable.run();
				}
				// Returning false cancels this frame's draw; the invalidate calls above schedule a
				// new one with the final matrix.
				return false;
			}
		});
	}

	public void setCircleMode(boolean circleMode) {
		this.circleMode = circleMode;
	}

	public void setCropRect(Rect cropRect) {
		// Copied so later changes to the caller's Rect do not move the crop area.
		this.cropRect = new Rect(cropRect);
		invalidate();
	}

	/**
	 * Image bounds in view coordinates under the current matrix; imageMatrix must already be set.
	 */
	public RectF getImageRect() {
		RectF rect = new RectF(0, 0, imageRectHelper.getOriginalWidth(), imageRectHelper.getOriginalHeight());
		imageMatrix.mapRect(rect);
		return rect;
	}

	/**
	 * Example: an image mapped to 200×400 under a 480×480 crop gives fitScaleX 2.4 and fitScaleY
	 * 1.2; the larger, 2.4, is applied around the view center, giving 480×960, so both sides cover
	 * the crop.
	 */
	void scaleToFitCrop() {
		// 判断图片在缩放后是否适合截图大小，不适合就缩放
		imageRectHelper.updateMappedRect(imageMatrix);
		if (imageRectHelper.getMappedWidth() < cropRect.width()) {
			fitScaleX = cropRect.width() / imageRectHelper.getMappedWidth();
		}
		if (imageRectHelper.getMappedHeight() < cropRect.height()) {
			fitScaleY = cropRect.height() / imageRectHelper.getMappedHeight();
		}
		if (fitScaleX != 1 || fitScaleY != 1) {
			pendingScale = Math.max(fitScaleX, fitScaleY);
			imageMatrix.postScale(pendingScale, pendingScale, getWidth() / 2, getHeight() / 2);
			imageRectHelper.updateMappedRect(imageMatrix);
			fitScaleX = fitScaleY = pendingScale = 1;
		}
		setImageMatrix(imageMatrix);
		invalidate();
	}

	void refreshImage() {
		scaleToFitCrop();
		clampTranslation();
	}

	/**
	 * Assumes the image is at least as large as cropRect, which scaleToFitCrop ensures when it
	 * runs first as in refreshImage; then at most one edge per axis can be off. Example: mapped
	 * left 150 with crop left 100 gives pendingDx -50.
	 */
	void clampTranslation() {
		// 拖动时边界处理
		imageRectHelper.updateMappedRect(imageMatrix);
		if (imageRectHelper.getMappedLeft() > cropRect.left) {
			pendingDx = cropRect.left - imageRectHelper.getMappedLeft();
		} else if (imageRectHelper.getMappedRight() < cropRect.right) {
			pendingDx = cropRect.right - imageRectHelper.getMappedRight();
		}
		if (imageRectHelper.getMappedTop() > cropRect.top) {
			pendingDy = cropRect.top - imageRectHelper.getMappedTop();
		} else if (imageRectHelper.getMappedBottom() < cropRect.bottom) {
			pendingDy = cropRect.bottom - imageRectHelper.getMappedBottom();
		}
		if (pendingDx != 0 || pendingDy != 0) {
			imageMatrix.postTranslate(pendingDx, pendingDy);
			imageRectHelper.updateMappedRect(imageMatrix);
			pendingDx = pendingDy = 0;
		}
		setImageMatrix(imageMatrix);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Moves the image so its left and top edges sit at the scroller's position;
		// clampTranslation then invalidates, so the framework calls computeScroll again until the
		// fling ends.
		if (scroller.computeScrollOffset()) {
			imageMatrix.postTranslate(scroller.getCurrX() - imageRectHelper.getMappedLeft(),
					scroller.getCurrY() - imageRectHelper.getMappedTop());
			imageRectHelper.updateMappedRect(imageMatrix);
			clampTranslation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (circleMode) {
			try {
				canvas.save();
				circlePath.reset();
				// Circle centered in cropRect with a radius of half the crop height, so a square
				// crop gives an inscribed circle.
				circlePath.addCircle((cropRect.right + cropRect.left) / 2, (cropRect.bottom + cropRect.top) / 2,
						(cropRect.bottom - cropRect.top) / 2, Path.Direction.CW);
				// XOR with the full-view clip leaves everything but the circle drawable, so the
				// mask fills only outside it.
				canvas.clipPath(circlePath, Region.Op.XOR); // 去掉剪裁的圆形区域
				canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
				canvas.restore(); // canvas恢复到保存的状态
			} catch (Exception e) {
				// 圆形剪裁失败时改用矩形遮罩
				e.printStackTrace();
				// Restores the save made above so the fallback rectangles draw unclipped.
				canvas.restore();
				circleMode = false;
			}
		}
		if (!circleMode) {
			// Four non-overlapping strips (top, bottom, then left and right between them) cover
			// everything outside cropRect once each, so the mask has even opacity.
			canvas.drawRect(0, 0, getWidth(), cropRect.top, maskPaint);
			canvas.drawRect(0, cropRect.bottom, getWidth(), getHeight(), maskPaint);
			canvas.drawRect(0, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
			canvas.drawRect(cropRect.right, cropRect.top, getWidth(), cropRect.bottom, maskPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are ignored until runAfterPreDraw has set up the matrix.
		if (imageMatrix == null) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN: {
				// A new touch stops any running fling.
				scroller.abortAnimation();
				touchState = TouchState.TOUCH_STATE_DRAG;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				touchState = TouchState.TOUCH_STATE_IDLE;
				break;
			}
			case MotionEvent.ACTION_POINTER_DOWN: {
				// Index 1 is the second finger, which starts a pinch; any further finger sets
				// UNKNOWN, so neither detector gets events.
				if (event.getActionIndex() == 1) {
					touchState = TouchState.TOUCH_STATE_ZOOM;
				} else {
					touchState = TouchState.TOUCH_STATE_UNKNOWN;
				}
				break;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				// Lifting the third finger (index 2) returns to pinching, and lifting the second
				// (index 1) returns to dragging. Lifting the first (index 0) gives UNKNOWN, so the
				// remaining finger does not drag until a new ACTION_DOWN.
				if (event.getActionIndex() == 2) {
					touchState = TouchState.TOUCH_STATE_ZOOM;
				} else if (event.getActionIndex() == 1) {
					touchState = TouchState.TOUCH_STATE_DRAG;
				} else {
					touchState = TouchState.TOUCH_STATE_UNKNOWN;
				}
				break;
			}
			default:
				break;
		}
		switch (touchState) {
			case TOUCH_STATE_DRAG:
			case TOUCH_STATE_IDLE: {
				try {
					// Detector exceptions are swallowed so a bad event cannot crash the view.
					gestureDetector.onTouchEvent(event);
				} catch (Exception e) {
				}
				break;
			}
			case TOUCH_STATE_ZOOM: {
				try {
					scaleDetector.onTouchEvent(event);
				} catch (Exception e) {
				}
				break;
			}
			default:
				break;
		}
		// Always consumes the event so the view keeps receiving the rest of the gesture.
		return true;
	}
}
