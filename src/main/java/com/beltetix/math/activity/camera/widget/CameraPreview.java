/*
 * Shows a camera preview on a TextureView and manages focus, zoom, flash, low-light detection and
 * capture. startPreviewIfReady starts preview only when the surface is ready, a camera is set and
 * preview has not yet started; it sets up parameters, orientation, gesture and shake detectors and
 * a reused frame buffer. Focus runs as a small state machine in focusState (idle 0, focusing 1,
 * focused 2, failed 3), driven by taps, shake-detector stillness, takePicture and the camera's
 * onAutoFocus, with PreviewHandler messages adding a 6 second timeout and a 1 second reset from
 * failed to idle. A capture sets takingPicture and focuses if needed; doTakePicture then hands the
 * JPEG to PictureSaveCallback, whose result message clears the flag. onPause releases the camera,
 * and onResume starts a new CameraOpenThread when none is held.
 */
package com.beltetix.math.activity.camera.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.ScaleGestureDetector;
import android.view.TextureView;

import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.ScreenUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@TargetApi(17)
public class CameraPreview extends TextureView implements
        Camera.AutoFocusCallback, Camera.PreviewCallback, ShakeListener {

    static Logger logger = Logger.getLogger("CameraPreview");

    /**
     * Started in the constructor and in onResume; releaseCamera joins it and sets it to null,
     * which is what lets onResume start a fresh one.
     */
    CameraOpenThread previewThread;

    /**
     * Single frame buffer handed back to the camera after every onPreviewFrame, sized in
     * startPreviewIfReady from the preview size and the format's bits per pixel.
     */
    byte[] previewBuffer;

    SurfaceTexture previewTexture = null;

    /**
     * Volatile, so a camera set or cleared on one thread is seen by the others; null means no open
     * camera, and most methods then do nothing.
     */
    volatile Camera camera = null;

    /**
     * Shake detector whose onShake and onStill callbacks drive center focus; created in
     * startPreviewIfReady and registered by msgPreviewReady one second after preview starts.
     */
    ShakeDetector cameraController = null;

    ZoomListener flingListener;

    private Context context = null;

    String savePath = null;

    /**
     * 防止多次重复初始化预览
     */
    boolean previewStarted = false;

    GestureCallback focusListener = null;

    CaptureCallback captureListener = null;

    CameraEventListener stateListener = null;

    private ScaleGestureDetector scaleDetector = null;

    private GestureDetector gestureDetector = null;

    /**
     * toggleFlash alternates on this value; onPause resets it to OFF, and applyParameters sets it
     * to null when the camera lists no flash modes.
     */
    private String flashMode = Camera.Parameters.FLASH_MODE_OFF;

    /**
     * 聚焦模式
     */
    private String focusMode = Camera.Parameters.FOCUS_MODE_AUTO;

    /**
     * 当前使用的摄像头
     */
    int cameraId = 0;

    /**
     * 拍照图片尺寸
     */
    Camera.Size pictureSize = null;

    /**
     * 聚焦状态
     */
    private final int stateIdle = 0;
    private final int stateFocusing = 1;
    private final int stateFocused = 2;
    private final int stateFailed = 3;
    /**
     * Transitions: idle to focusing on a tap, onStill or takePicture; focusing to focused or
     * failed in onAutoFocus; failed back to idle one second later via msgFocusReset.
     * AutoFocusMoveListener and PreviewHandler use these numeric values directly.
     */
    int focusState = stateIdle;

    /**
     * 聚焦点
     */
    private Point focusPoint = new Point(0, 0);

    /**
     * 上次聚焦时间
     */
    long lastFocusTime = 0;
    /**
     * takePicture shoots without refocusing when the last completed focus is younger than this.
     */
    private final int focusTimeoutMillis = 2000;
    /**
     * Delay of the msgFocusEnd timeout; if focus is still running when it fires, PreviewHandler
     * reports it as failed.
     */
    private final long focusRetryDelayMillis = 6 * 1000;
    private int focusFailCount = 0;
    /**
     * Once focusFailCount reaches this, onStill calls stateListener.onCaptured and restarts the
     * count.
     */
    private int maxFocusRetries = 3;

    /**
     * 是否支持聚焦区域, 默认不支持
     */
    private boolean focusAreaSupported = false;

    /**
     * 是否支持自动聚焦, 默认支持
     */
    private boolean autoFocusSupported = true;

    /**
     * 是否支持缩放, 默认不支持
     */
    boolean zoomSupported = false;

    /**
     * 当前缩放的值
     */
    private int zoomIndex = 0;

    /**
     * 最大缩放值
     */
    private int maxZoomIndex = 0;

    /**
     * 缩放算子
     */
    private List<Integer> zoomRatios = null;

    /**
     * 是否是多点触控, 保护具体的触摸事件不响应
     */
    private boolean multiTouch = false;

    /**
     * Message codes for PreviewHandler. Its switch and PictureSaveCallback use the same numbers as
     * literals, so changing a value here needs matching changes there.
     */
    private final int msgNone = 0;
    private final int msgFocusEnd = 1;
    private final int msgFocusReset = 2;
    private final int msgShutterDone = 3;
    private final int msgPreviewReady = 4;
    private final int msgPictureStart = 5;
    private final int msgError = 6;
    /**
     * Created with Handler's default constructor, so it is bound to the looper of the thread that
     * builds the view, and its messages run there.
     */
    Handler handler = new PreviewHandler(this);

    /**
     * Guards against repeated shutter presses; set in takePicture and cleared on focus failure, on
     * shake, on capture errors and by the save result messages 0 and 3.
     */
    boolean takingPicture = false;
    /**
     * 0 in scene mode, otherwise 90; set by applyOrientation and reused by buildFocusMatrix.
     */
    private int displayRotation = 0;
    private boolean isVerticalShot;
    /**
     * Rotation computed by updatePictureRotation, used for non-vertical shots in doTakePicture.
     */
    private int pictureRotation = 0;

    /**
     * SurfaceTexture已创建的标记
     */
    boolean surfaceReady = false;

    /**
     * 低亮度标记
     */
    private boolean lowLight = false;

    /**
     * 预览是否稳定, 预览启动1秒后置为true
     */
    boolean previewStable = false;

    /**
     * Receives the JPEG from camera.takePicture, then crops, saves and reports the result through
     * handler.
     */
    Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);

    /**
     * Chosen in applyParameters; the frame buffer size and onPreviewFrame's sampling depend on it.
     */
    private Camera.Size previewSize;

    public CameraPreview(Context context) {
        super(context);

        previewThread = new CameraOpenThread(this);
        previewThread.start();

        this.context = context;
        previewTexture = getSurfaceTexture();
        // The listener stores previewTexture, sets surfaceReady and calls startPreviewIfReady once
        // the surface becomes available.
        setSurfaceTextureListener(new PreviewSurfaceListener(this));
        setKeepScreenOn(true);
    }

    /**
     * Estimates brightness from sampled bytes among the first width*height bytes of the frame and
     * reports crossings of the threshold 70 to stateListener.onFlashChanged.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Until previewStable is set, one second after start, frames are only handed back to the
        // camera.
        if (previewStable == false) {
            camera.addCallbackBuffer(previewBuffer);
            return;
        }
        final int w = previewSize.width, h = previewSize.height;
        int y, total = 0, tb = w * h;
        float rate = w / 100f;
        // The int index steps by the whole part of width/100, because i += rate truncates: for
        // width 1280, 0 + 12.8 becomes 12, then 24, and so on.
        for (int i = 0; i < tb; i += rate) {
            y = 0xff & data[i];
            total += y;
        }
        // The integer division happens before the float scale. For 1280x720 with every sample at
        // 100: 76,800 samples give a total of 7,680,000; 7,680,000/921,600 = 8; 8 * 12.8 = 102.
        int tn = (int) (total / tb * rate);
        {
            // lowLight makes the listener fire only when the state changes, not on every dark
            // frame.
            if (tn < 70 && !lowLight) {
                lowLight = true;
                if (stateListener != null)
                    stateListener.onFlashChanged(true);
            } else if (tn >= 70 && lowLight) {
                lowLight = false;
                if (stateListener != null)
                    stateListener.onFlashChanged(false);
            }
        }
        // With setPreviewCallbackWithBuffer, the next frame arrives only after the buffer is
        // returned.
        camera.addCallbackBuffer(previewBuffer);
    }

    public void setFlingListener(ZoomListener listener) {
        flingListener = listener;
    }

    public void setFocusListener(GestureCallback listener) {
        focusListener = listener;
    }

    public void setCaptureListener(CaptureCallback listener) {
        captureListener = listener;
    }

    public void setStateListener(CameraEventListener listener) {
        this.stateListener = listener;
    }

    public void setSavePath(String filepath) {
        this.savePath = filepath;
    }

    /**
     * Needs surfaceReady, a non-null camera and previewStarted false. Failures of
     * setPreviewTexture, applyOrientation or startPreview post msgError, whose handling releases
     * the camera and calls onError, and then return with previewStarted still false.
     */
    void startPreviewIfReady() {
        if (surfaceReady == true && camera != null && previewStarted == false) {
            if (previewTexture != null) {
                try {
                    camera.setPreviewTexture(previewTexture);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    handler.obtainMessage(msgError,
                            "setPreviewDisplay, " + e.toString())
                            .sendToTarget();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.obtainMessage(msgError,
                            "setPreviewDisplay, " + e.toString())
                            .sendToTarget();
                    return;
                }
                // The shake detector must exist before applyParameters, which asks whether it is
                // available in order to pick the focus mode.
                cameraController = new ShakeDetector(context);
                cameraController.setShakeListener(this);
                gestureDetector = new GestureDetector(context,
                        new FlingGestureListener(this));
                scaleDetector = new ScaleGestureDetector(context,
                        new PinchZoomListener(this));

                try {
                    applyParameters();
                } catch (RuntimeException e) {
                    // Unlike the other steps, a parameter failure posts msgError but does not
                    // return.
                    handler.obtainMessage(msgError, "setparameters").sendToTarget();
                }
                try {
                    applyOrientation();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    handler.obtainMessage(msgError, "setCameraOritation")
                            .sendToTarget();
                    return;
                }
                try {
                    camera.startPreview();
                } catch (RuntimeException e) {
                    handler.obtainMessage(msgError, "startPreview, " + e.toString())
                            .sendToTarget();
                    e.printStackTrace();
                    return;
                }
                // One second after start, msgPreviewReady registers the shake detector if it is
                // available.
                if (handler != null)
                    handler.sendMessageDelayed(
                            handler.obtainMessage(msgPreviewReady, false), 1000);
                // applyParameters chose continuous-picture mode, so camera move events now drive
                // focusState through AutoFocusMoveListener.
                if (focusMode
                        .equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    startFocusMonitor();
                    camera.cancelAutoFocus();
                }
                setWillNotDraw(false);
                if (stateListener != null) {
                    stateListener.onWait();
                }
                try {
                    if (camera != null) {

                        camera.setPreviewCallbackWithBuffer(this);

                        int format = camera.getParameters().getPreviewFormat();
                        int bitsPerPixel = ImageFormat.getBitsPerPixel(format);
                        // One frame's bytes; for example, 1280x720 at 12 bits per pixel gives
                        // 1,382,400.
                        previewBuffer = new byte[previewSize.width * previewSize.height * bitsPerPixel / 8];
                        camera.addCallbackBuffer(previewBuffer);
                    }
                } catch (OutOfMemoryError | RuntimeException e) {
                    // Only logged: preview keeps running and is still marked started below.
                    e.printStackTrace();
                }
                // After one second PreviewReadyRunnable sets previewStable, so brightness checks
                // skip the first frames.
                postDelayed(new PreviewReadyRunnable(this), 1000);
                previewStarted = true;
            } else {
                // Without a texture the camera is released and msgError reports it.
                releaseCamera();
                handler.obtainMessage(msgError, "noSurfaceHolder").sendToTarget();
            }
        }
    }

    /**
     * Blocks until previewThread ends, then stops and releases the camera and unregisters the
     * shake detector. If the join is interrupted, previewThread stays set and the release still
     * goes ahead.
     */
    void releaseCamera() {
        try {
            if (previewThread != null) {
                previewThread.join();
                previewThread = null;
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        logger.debug("close camera!");
        try {
            if (camera != null) {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                camera.release();
                camera = null;
            }
            if (cameraController != null) {
                cameraController.unregister();
                cameraController = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保持预览的拍照方向一致
     */
    private void applyOrientation() {
        // The displayRotation chosen here is passed to setDisplayOrientation and reused by
        // buildFocusMatrix to map touch points.
        Camera.Parameters parameters = camera.getParameters();
        if (CameraHelper.isSceneMode()) {
            displayRotation = 0;
            parameters.set("orientation", "landscape");
        } else {
            displayRotation = 90;
            parameters.set("orientation", "portrait");
            parameters.setRotation(displayRotation);
        }
        camera.setDisplayOrientation(displayRotation);
    }

    /**
     * Reads capabilities, picks preview and picture sizes, JPEG quality 70, flash and focus mode,
     * applies them in one setParameters call, then restores any earlier zoom.
     */
    private void applyParameters() {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();

            // Focus areas need API 14 and a nonzero maximum area count; focusAt and onStill check
            // this flag.
            this.focusAreaSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                    && parameters.getMaxNumFocusAreas() > 0;

            parameters.setPictureFormat(ImageFormat.JPEG);

            this.zoomSupported = CameraHelper.supportsZoom(parameters);
            this.maxZoomIndex = CameraHelper.getMaxZoom(parameters);
            this.zoomRatios = CameraHelper.getZoomRatios(parameters);

            this.previewSize = CameraHelper.getPreviewSize(parameters,
                    getContext(), ScreenUtil.getStatusBarHeight());
            if (previewSize != null) {
                parameters.setPreviewSize(previewSize.width,
                        previewSize.height);
            }

            pictureSize = CameraHelper.getPictureSize(parameters, previewSize);

            if (pictureSize != null) {
                try {
                    parameters.setPictureSize(pictureSize.width,
                            pictureSize.height);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            parameters.setJpegQuality(70);

            // When the camera lists no flash modes, getFlashMode returns null from here on.
            if (parameters.getSupportedFlashModes() != null) {
                parameters.setFlashMode(flashMode);
            } else {
                flashMode = null;
            }

            // With a usable shake detector, focus is AUTO and is triggered on stillness; otherwise
            // continuous-picture mode is used when supported, else AUTO. focusMode changes only in
            // the continuous branch.
            if (cameraController.isAvailable() == true) {
                setFocusModeIfSupported(parameters,
                        Camera.Parameters.FOCUS_MODE_AUTO);
            } else {
                if (CameraHelper.supportsContinuousFocus(parameters)) {
                    setFocusModeIfSupported(parameters,
                            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                    focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE;
                } else {
                    setFocusModeIfSupported(parameters,
                            Camera.Parameters.FOCUS_MODE_AUTO);
                }
            }

            camera.setParameters(parameters);

            // setZoom does nothing when the index equals zoomIndex, so the saved index is cleared
            // first to force it to be reapplied: zoomIndex 3 becomes 0, then setZoom(3) sets it
            // again.
            if (zoomSupported && zoomIndex != 0) {
                int zoom = zoomIndex;
                zoomIndex = 0;
                setZoom(zoom);
            }
        }
    }

    /**
     * Sets the mode only if the camera lists it, then compares the mode held in parameters with
     * the request. A mismatch clears autoFocusSupported, which disables tap and stillness focus
     * and makes takePicture shoot at once, and sends a statistics event. Nothing here sets the
     * flag back to true.
     */
    private void setFocusModeIfSupported(Camera.Parameters parameters, String mode) {
        if (parameters != null) {
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(mode)) {
                parameters.setFocusMode(mode);
            }
            String focusMode = parameters.getFocusMode();
            if (focusMode != null && !focusMode.equals(mode)) {
                this.autoFocusSupported = false;
                StatisticsManager.sendEventTags("CAMERA_NOT_SUPPORT_AUTO_FOCUS",
                        "model", Build.MODEL,
                        "modes", parameters.getSupportedFocusModes().toString());
            }
        }
    }

    /**
     * 连续聚焦检测符合
     */
    private void startFocusMonitor() {
        // Registered only from startPreviewIfReady, when continuous-picture mode is in use.
        AutoFocusMoveListener listener = new AutoFocusMoveListener(this);
        camera.setAutoFocusMoveCallback(listener);
    }

    public String getFlashMode() {
        return this.flashMode;
    }

    public boolean isAutoFocusSupported() {
        return autoFocusSupported;
    }

    /**
     * 修正拍摄照片的角度, 不拍摄页保持exif信息一致
     */
    public void updatePictureRotation(int deviceorientation) {
        // ORIENTATION_UNKNOWN leaves pictureRotation unchanged; any exception below leaves it
        // unchanged as well.
        if (deviceorientation == OrientationEventListener.ORIENTATION_UNKNOWN)
            return;
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // Rounds to the nearest multiple of 90: 100 gives 145/90*90 = 90, and 350 gives 360.
            deviceorientation = (deviceorientation + 45) / 90 * 90;
            int rotation;
            // The front camera subtracts the device angle and the back camera adds it. A back
            // sensor reporting 0 is treated as 90; for example, sensor 90 with device 270 gives 0.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (info.orientation - deviceorientation + 360) % 360;
            } else {
                if (info.orientation == 0)
                    info.orientation = 90;
                rotation = (info.orientation + deviceorientation) % 360;
            }
            if (rotation != pictureRotation) {
                pictureRotation = rotation;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Alternates between OFF and TORCH. The field changes only after setParameters succeeds, so a
     * failure keeps the old mode.
     */
    public void toggleFlash() {
        try {
            if (camera != null) {
                String flashMode = this.flashMode == Camera.Parameters.FLASH_MODE_OFF ? Camera.Parameters.FLASH_MODE_TORCH
                        : Camera.Parameters.FLASH_MODE_OFF;
                Camera.Parameters params = camera.getParameters();

                params.setFlashMode(flashMode);
                camera.setParameters(params);
                this.flashMode = flashMode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feeds every event to the fling and pinch detectors, then focuses on a single-finger lift.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            if (gestureDetector != null) {
                gestureDetector.onTouchEvent(event);
            }
            if (scaleDetector != null) {
                scaleDetector.onTouchEvent(event);
            }

            // A second pointer marks the gesture as multi-touch and consumes the event.
            if (event.getPointerCount() != 1) {
                multiTouch = true;
                return true;
            }

            // Only ACTION_UP goes on; ACTION_DOWN starts a new gesture by clearing multiTouch.
            if (event.getAction() != MotionEvent.ACTION_UP) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    multiTouch = false;
                }
                return true;
            }

            // The lift that ends a pinch is ignored, so zooming never triggers focus.
            if (multiTouch == true || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                return true;
            }
            // focusPoint keeps the tap position for the later onAutoFocus report.
            if (camera != null && autoFocusSupported == true) {
                focusPoint.x = (int) event.getX();
                focusPoint.y = (int) event.getY();
                logger.debug("x: " + focusPoint.x + "  y:" + focusPoint.y);
                try {
                    // Cancels any running focus, sets the areas and marks focusing. It then drops
                    // a pending failure reset and timeout, starts the focus and arms the 6 second
                    // timeout.
                    camera.cancelAutoFocus();
                    focusAt((int) event.getX(), (int) event.getY());
                    focusState = stateFocusing;
                    handler.removeMessages(msgFocusReset);
                    handler.removeMessages(msgFocusEnd);
                    logger.debug("focus start");
                    camera.autoFocus(this);
                    handler.sendMessageDelayed(handler.obtainMessage(
                            msgFocusEnd, false), focusRetryDelayMillis);
                    if (focusListener != null) {
                        focusListener.onExposureChanged(false, focusPoint.x, focusPoint.y);
                    }
                } catch (Exception e) {
                    logger.error("exception: " + e.toString());
                }
            }
        } catch (Exception e) {
        }
        return super.onTouchEvent(event);
    }

    /**
     * Maps driver focus coordinates to view pixels in this order: mirror for the front camera,
     * rotate by displayRotation, scale by size/2000, then shift to the center. For example, driver
     * (0,0) lands on (540,960) of a 1080x1920 view.
     */
    private Matrix buildFocusMatrix() {
        Matrix matrix = new Matrix();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean mirror = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.

        matrix.postRotate(displayRotation);
        // Camera driver coordinates range from (-1000, -1000) to (1000, 1000).
        // UI coordinates range from (0, 0) to (width, height).
        matrix.postScale(getWidth() / 2000f, getHeight() / 2000f);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        return matrix;
    }

    /**
     * Inverts buildFocusMatrix to turn a view point into driver coordinates, then makes one
     * 100x100 area of weight 1000 around it.
     */
    private ArrayList<Camera.Area> calculateFocusAreas(float x, float y) {

        float[] coordinate = {x, y};
        Matrix matrix = buildFocusMatrix();
        Matrix matrix2 = new Matrix();
        matrix.invert(matrix2);
        matrix2.mapPoints(coordinate);
        final float x1 = coordinate[0], y1 = coordinate[1];
        Rect rect = new Rect();
        rect.left = (int) x1 - 50;
        rect.right = (int) x1 + 50;
        rect.top = (int) y1 - 50;
        rect.bottom = (int) y1 + 50;

        // Out-of-range boxes are shifted, not shrunk, so the size stays 100: a center at x 980
        // gives 930..1030, which moves to 900..1000.
        if (rect.left < -1000) {
            rect.left = -1000;
            rect.right = rect.left + 100;
        } else if (rect.right > 1000) {
            rect.right = 1000;
            rect.left = rect.right - 100;
        }
        if (rect.top < -1000) {
            rect.top = -1000;
            rect.bottom = rect.top + 100;
        } else if (rect.bottom > 1000) {
            rect.bottom = 1000;
            rect.top = rect.bottom - 100;
        }
        ArrayList<Camera.Area> Area = new ArrayList<Camera.Area>();
        Area.add(new Camera.Area(rect, 1000));
        return Area;
    }

    /**
     * 设置缩放尺度
     */
    public void setZoomScale(float scale) {
        // Scales the current ratio (percent/100) and picks a table index. With ratios
        // 100,120,150,200, zoomIndex 1 and scale 1.5, the target is 1.8; scanning up, 120 and 150
        // fall short and 200 meets it, giving index 3.
        if (camera == null || zoomSupported == false)
            return;
        float tar = zoomRatios.get(zoomIndex) / 100f;
        tar *= scale;
        int index;
        if (tar <= 1f) {
            index = 0;
        } else if (tar >= zoomRatios.get(maxZoomIndex) / 100f) {
            index = maxZoomIndex;
        } else {
            // Zooming in takes the first ratio at or above the target, and zooming out the first
            // at or below; if no ratio qualifies, the index stays the same.
            if (scale > 1) {
                for (index = zoomIndex; index < zoomRatios.size(); index++)
                    if (zoomRatios.get(index) / 100f >= tar)
                        break;
                if (index == zoomRatios.size())
                    index = zoomIndex;
            } else {
                for (index = zoomIndex; index >= 0; index--)
                    if (zoomRatios.get(index) / 100f <= tar)
                        break;
                if (index < 0)
                    index = zoomIndex;
            }
        }
        setZoom(index);
    }

    /**
     * Clamps index to 0..maxZoomIndex and skips unchanged values. After any zoom attempt, even a
     * failed one, focus areas are cleared, onSwitch is called and focusState goes idle, so
     * stillness focus runs again.
     */
    public void setZoom(int index) {
        if (index < 0)
            index = 0;
        if (index > maxZoomIndex)
            index = maxZoomIndex;
        if (index != zoomIndex && camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.isZoomSupported()) {
                parameters.setZoom(index);
                try {
                    camera.setParameters(parameters);
                    // zoomIndex follows only a successful setParameters.
                    zoomIndex = index;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                resetFocusAreas();
                if (focusListener != null) {
                    focusListener.onSwitch();
                }
                focusState = stateIdle;
            }
        }
    }

    /**
     * Applies focus and metering areas in separate setParameters calls, so one refusal doesn't
     * block the other.
     */
    private void focusAt(int x, int y) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();

            if (focusAreaSupported) {
                parameters.setFocusAreas(calculateFocusAreas(x, y));
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    logger.error("set focus area fail: " + e.toString());
                    // Reloading drops the rejected focus areas before the metering attempt.
                    parameters = camera.getParameters();
                }
            }

            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(calculateFocusAreas(x, y));

                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                    logger.error("set metering area fail: " + e.toString());
                }
            }
        }
    }

    /**
     * Clears focus and metering areas to null so the camera uses its default region. It needs a
     * non-null camera, which both callers here check.
     */
    public void resetFocusAreas() {
        Camera.Parameters parameters = camera.getParameters();
        boolean changed = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(null);
            changed = true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && parameters.getMaxNumMeteringAreas() > 0) {
            parameters.setMeteringAreas(null);
            changed = true;
        }

        // setParameters runs only when at least one kind of area is supported.
        if (changed == true) {
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                logger.error("set parameters failed: " + e.toString());
            }
        }
    }

    /**
     * 聚焦拍照
     */
    public synchronized void takePicture(boolean isVerticalShot) {
        // Shoots at once when focus finished under 2 seconds ago: focused at t and pressed at
        // t+1500 ms shoots now, while at t+2500 it refocuses in AUTO mode and onAutoFocus takes
        // the shot on success.
        this.isVerticalShot = isVerticalShot;
        try {
            // lock scn for multi-times shutter
            if (takingPicture == false) {
                takingPicture = true;
                if (autoFocusSupported) {
                    if (focusState == stateFocused
                            && (System.currentTimeMillis() - lastFocusTime < focusTimeoutMillis)) {
                        doTakePicture();
                    } else if (focusState != stateFocusing) {
                        camera.cancelAutoFocus();
                        Camera.Parameters parameters = camera.getParameters();
                        setFocusModeIfSupported(parameters,
                                Camera.Parameters.FOCUS_MODE_AUTO);
                        camera.setParameters(parameters);
                        focusState = stateFocusing;
                        camera.autoFocus(this);
                        handler.sendMessageDelayed(handler.obtainMessage(
                                msgFocusEnd, false), focusRetryDelayMillis);
                    }
                } else {
                    doTakePicture();
                }
            }
        } catch (Exception e) {
            // On any error the shot is taken directly, without waiting for focus.
            takingPicture = false;
            logger.debug("take picture fail: " + e.toString());
            doTakePicture();
        }
    }

    /**
     * 聚焦成功后拍照
     */
    private synchronized void doTakePicture() {
        // captureListener must be set; onShutter is called before the capture starts.
        captureListener.onShutter();
        try {
            Camera.Parameters parameters = camera.getParameters();

            // JPEG rotation is 0 in scene mode, 90 for a vertical shot, and otherwise
            // pictureRotation from updatePictureRotation.
            if (CameraHelper.isSceneMode()) {
                parameters.setRotation(0);
            } else {
                parameters.setRotation(isVerticalShot ? 90
                        : pictureRotation);
            }

            camera.setParameters(parameters);

            if (Build.VERSION.SDK_INT >= 17) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(cameraId, info);
                try {
                    if (info.canDisableShutterSound) {
                        camera.enableShutterSound(false);
                    }
                } catch (NoSuchFieldError e) {
                    logger.error("shut down sound fail: " + e.toString());
                }
            }
            // 该机型拍照前关闭闪光灯
            if ("SM-N9002".equals(Build.MODEL)) {
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
            }

            // All preview callbacks are removed, so onPreviewFrame stops during capture.
            camera.setPreviewCallbackWithBuffer(null);
            camera.setPreviewCallback(null);
            camera.setOneShotPreviewCallback(null);
            camera.takePicture(null, null, pictureCallback);

        } catch (Exception e) {
            // A failed capture clears takingPicture so the user can press again.
            takingPicture = false;
            logger.error("take picture fail: " + e.toString());
            if (CameraHelper.isSceneMode())
                StatisticsManager.sendEventTag("CAMERA_TAKING_PICTURE_FAIL",
                        "err", e.toString());
        }
    }

    public void onResume() {
        logger.debug("camera on resume");
        // A new thread starts only after releaseCamera has cleared the old one.
        if (previewThread == null) {
            previewThread = new CameraOpenThread(this);
            previewThread.start();
        }
    }

    public void onPause() {
        logger.debug("camera on pause");
        // Flash returns to OFF so the next applyParameters applies it, and previewStarted is
        // cleared so startPreviewIfReady can run again.
        focusState = stateIdle;
        flashMode = Camera.Parameters.FLASH_MODE_OFF;
        previewStarted = false;
        releaseCamera();
    }

    /**
     * Result of camera.autoFocus; PreviewHandler also calls it with false when the 6 second
     * timeout fires.
     */
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // A result has arrived, so the pending timeout is dropped.
        if (handler != null) handler.removeMessages(msgFocusEnd);
        if (success) {
            focusState = stateFocused;
            lastFocusTime = System.currentTimeMillis();
            // A shot waiting on this focus is taken now.
            if (takingPicture) {
                doTakePicture();
            }
            focusFailCount = 0;
        } else {
            // A failed focus cancels the waiting shot and calls stateListener.onCaptured.
            if (takingPicture) {
                takingPicture = false;
                if (stateListener != null) {
                    stateListener.onCaptured();
                }
            }
            focusState = stateFailed;
            focusFailCount += 1;
            // One second later msgFocusReset moves failed back to idle, so onStill can retry.
            if (handler != null)
                handler.sendMessageDelayed(
                        handler.obtainMessage(msgFocusReset, false), 1000);
        }
        // Reports at focusPoint, which was last set by a tap or by onStill.
        if (focusListener != null) {
            focusListener.onFocusRequest(focusPoint.x, focusPoint.y, success);
        }
    }

    /**
     * Movement drops a waiting shot; otherwise it cancels focus, resets the state and failure
     * count, and calls onSwitch.
     */
    @Override
    public void onShake() {
        if (takingPicture) {
            takingPicture = false;
        } else {
            focusState = stateIdle;
            focusFailCount = 0;
            try {
                if (camera != null) {
                    camera.cancelAutoFocus();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (focusListener != null) {
                focusListener.onSwitch();
            }
        }
    }

    /**
     * Stillness starts a center focus only when no shot is waiting, autofocus works and the state
     * is idle.
     */
    @Override
    public void onStill() {
        if (takingPicture == false && autoFocusSupported) {
            // After three failed focuses, stateListener.onCaptured is called and the count
            // restarts.
            if (focusFailCount >= maxFocusRetries) {
                if (stateListener != null) {
                    stateListener.onCaptured();
                }
                focusFailCount = 0;
            }
            try {
                if (camera != null && focusState == stateIdle) {
                    logger.debug("start focus");
                    // Areas are cleared so a center focus doesn't reuse the last tap's area.
                    if (focusAreaSupported) {
                        resetFocusAreas();
                    }
                    focusState = stateFocusing;

                    focusPoint.x = getWidth() / 2;
                    focusPoint.y = getHeight() / 2;
                    camera.cancelAutoFocus();
                    camera.autoFocus(this);
                    if (handler != null)
                        handler.sendMessageDelayed(handler.obtainMessage(
                                msgFocusEnd, false), focusRetryDelayMillis);

                    if (focusListener != null) {
                        focusListener.onExposureChanged(true, getWidth() / 2,
                                getHeight() / 2);
                    }
                }
            } catch (RuntimeException e) {
                // Camera runtime errors are sent as a statistics event that carries the
                // takingPicture flag.
                StatisticsManager.sendEventTag("CMMERA_AUTO_FOCUS_ERROR",
                        "istakingpicture", takingPicture ? "1" : "0");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
