/*
 * Draws a draggable crop rectangle over an image, darkening everything outside it and drawing
 * handles at its corners and edge midpoints. A touch is hit-tested against handle rectangles in a
 * fixed priority order; each move becomes per-edge deltas from computeEdgeDelta, which
 * setCropBounds applies by clamping to limitRect, rebuilding the handle rectangles and recomputing
 * the edge ratios. Up to two pointers are tracked, each with its own active handle. setImageBounds
 * and the listener from getCropListener change limitRect and imageRect from outside, and the
 * callback hears when a drag starts and ends.
 */
package com.beltetix.math.activity.photo.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.storage.ScreenUtil;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.camera.widget.CameraHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class PhotoCropView extends View {
    private static Logger log = Logger.getLogger("CameraCropView");

    private final int accentColor = 0xFF006CFF;
    private final int borderColor = 0xFF006CFF;
    private final int maskColor = 0xAA000000;
    private final int guideColor = 0xFF006CFF;
    /**
     * handlePaint and activeHandlePaint get the same color, so an active handle is drawn with a
     * different Paint object but the same color.
     */
    private final int handleColor = accentColor;


    private Paint borderPaint;
    private Paint highlightPaint;
    private Paint maskPaint;
    private Paint handlePaint;
    private Paint activeHandlePaint;


    /**
     * Mask rectangles covering the area outside cropRect; they are created once in initHandleRects
     * and reset in place on every onDraw.
     */
    private RectF topMask;
    private RectF bottomMask;
    private RectF leftMask;
    private RectF rightMask;

    private Bitmap centerIcon;

    /**
     * Scratch rectangles for partial redraws during a move: dirtyRect holds cropRect's area before
     * the move, invalidRect the area after, and their union is invalidated.
     */
    private Rect dirtyRect = new Rect();
    private Rect invalidRect = new Rect();

    /**
     * Current crop selection in view coordinates, shared with CropChangeHandler. It is created in
     * initHandleRects and stays null until then, which is why setCropBounds checks for null.
     */
    RectF cropRect;
    /**
     * Bounds of the displayed image, used as the reference for the four ratios below.
     */
    RectF imageRect = new RectF();

    /**
     * Fraction of the image width or height that lies outside the crop on each side. For example,
     * an image spanning 0 to 1000 and a crop left of 250 give leftRatio 0.25.
     */
    float leftRatio = 0f;
    float rightRatio = 0f;
    float topRatio = 0f;
    float bottomRatio = 0f;

    private RectF leftBorder;
    private RectF rightBorder;
    private RectF topBorder;
    private RectF bottomBorder;

    private int lineWidth;
    /**
     * Half the side of the square touch areas at the corners; the edge touch areas also stop this
     * far short of each corner.
     */
    private float handleRadius = DisplayUtils.dp2px(15.0f);
    /**
     * Half the side of each drawn handle square. setImageBounds also insets limitRect's left and
     * right by it, and invalidation pads the dirty area by it.
     */
    private int handleSize;

    /**
     * Touch areas along each edge, reaching selectWidth to both sides of the line.
     */
    private RectF topHandle;
    private RectF rightHandle;
    private RectF bottomHandle;
    private RectF leftHandle;

    private RectF topLeftHandle;
    private RectF bottomRightHandle;
    private RectF topRightHandle;
    private RectF bottomLeftHandle;

    RectF maxRect = new RectF(); //屏幕可视大小
    RectF limitRect = new RectF(); //为图片区域大小，跟屏幕可视大小取交集

    /**
     * Smallest crop size. The vertical checks in computeEdgeDelta and canMoveEdge also use
     * minWidth, not minHeight.
     */
    int minWidth = DisplayUtils.dp2px(30.0f);
    int minHeight = DisplayUtils.dp2px(30.0f);

    /**
     * Insets used only for the initial crop in setImageBounds; with horizontalMargin at zero, the
     * crop starts at the image's full width.
     */
    private int horizontalMargin = DisplayUtils.dp2px(0.0f);
    private int verticalMargin = DisplayUtils.dp2px(50.0f);
    /**
     * Parallel to the handleRects lists built in onTouchEvent: entry i here names list entry i
     * there, so both must keep the same order. Corners come first, then edges, then the whole
     * rectangle, so where areas overlap the corner wins.
     */
    private ArrayList<CropEdge> handleOrder = new ArrayList<CropEdge>(Arrays.asList(CropEdge.LEFT_TOP, CropEdge.RIGHT_BOTTOM, CropEdge.TOP_RIGHT, CropEdge.BOTTOM_LEFT,
            CropEdge.LEFT, CropEdge.RIGHT, CropEdge.TOP, CropEdge.BOTTOM, CropEdge.ALL));

    /**
     * Size of the drawing area, worked out in initView from the screen size; setMaxHeight can
     * lower viewHeight later.
     */
    private int viewWidth;
    private int viewHeight;
    private int screenWidth;
    private int screenHeight;
    private int selectWidth;

    /**
     * Primary pointer position at the last applied move; deltas are measured from it.
     */
    private float lastX;
    private float lastY;

    /**
     * Second pointer position at the last applied move, set when that pointer goes down.
     */
    private float lastSecondX;
    private float lastSecondY;
    /**
     * Which handle each pointer is dragging; NONE means that pointer moves nothing.
     */
    private CropEdge activeHandle = CropEdge.NONE;
    private CropEdge secondaryHandle = CropEdge.NONE;
    /**
     * At 0, any move of at least one whole pixel passes the threshold in ACTION_MOVE.
     */
    private int touchSlop;

    private OnCropListener callback;
    private OnCropChangeListener cropListener = new CropChangeHandler(this);

    private ArrayList<HashMap<RectF, Enum>> handleMap = new ArrayList<HashMap<RectF, Enum>>();

    /**
     * Latest second pointer position. The second-pointer move branch only runs when both values
     * are above 0.
     */
    private float secondX = 0.0f;
    private float secondY = 0.0f;

    /**
     * Action indices recorded for the first and second touch; -1 means the slot is free.
     */
    private int primaryPointer = -1;
    private int secondaryPointer = -1;

    public PhotoCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PhotoCropView(Context context) {
        super(context);
        initView();
    }

    /**
     * Sets sizes and paints, derives the drawing area from the screen, then fills maxRect and
     * limitRect before initHandleRects, which builds cropRect from maxRect. setMaxHeight runs
     * while cropRect is still null, so updateMaxRect only fills maxRect here.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // setLayerType exists only from API 11, hence the version check before switching this
            // view to a software layer.
            this.setLayerType(LAYER_TYPE_SOFTWARE, null);
        }

        handleSize = DisplayUtils.dp2px(4.0f);
        lineWidth = DisplayUtils.dp2px(1.0f);
        minWidth = DisplayUtils.dp2px(30.0f);
        handleRadius = DisplayUtils.dp2px(15.0f);
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        screenWidth = ScreenUtil.getScreenWidth((Activity) getContext()); //旋转屏幕后需要对调
        screenHeight = ScreenUtil.getScreenHeight((Activity) getContext());
        // When CameraHelper.isSceneMode() is true, the larger screen side is used as the width,
        // minus DisplayUtils.dp2px(80). Otherwise the smaller side is the width, and the height
        // loses the bottom bar dimension and the status bar height.
        if (CameraHelper.isSceneMode()) {
            if (screenWidth < screenHeight) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }
            viewWidth = screenWidth - DisplayUtils.dp2px(80.0f);
            viewHeight = screenHeight;
        } else {
            if (screenWidth > screenHeight) {
                int tmp = screenWidth;
                screenWidth = screenHeight;
                screenHeight = tmp;
            }
            viewWidth = screenWidth;
            viewHeight = screenHeight - getResources().getDimensionPixelSize(R.dimen.bottom_bar_space_height) - ScreenUtil.getStatusBarHeight();
        }

        touchSlop = 0;

        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(lineWidth);

        highlightPaint = new Paint();
        highlightPaint.setColor(accentColor);
        highlightPaint.setStrokeWidth(lineWidth);

        maskPaint = new Paint();
        maskPaint.setColor(maskColor);

        handlePaint = new Paint();
        handlePaint.setColor(handleColor);
        handlePaint.setAntiAlias(true);

        activeHandlePaint = new Paint();
        activeHandlePaint.setColor(accentColor);
        activeHandlePaint.setAntiAlias(true);

        // The height equals the current viewHeight, so setMaxHeight doesn't return early. It sets
        // maxRect to 0, 0, viewWidth, viewHeight, and limitRect then starts as a copy of it.
        setMaxHeight(viewHeight);
        limitRect.set(maxRect);

        centerIcon = BitmapFactory.decodeResource(getResources(), R.drawable.crop_center_icon);
        initHandleRects();
    }

    public OnCropChangeListener getCropListener() {
        return cropListener;
    }

    /**
     * Starts the crop as maxRect with its coordinates truncated to whole numbers and builds each
     * handle and border rectangle around it. setCropBounds later updates these same objects in
     * place.
     */
    private void initHandleRects() {
        cropRect = new RectF((int) maxRect.left, (int) maxRect.top, (int) maxRect.right, (int) maxRect.bottom);
        selectWidth = getResources().getDimensionPixelSize(R.dimen.common_photo_crop_select_width);
        topHandle = new RectF(cropRect.left + handleRadius, cropRect.top - selectWidth,
                cropRect.right - handleRadius, cropRect.top + selectWidth);
        bottomHandle = new RectF(cropRect.left + handleRadius,
                cropRect.bottom - selectWidth, cropRect.right - handleRadius,
                cropRect.bottom + selectWidth);
        leftHandle = new RectF(cropRect.left - selectWidth, cropRect.top + handleRadius,
                cropRect.left + selectWidth, cropRect.bottom - handleRadius);
        rightHandle = new RectF(cropRect.right - selectWidth, cropRect.top + handleRadius,
                cropRect.right + selectWidth, cropRect.bottom - handleRadius);

        topLeftHandle = new RectF(cropRect.left - handleRadius, cropRect.top - handleRadius,
                cropRect.left + handleRadius, cropRect.top + handleRadius);
        bottomRightHandle = new RectF(cropRect.right - handleRadius, cropRect.bottom - handleRadius,
                cropRect.right + handleRadius, cropRect.bottom + handleRadius);
        topRightHandle = new RectF(cropRect.right - handleRadius, cropRect.top - handleRadius,
                cropRect.right + handleRadius, cropRect.top + handleRadius);
        bottomLeftHandle = new RectF(cropRect.left - handleRadius,
                cropRect.bottom - handleRadius, cropRect.left + handleRadius, cropRect.bottom
                + handleRadius);

        topBorder = new RectF(cropRect.left, cropRect.top, cropRect.right, cropRect.top + lineWidth);
        bottomBorder = new RectF(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom);
        leftBorder = new RectF(cropRect.left, cropRect.top + lineWidth, cropRect.left + lineWidth, cropRect.bottom
                - lineWidth);
        rightBorder = new RectF(cropRect.right - lineWidth, cropRect.top + lineWidth, cropRect.right, cropRect.bottom
                - lineWidth);

        topMask = new RectF();
        bottomMask = new RectF();
        leftMask = new RectF();
        rightMask = new RectF();
    }

    public void setCallback(OnCropListener callback) {
        this.callback = callback;
    }

    /**
     * Resets the crop for new image bounds. limitRect becomes the bounds narrowed by handleSize on
     * the left and right, and maxRect is rebuilt from the view size, taking limitRect's value if
     * limitRect covers it. With bounds 0,100,1080,1500 and vertical margin m, the crop starts at
     * top 100+m and bottom 1500−m, and clamping raises its left to handleSize.
     */
    public void setImageBounds(RectF bounds) {
        imageRect.set(bounds);
        RectF marginRect = new RectF();
        marginRect.left = bounds.left + horizontalMargin;
        marginRect.right = bounds.right - horizontalMargin;
        marginRect.top = bounds.top + verticalMargin;
        marginRect.bottom = bounds.bottom - verticalMargin;
        limitRect.set(bounds.left + handleSize, bounds.top, bounds.right - handleSize, bounds.bottom);
        // updateMaxRect also caps limitRect.bottom at viewHeight before the containment test.
        updateMaxRect();
        if (limitRect.contains(maxRect)) {
            maxRect.set(limitRect);
        }
        setCropBounds((int) marginRect.left, (int) marginRect.top, (int) marginRect.right, (int) marginRect.bottom);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        boolean result = super.dispatchKeyEvent(keyEvent);
        return result;
    }

    /**
     * Returns true while the touch is on a handle or inside the crop, so the gesture keeps
     * arriving here; it returns false for a miss, for up or cancel, and for unhandled actions. x
     * and y belong to the pointer at index 0.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean isActivated = true;
        float x = event.getX();
        float y = event.getY();

        // After the first finger is lifted, the finger that remains is reported at index 0, and
        // its position feeds the second-pointer branch.
        if (event.getPointerCount() == 1 && primaryPointer == -1 && secondaryPointer != -1) {
            secondX = event.getX();
            secondY = event.getY();
        }

        // A fresh gesture records the action index of its first pointer, which is 0 for
        // ACTION_DOWN.
        if (primaryPointer == -1 && secondaryPointer == -1) {
            primaryPointer = event.getActionIndex();//没有第一个按点,从第一个点起始
        }

        // With two pointers down, the second position is read from index 1 on every event.
        if (event.getPointerCount() == 2) {
            secondX = event.getX(1);
            secondY = event.getY(1);

            if (secondaryPointer == -1) {
                secondaryPointer = event.getActionIndex();//从第二个点起始
            }
        }

        switch (event.getActionMasked()) {
            case (MotionEvent.ACTION_DOWN): {
                if (callback != null) {
                    callback.onCropStart();
                }

                //record edges with highest priority first
                ArrayList<RectF> handleRects = new ArrayList<RectF>(Arrays.asList(topLeftHandle, bottomRightHandle, topRightHandle,
                        bottomLeftHandle, leftHandle, rightHandle, topHandle, bottomHandle, cropRect));

                // When the crop is narrower than twice handleRadius, an edge area's start passes
                // its end; sort swaps them so contains() can still match.
                topHandle.sort();
                rightHandle.sort();
                bottomHandle.sort();
                leftHandle.sort();

                x = event.getX();
                y = event.getY();

                lastX = x;
                lastY = y;

                activeHandle = CropEdge.NONE;

                // The first match in priority order wins. A touch at the top-left corner lies in
                // both topLeftHandle and cropRect, but it selects LEFT_TOP.
                for (int i = 0; i < handleRects.size(); i++) {
                    RectF item = handleRects.get(i);
                    CropEdge handle = handleOrder.get(i);
                    if (item.contains(x, y)) {
                        activeHandle = handle;
                        isActivated = true;
                        break;
                    }
                }

                if (activeHandle != CropEdge.NONE) {
                    isActivated = true;
                } else {
                    isActivated = false;
                }
                break;
            }
            case (MotionEvent.ACTION_MOVE): {
                float deltaX, deltaY;
                // Records the area before the move so the redraw also clears where the crop used
                // to be.
                cropRect.roundOut(dirtyRect);

                if ((int) Math.abs(x - lastX) > touchSlop || (int) Math.abs(y - lastY) > touchSlop) {
                    // Deltas are truncated to whole pixels, but lastX takes the exact x. A move of
                    // 3.7 therefore applies 3, and the remaining 0.7 is dropped.
                    deltaX = (int) (x - lastX);
                    deltaY = (int) (y - lastY);

                    lastX = x;
                    lastY = y;

                    // Edge cases move one side by the amount computeEdgeDelta allows; corner cases
                    // combine two edges.
                    switch (activeHandle) {
                        case TOP: {
                            log.debug("state top");
                            float deltaX0 = computeEdgeDelta(CropEdge.TOP, false, deltaY);
                            if (deltaX0 != 0)
                                setCropBounds(cropRect.left, cropRect.top + deltaX0, cropRect.right, cropRect.bottom);
                            break;
                        }
                        case LEFT: {
                            log.debug("state left");
                            float delta = computeEdgeDelta(CropEdge.LEFT, false, deltaX);
                            if (delta != 0)
                                setCropBounds(cropRect.left + delta, cropRect.top, cropRect.right, cropRect.bottom);
                            break;
                        }
                        case RIGHT: {
                            log.debug("state right -> " + activeHandle.toString());

                            float delta = computeEdgeDelta(CropEdge.RIGHT, false, deltaX);
                            if (delta != 0)
                                setCropBounds(cropRect.left, cropRect.top, cropRect.right + delta, cropRect.bottom);
                            break;
                        }
                        case BOTTOM: {
                            log.debug("state bottom");
                            float delta = computeEdgeDelta(CropEdge.BOTTOM, false, deltaY);
                            if (delta != 0)
                                setCropBounds(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom + delta);
                            break;
                        }
                        // Each corner limits its two edges independently, so one may stop at a
                        // limit while the other keeps moving.
                        case LEFT_TOP: {
                            log.debug("state left top");
                            float dX = computeEdgeDelta(CropEdge.LEFT, false, deltaX);
                            float dY = computeEdgeDelta(CropEdge.TOP, false, deltaY);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left + dX, cropRect.top + dY, cropRect.right, cropRect.bottom);
                            break;
                        }
                        case RIGHT_BOTTOM: {
                            log.debug("state right bottom");
                            float dX = computeEdgeDelta(CropEdge.RIGHT, false, deltaX);
                            float dY = computeEdgeDelta(CropEdge.BOTTOM, false, deltaY);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left, cropRect.top, cropRect.right + dX, cropRect.bottom + dY);
                            break;
                        }
                        case TOP_RIGHT: {
                            log.debug("state top right");
                            float dY = computeEdgeDelta(CropEdge.TOP, false, deltaY);
                            float dX = computeEdgeDelta(CropEdge.RIGHT, false, deltaX);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left, cropRect.top + dY, cropRect.right + dX, cropRect.bottom);
                            break;
                        }
                        case BOTTOM_LEFT: {
                            log.debug("state bottom left");
                            float dY = computeEdgeDelta(CropEdge.BOTTOM, false, deltaY);
                            float dX = computeEdgeDelta(CropEdge.LEFT, false, deltaX);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left + dX, cropRect.top, cropRect.right, cropRect.bottom + dY);
                            break;
                        }
                        // Moving the whole rectangle keeps its size: each axis is cut so the
                        // leading side stops at limitRect. Example: left 30, limit left 20, deltaX
                        // −15 gives dX −10. An axis already touching the limit in the direction of
                        // motion doesn't move.
                        case ALL: {
                            log.debug("state all");
                            float dX = 0;
                            float dY = 0;
                            boolean op = false;

                            if (deltaX < 0 && cropRect.left > limitRect.left) {
                                dX = cropRect.left + deltaX < limitRect.left ? limitRect.left - cropRect.left : deltaX;
                                op = true;
                            } else if (deltaX > 0 && cropRect.right < limitRect.right) {
                                dX = (int) (cropRect.right + deltaX > limitRect.right ? limitRect.right - cropRect.right
                                        : deltaX);
                                op = true;
                            }

                            if (deltaY < 0 && cropRect.top > limitRect.top) {
                                dY = (int) (cropRect.top + deltaY < limitRect.top ? limitRect.top - cropRect.top : deltaY);
                                op = true;
                            } else if (deltaY > 0 && cropRect.bottom < limitRect.bottom) {
                                dY = (int) (cropRect.bottom + deltaY > limitRect.bottom ? limitRect.bottom - cropRect.bottom
                                        : deltaY);
                                op = true;
                            }

                            if (op) {
                                setCropBounds(cropRect.left + dX, cropRect.top + dY, cropRect.right + dX,
                                        cropRect.bottom + dY);
                            }
                            break;
                        }
                        case NONE:
                        default:
                            break;
                    }
                }

                // Applies the same handle logic to the second pointer through secondaryHandle. It
                // runs after the primary update in the same event, so it works on the
                // already-moved cropRect.
                if (secondX > 0 && secondY > 0
                        && ((int) Math.abs(secondX - lastSecondX) > touchSlop || (int) Math.abs(secondY - lastSecondY) > touchSlop)) {
                    deltaX = (int) (secondX - lastSecondX);
                    deltaY = (int) (secondY - lastSecondY);

                    lastSecondX = secondX;
                    lastSecondY = secondY;

                    switch (secondaryHandle) {
                        case TOP: {
                            log.debug("state1 top");
                            float deltaX0 = computeEdgeDelta(CropEdge.TOP, false, deltaY);
                            if (deltaX0 != 0)
                                setCropBounds(cropRect.left, cropRect.top + deltaX0, cropRect.right, cropRect.bottom);
                            break;
                        }
                        case LEFT: {
                            log.debug("state1 left");
                            float delta = computeEdgeDelta(CropEdge.LEFT, false, deltaX);
                            if (delta != 0)
                                setCropBounds(cropRect.left + delta, cropRect.top, cropRect.right, cropRect.bottom);
                            break;
                        }
                        case RIGHT: {
                            log.debug("state1 right");

                            float dt = computeEdgeDelta(CropEdge.RIGHT, false, deltaX);
                            log.debug("delta x: " + dt);
                            if (dt != 0)
                                setCropBounds(cropRect.left, cropRect.top, cropRect.right + dt, cropRect.bottom);
                            break;
                        }
                        case BOTTOM: {
                            log.debug("state1 bottom");
                            float deltaY0 = computeEdgeDelta(CropEdge.BOTTOM, false, deltaY);
                            if (deltaY0 != 0)
                                setCropBounds(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom + deltaY0);
                            break;
                        }
                        case LEFT_TOP: {
                            log.debug("state1 left top");
                            float dX = computeEdgeDelta(CropEdge.LEFT, false, deltaX);
                            float dY = computeEdgeDelta(CropEdge.TOP, false, deltaY);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left + dX, cropRect.top + dY, cropRect.right, cropRect.bottom);
                            break;
                        }
                        case RIGHT_BOTTOM: {
                            log.debug("state1 right bottom");
                            float dX = computeEdgeDelta(CropEdge.RIGHT, false, deltaX);
                            float dY = computeEdgeDelta(CropEdge.BOTTOM, false, deltaY);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left, cropRect.top, cropRect.right + dX, cropRect.bottom + dY);
                            break;
                        }
                        case TOP_RIGHT: {
                            log.debug("state1 top right");
                            float dY = computeEdgeDelta(CropEdge.TOP, false, deltaY);
                            float dX = computeEdgeDelta(CropEdge.RIGHT, false, deltaX);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left, cropRect.top + dY, cropRect.right + dX, cropRect.bottom);
                            break;
                        }
                        case BOTTOM_LEFT: {
                            log.debug("state1 bottom left");
                            float dY = computeEdgeDelta(CropEdge.BOTTOM, false, deltaY);
                            float dX = computeEdgeDelta(CropEdge.LEFT, false, deltaX);
                            if (dX == 0 && dY == 0)
                                break;

                            setCropBounds(cropRect.left + dX, cropRect.top, cropRect.right, cropRect.bottom + dY);
                            break;
                        }
                        case ALL: {
                            log.debug("state1 all");
                            float dX = 0;
                            float dY = 0;
                            boolean op = false;
                            if (deltaX < 0 && cropRect.left > limitRect.left) {
                                dX = cropRect.left + deltaX < limitRect.left ? limitRect.left - cropRect.left : deltaX;
                                op = true;
                            } else if (deltaX > 0 && cropRect.right < limitRect.right) {
                                dX = (int) (cropRect.right + deltaX > limitRect.right ? limitRect.right - cropRect.right
                                        : deltaX);
                                op = true;
                            }

                            if (deltaY < 0 && cropRect.top > limitRect.top) {
                                dY = (int) (cropRect.top + deltaY < limitRect.top ? limitRect.top - cropRect.top : deltaY);
                                op = true;
                            } else if (deltaY > 0 && cropRect.bottom < limitRect.bottom) {
                                dY = (int) (cropRect.bottom + deltaY > limitRect.bottom ? limitRect.bottom - cropRect.bottom
                                        : deltaY);
                                op = true;
                            }

                            if (op) {
                                setCropBounds(cropRect.left + dX, cropRect.top + dY, cropRect.right + dX,
                                        cropRect.bottom + dY);
                            }
                            break;
                        }
                        case NONE:
                        default:
                            break;
                    }
                }

                // Redraws the union of the old and new crop areas, grown by handleSize on each
                // side, because handle squares extend handleSize past the edges.
                cropRect.roundOut(invalidRect);
                invalidRect.union(dirtyRect);
                invalidRect.inset(-handleSize, -handleSize);
                invalidate(invalidRect);
                break;
            }
            // Only a second finger is hit-tested; with any other pointer count, this event changes
            // nothing.
            case MotionEvent.ACTION_POINTER_DOWN: {
                if (event.getPointerCount() == 2) {
                    ArrayList<RectF> handleRects = new ArrayList<RectF>(Arrays.asList(topLeftHandle, bottomRightHandle, topRightHandle,
                            bottomLeftHandle, leftHandle, rightHandle, topHandle, bottomHandle, cropRect));

                    topHandle.sort();
                    rightHandle.sort();
                    bottomHandle.sort();
                    leftHandle.sort();

                    secondX = event.getX(1);
                    secondY = event.getY(1);

                    // Starting the last position at the touch point makes the first move delta
                    // zero rather than a jump from an earlier gesture.
                    lastSecondX = secondX;
                    lastSecondY = secondY;

                    secondaryHandle = CropEdge.NONE;
                    for (int i = 0; i < handleRects.size(); i++) {
                        RectF item = handleRects.get(i);
                        CropEdge handle = handleOrder.get(i);
                        if (item.contains(secondX, secondY)) {
                            secondaryHandle = handle;
                            isActivated = true;
                            break;
                        }
                    }

                    if (secondaryHandle == CropEdge.NONE) {
                        isActivated = false;
                    }
                }
                break;
            }
            // Ends the gesture by clearing both handles and pointer slots. The callback receives
            // the view's own cropRect object through getCropRect.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                log.debug("action up or cancel");
                secondaryHandle = CropEdge.NONE;
                activeHandle = CropEdge.NONE;
                primaryPointer = -1;
                secondaryPointer = -1;
                invalidate();
                if (callback != null) {
                    callback.onCropRectChanged(getCropRect());
                }
                isActivated = false;
                break;
            }
            // Compares action indices, so a slot is cleared only when the lifted finger's current
            // index matches the stored one.
            case MotionEvent.ACTION_POINTER_UP: {
                log.debug("action pointer up");
                int index = event.getActionIndex();
                log.debug("current index: " + index);
                if (index == primaryPointer) {
                    activeHandle = CropEdge.NONE;
                    primaryPointer = -1;
                }
                if (index == secondaryPointer) {
                    secondaryHandle = CropEdge.NONE;
                    secondaryPointer = -1;
                }
                invalidate();
                break;
            }
            default:
                isActivated = false;
        }
        return isActivated;
    }

    // Limits the movement of one edge to the limit rectangle and the minimum crop size
    private float computeEdgeDelta(CropEdge edge, boolean adjustOther, float delta) {
        // Returns the part of delta the edge may move. It is unchanged when canMoveEdge allows the
        // full step; otherwise it is cut so the edge stops at limitRect or at minWidth from the
        // opposite edge. With adjustOther, the perpendicular edges are also checked for half the
        // step.
        if (delta == 0) {
            return 0;
        }

        boolean canMove = false;

        if (edge == CropEdge.LEFT) {
            // Shrinking from the left is refused outright once the width is below the larger of
            // minWidth and minHeight.
            if (delta > 0 && cropRect.width() < Math.max(minHeight, minWidth))
                return 0;

            canMove = canMoveEdge(CropEdge.LEFT, delta);
            if (adjustOther) {
                canMove = canMove && canMoveEdge(CropEdge.TOP, delta / 2) && canMoveEdge(CropEdge.BOTTOM, -delta / 2);
            }

            // Example: left 100, right 200, minWidth 30, delta +90. 190 is not below 170, so
            // canMove is false, and delta becomes 200 − 30 − 100 = 70, leaving width 30.
            if (!canMove) {
                if (delta < 0 && cropRect.left + delta < limitRect.left) {
                    delta = limitRect.left - cropRect.left;
                }
                if (delta > 0 && cropRect.left + delta > cropRect.right - minWidth) {
                    delta = cropRect.right - minWidth - cropRect.left;
                }

                if (adjustOther) {
                    float dTop = 2 * computeEdgeDelta(CropEdge.TOP, false, delta / 2);
                    delta = Math.max(delta, dTop);
                    float dBottom = -2 * computeEdgeDelta(CropEdge.BOTTOM, false, -delta / 2);
                    delta = Math.max(delta, dBottom);
                }
            }
        } else if (edge == CropEdge.RIGHT) {
            if (delta < 0 && cropRect.width() < Math.max(minHeight, minWidth))
                return 0;

            canMove = canMoveEdge(CropEdge.RIGHT, delta);
            if (adjustOther) {
                canMove = canMove && canMoveEdge(CropEdge.BOTTOM, delta / 2) && canMoveEdge(CropEdge.TOP, -delta / 2);
            }

            if (!canMove) {
                // Example: right 1000, limit right 1040, delta +60 gives 40.
                if (delta > 0 && cropRect.right + delta > limitRect.right) {
                    delta = limitRect.right - cropRect.right;
                }
                if (delta < 0 && cropRect.right + delta < cropRect.left + minWidth) {
                    delta = cropRect.left + minWidth - cropRect.right;
                }

                if (adjustOther) {
                    float dtop = -2 * computeEdgeDelta(CropEdge.TOP, false, -delta / 2);
                    delta = Math.min(delta, dtop);

                    float dBottom = 2 * computeEdgeDelta(CropEdge.BOTTOM, false, delta / 2);
                    delta = Math.min(delta, dBottom);
                }
            }
        } else if (edge == CropEdge.TOP) {
            // Height checks use minWidth as the minimum size.
            if (delta > 0 && cropRect.height() < minWidth)
                return 0;

            canMove = canMoveEdge(CropEdge.TOP, delta);
            if (adjustOther) {
                canMove = canMove && canMoveEdge(CropEdge.LEFT, delta / 2) && canMoveEdge(CropEdge.RIGHT, -delta / 2);
            }

            if (!canMove) {
                if ((delta > 0 && cropRect.top + delta < cropRect.bottom - minWidth)
                        || (delta < 0 && cropRect.top + delta > cropRect.top)) {
                } else {
                    // Example: top 120, limit top 100, delta −50 gives −20.
                    if (delta < 0 && cropRect.top + delta < limitRect.top) {
                        delta = limitRect.top - cropRect.top;
                    }
                    if (delta > 0 && cropRect.top + delta > cropRect.bottom - minWidth) {
                        delta = cropRect.bottom - minWidth - cropRect.top;
                    }

                    if (adjustOther) {
                        float dleft = 2 * computeEdgeDelta(CropEdge.LEFT, false, delta / 2);
                        delta = Math.max(delta, dleft);
                        float dright = -2 * computeEdgeDelta(CropEdge.RIGHT, false, -delta / 2);
                        delta = Math.max(delta, dright);
                    }
                }
            }
        } else if (edge == CropEdge.BOTTOM) {
            if (delta < 0 && cropRect.height() < minWidth)
                return 0;

            canMove = canMoveEdge(CropEdge.BOTTOM, delta);
            if (adjustOther) {
                canMove = canMove && canMoveEdge(CropEdge.RIGHT, delta / 2) && canMoveEdge(CropEdge.LEFT, -delta / 2);
            }

            if (!canMove) {
                if (delta > 0 && cropRect.bottom + delta > limitRect.bottom) {
                    delta = limitRect.bottom - cropRect.bottom;
                }
                // Example: top 100, bottom 150, minWidth 30, delta −40. 110 is below 130, so delta
                // becomes −20.
                if (delta < 0 && cropRect.bottom + delta < cropRect.top + minWidth) {
                    delta = cropRect.top + minWidth - cropRect.bottom;
                }

                if (adjustOther) {
                    float dleft = -2 * computeEdgeDelta(CropEdge.LEFT, false, -delta / 2);
                    delta = Math.min(delta, dleft);

                    float dright = 2 * computeEdgeDelta(CropEdge.RIGHT, false, delta / 2);
                    delta = Math.min(delta, dright);
                }
            }
        }
        return delta;
    }

    /**
     * Uses strict comparisons, so a step landing exactly on the limit or exactly minWidth from the
     * opposite edge counts as not allowed. computeEdgeDelta then recomputes it to that same
     * boundary. A zero delta or any other edge returns false.
     */
    private boolean canMoveEdge(CropEdge edge, float delta) {
        boolean canMove = false;
        if (delta == 0) {
            return false;
        }
        if (edge == CropEdge.LEFT) {
            if ((delta > 0 && cropRect.left + delta < cropRect.right - minWidth)
                    || (delta < 0 && cropRect.left + delta > limitRect.left)) {
                canMove = true;
            }
        } else if (edge == CropEdge.RIGHT) {
            if ((delta > 0 && cropRect.right + delta < limitRect.right)
                    || (delta < 0 && cropRect.right + delta > cropRect.left + minWidth)) {
                canMove = true;
            }
        } else if (edge == CropEdge.TOP) {
            if ((delta > 0 && cropRect.top + delta < cropRect.bottom - minWidth)
                    || (delta < 0 && cropRect.top + delta > limitRect.top)) {
                canMove = true;
            }
        } else if (edge == CropEdge.BOTTOM) {
            if ((delta > 0 && cropRect.bottom + delta < limitRect.bottom)
                    || (delta < 0 && cropRect.bottom + delta > cropRect.top + minWidth)) {
                canMove = true;
            }
        }
        return canMove;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        topMask.set(0, 0, viewWidth, cropRect.top);
        // The bottom mask runs to screenHeight rather than viewHeight, so it also covers any area
        // below the drawing area.
        bottomMask.set(0, cropRect.bottom, viewWidth, screenHeight);
        leftMask.set(0, cropRect.top, cropRect.left, cropRect.bottom);
        rightMask.set(cropRect.right, cropRect.top, viewWidth, cropRect.bottom);

        //绘制黑色遮罩
        canvas.drawRect(topMask, maskPaint);
        canvas.drawRect(bottomMask, maskPaint);
        canvas.drawRect(leftMask, maskPaint);
        canvas.drawRect(rightMask, maskPaint);

        //绘制选择框
        if (activeHandle == CropEdge.ALL) {
            // Border bars are centred on each edge, lineWidth to either side; the bars for the
            // sides of activeHandle use highlightPaint.
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, highlightPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, highlightPaint);
        } else if (activeHandle == CropEdge.TOP) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, highlightPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, borderPaint);
        } else if (activeHandle == CropEdge.LEFT) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, borderPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, borderPaint);
        } else if (activeHandle == CropEdge.RIGHT) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, borderPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, borderPaint);
        } else if (activeHandle == CropEdge.BOTTOM) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, borderPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, highlightPaint);
        } else if (activeHandle == CropEdge.LEFT_TOP) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, highlightPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, borderPaint);
        } else if (activeHandle == CropEdge.TOP_RIGHT) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, highlightPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, borderPaint);
        } else if (activeHandle == CropEdge.RIGHT_BOTTOM) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, borderPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, highlightPaint);
        } else if (activeHandle == CropEdge.BOTTOM_LEFT) {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, highlightPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, borderPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, highlightPaint);
        } else {
            canvas.drawRect(cropRect.left - lineWidth, cropRect.top, cropRect.left + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.top - lineWidth, cropRect.right, cropRect.top + lineWidth, borderPaint);
            canvas.drawRect(cropRect.right - lineWidth, cropRect.top, cropRect.right + lineWidth, cropRect.bottom, borderPaint);
            canvas.drawRect(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom + lineWidth, borderPaint);
        }

        //绘制交点
        float midX = cropRect.centerX();
        float midY = cropRect.centerY();
        // Eight squares sit at the corners and edge midpoints. activeHandlePaint is used only for
        // ALL or a corner handle; edge drags draw every square with handlePaint.
        if (activeHandle == CropEdge.ALL) {
            drawHandle(canvas, cropRect.left, cropRect.top, activeHandlePaint);
            drawHandle(canvas, cropRect.right, cropRect.top, activeHandlePaint);
            drawHandle(canvas, cropRect.right, cropRect.bottom, activeHandlePaint);
            drawHandle(canvas, cropRect.left, cropRect.bottom, activeHandlePaint);
            drawHandle(canvas, cropRect.left, midY, activeHandlePaint);
            drawHandle(canvas, midX, cropRect.top, activeHandlePaint);
            drawHandle(canvas, cropRect.right, midY, activeHandlePaint);
            drawHandle(canvas, midX, cropRect.bottom, activeHandlePaint);
        } else if (activeHandle == CropEdge.LEFT_TOP) {
            drawHandle(canvas, cropRect.left, cropRect.top, activeHandlePaint);
            drawHandle(canvas, cropRect.right, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.bottom, handlePaint);
        } else if (activeHandle == CropEdge.TOP_RIGHT) {
            drawHandle(canvas, cropRect.left, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.top, activeHandlePaint);
            drawHandle(canvas, cropRect.right, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.bottom, handlePaint);
        } else if (activeHandle == CropEdge.RIGHT_BOTTOM) {
            drawHandle(canvas, cropRect.left, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.bottom, activeHandlePaint);
            drawHandle(canvas, cropRect.left, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.bottom, handlePaint);
        } else if (activeHandle == CropEdge.BOTTOM_LEFT) {
            drawHandle(canvas, cropRect.left, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, cropRect.bottom, activeHandlePaint);
            drawHandle(canvas, cropRect.left, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.bottom, handlePaint);
        } else {
            drawHandle(canvas, cropRect.left, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, cropRect.bottom, handlePaint);
            drawHandle(canvas, cropRect.left, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.top, handlePaint);
            drawHandle(canvas, cropRect.right, midY, handlePaint);
            drawHandle(canvas, midX, cropRect.bottom, handlePaint);
        }

        if (centerIcon != null) {
            // getWidth() / 2 is integer division, so an odd-width icon sits half a pixel left of
            // centre.
            canvas.drawBitmap(centerIcon, midX - centerIcon.getWidth() / 2, midY - centerIcon.getHeight() / 2, null);
        }
    }


    /**
     * Draws a square of side 2 * handleSize centred on the point.
     */
    private void drawHandle(Canvas canvas, float x, float y, Paint paint) {
        canvas.drawRect(x - handleSize, y - handleSize, x + handleSize, y + handleSize, paint);
    }

    /**
     * Clamps each side to limitRect on its own, stores the result, moves each handle and border
     * rectangle with it, then updates the ratios. It doesn't check minWidth or that left stays
     * below right; callers that need these must keep them.
     */
    protected void setCropBounds(float left, float top, float right, float bottom) {
        if (cropRect == null) {
            return;
        }

        if (left < limitRect.left) {
            left = limitRect.left;
        }
        if (right > limitRect.right) {
            right = limitRect.right;
        }
        if (top < limitRect.top) {
            top = limitRect.top;
        }
        if (bottom > limitRect.bottom) {
            bottom = limitRect.bottom;
        }

        cropRect.set(left, top, right, bottom);
        // Edge areas stop handleRadius short of each corner, so they meet the corner areas instead
        // of covering them.
        leftHandle.set(cropRect.left - selectWidth, cropRect.top + handleRadius, cropRect.left + selectWidth,
                cropRect.bottom - handleRadius);
        topHandle.set(cropRect.left + handleRadius, cropRect.top - selectWidth, cropRect.right - handleRadius,
                cropRect.top + selectWidth);
        bottomHandle.set(cropRect.left + handleRadius, cropRect.bottom - selectWidth,
                cropRect.right - handleRadius, cropRect.bottom + selectWidth);
        rightHandle.set(cropRect.right - selectWidth, cropRect.top + handleRadius, cropRect.right + selectWidth,
                cropRect.bottom - handleRadius);

        topLeftHandle.set(cropRect.left - handleRadius, cropRect.top - handleRadius, cropRect.left + handleRadius,
                cropRect.top + handleRadius);
        bottomRightHandle.set(cropRect.right - handleRadius, cropRect.bottom - handleRadius, cropRect.right
                + handleRadius, cropRect.bottom + handleRadius);
        topRightHandle.set(cropRect.right - handleRadius, cropRect.top - handleRadius, cropRect.right + handleRadius,
                cropRect.top + handleRadius);
        bottomLeftHandle.set(cropRect.left - handleRadius, cropRect.bottom - handleRadius, cropRect.left
                + handleRadius, cropRect.bottom + handleRadius);

        topBorder.set(cropRect.left, cropRect.top, cropRect.right, cropRect.top + lineWidth);
        bottomBorder.set(cropRect.left, cropRect.bottom - lineWidth, cropRect.right, cropRect.bottom);
        leftBorder.set(cropRect.left, cropRect.top + lineWidth, cropRect.left + lineWidth, cropRect.bottom - lineWidth);
        rightBorder
                .set(cropRect.right - lineWidth, cropRect.top + lineWidth, cropRect.right, cropRect.bottom - lineWidth);

        updateRatios();
    }

    /**
     * Example: image from 0 to 800, crop from 200 to 600 gives leftRatio 0.25 and rightRatio 0.25.
     * A zero-width or zero-height imageRect makes these float divisions give infinity or NaN.
     */
    void updateRatios() {
        if (imageRect == null) {
            return;
        }
        leftRatio = (cropRect.left - imageRect.left) / imageRect.width();
        rightRatio = (imageRect.right - cropRect.right) / imageRect.width();

        topRatio = (cropRect.top - imageRect.top) / imageRect.height();

        bottomRatio = (imageRect.bottom - cropRect.bottom) / imageRect.height();
    }

    /**
     * Once viewHeight is positive, it can only be lowered or kept. With viewHeight 1600, a call
     * with 1800 returns early, while 1200 sets it and rebuilds maxRect.
     */
    public void setMaxHeight(int height) {
        if (viewHeight > 0 && height > viewHeight) {
            return;
        }
        this.viewHeight = height;
        updateMaxRect();
    }

    /**
     * maxRect always starts at the origin. Only bottoms are trimmed to a shorter viewHeight, and
     * setCropBounds then moves the handles to match.
     */
    private void updateMaxRect() {
        maxRect.left = 0;
        maxRect.top = 0;
        maxRect.right = (float) viewWidth;
        maxRect.bottom = (float) viewHeight;
        if (limitRect != null) {
            limitRect.bottom = Math.min(maxRect.bottom, limitRect.bottom);
        }
        if (cropRect != null) {
            cropRect.bottom = Math.min(maxRect.bottom, cropRect.bottom);
            setCropBounds(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
        }
        invalidate();
    }

    /**
     * Returns the view's own RectF, so the caller sees later changes, and edits made by the caller
     * skip setCropBounds.
     */
    public RectF getCropRect() {
        return cropRect;
    }

    /**
     * Like getCropRect, returns the live rectangle, not a copy.
     */
    public RectF getMaxRect() {
        return maxRect;
    }
}
