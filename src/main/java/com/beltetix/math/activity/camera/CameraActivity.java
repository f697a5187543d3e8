/*
 * Runs a full-screen camera screen that captures or imports one image, sends it to a crop screen
 * and then opens the upload screen with the result. onCreate builds the controls, a mode Gallery,
 * an orientation listener and the one-time guides, and creates the preview at once or, when opened
 * from the index flow, only once CameraGuide fires its first callback. A shot from the preview and
 * a gallery pick both end up in the same capture file, which startCrop hands to the crop screen
 * under request 1002. When the preview reports an error the user can switch to the system camera
 * (request 103); takePhotoState then changes what onResume does. Shared fields rotation,
 * lastOrientation, imageSource and isCropping link the orientation, capture and result paths.
 */
package com.beltetix.math.activity.camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.TextView;

import com.baidu.homework.base.DismissCallback;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.storage.ViewUtils;
import com.baidu.homework.common.ui.dialog.ButtonClickListener;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.camera.widget.BaseGuideView;
import com.beltetix.math.activity.camera.widget.CameraEventListener;
import com.beltetix.math.activity.camera.widget.CameraPreview;
import com.beltetix.math.activity.camera.widget.CaptureCallback;
import com.beltetix.math.activity.camera.widget.FlingGuideView;
import com.beltetix.math.activity.camera.widget.GestureCallback;
import com.beltetix.math.activity.camera.widget.ModeAdapter;
import com.beltetix.math.activity.camera.widget.OnGuideDismissListener;
import com.beltetix.math.activity.camera.widget.RotateAnimImageView;
import com.beltetix.math.activity.camera.widget.TipsGuideView;
import com.beltetix.math.activity.camera.widget.ViewRotator;
import com.beltetix.math.activity.camera.widget.ZoomListener;
import com.beltetix.math.activity.photo.PhotoCropActivity;
import com.beltetix.math.activity.upload.UploadActivity;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.utils.AppSettingsHelper;
import com.beltetix.math.utils.photo.CameraRotationHelper;
import com.beltetix.math.utils.photo.PhotoCaptureHelper;
import com.beltetix.math.utils.photo.PhotoHelper;
import com.beltetix.math.utils.photo.PhotoSource;
import com.beltetix.math.utils.photo.SystemCameraActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相机页。
 */
public class CameraActivity extends TitleActivity implements View.OnClickListener,
        CameraEventListener, GestureCallback, CaptureCallback {

    /**
     * Created lazily by ensureCameraView, so it stays null while the entry guide of the index flow
     * is still showing.
     */
    CameraPreview cameraView;
    TextView tipText;
    Gallery galleryView;
    RotateAnimImageView closeButton;
    RotateAnimImageView flashButton;
    RotateAnimImageView galleryButton;
    RotateAnimImageView takePhotoButton;
    /**
     * Forwards raw angles to onOrientationChanged; onResume and rotationObserver enable or disable
     * it, and onPause disables it.
     */
    OrientationEventListener orientationListener;
    // 1：相机拍摄，2：相册选取
    int imageSource = 1;
    /**
     * Non-null only when fromIndex is set; onResume shows it instead of resuming the preview, and
     * back presses fade it in again.
     */
    CameraGuide entryFlow;
    /**
     * Holds whichever guide overlay is on screen (fling guide, then tips guide); it is cleared to
     * null when that guide is dismissed.
     */
    BaseGuideView guideView;
    private View selectedItemView;
    /**
     * Last snapped angle (0, 90, 180 or 270), or ORIENTATION_UNKNOWN before the first reading; it
     * is the reference for the 60-degree threshold.
     */
    private int lastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Snapped angle sent to the crop screen for camera shots and to the upload screen for every
     * image.
     */
    private int rotation;
    // 0：应用内相机，1：系统相机
    private int takePhotoState;
    /**
     * True from startCrop until a result or onStop arrives; while it is set,
     * showSystemCameraDialog does nothing.
     */
    private boolean isCropping;
    /**
     * 是否已经显示过滑动操作指引
     */
    boolean flingGuideShown;
    /**
     * 监听屏幕方向自动旋转设置变化
     */
    private ContentObserver rotationObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Re-reads the auto-rotate setting on each change; while it is off the listener is
            // stopped, so the controls keep their last rotation.
            if (isAutoRotateEnabled()) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    };
    /**
     * 是否从首页流转进来的。
     */
    boolean fromIndex;

    /**
     * 流转进入相机时的Intent
     *
     * @param context 调用方的Activity

     * @return Intent对象
     */
    public static Intent createFromIndexIntent(Context context) {
        // initViews reads INPUT_FROM_INDEX to decide whether the preview waits behind CameraGuide.
        Intent intent = createClearTopIntent(context);
        intent.putExtra("INPUT_FROM_INDEX", true);
        return intent;
    }

    public static Intent createClearTopIntent(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing instance in the task to the front and
        // clears the activities above it, instead of stacking a new camera screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_portrait);
        initTitle();
        initViews();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation; startCrop does the same when it leaves for the crop screen.
        overridePendingTransition(0, 0);
    }

    private void initTitle() {
        setSwapBackEnabled(false);
        setTitleBarVisible(false);
    }

    private void initViews() {
        // Must be read first, because the guide and preview branch below depends on it.
        fromIndex = getIntent().getBooleanExtra("INPUT_FROM_INDEX", false);
        takePhotoState = 0;
        closeButton = (RotateAnimImageView) findViewById(R.id.camera_close);
        closeButton.setOnClickListener(this);
        galleryButton = (RotateAnimImageView) findViewById(R.id.camera_gallery);
        galleryButton.setOnClickListener(this);
        takePhotoButton = (RotateAnimImageView) findViewById(R.id.camera_take_photo);
        takePhotoButton.setOnClickListener(this);
        flashButton = (RotateAnimImageView) findViewById(R.id.camera_flash);
        flashButton.setOnClickListener(this);
        tipText = (TextView) findViewById(R.id.camera_tip_text);
        galleryView = (Gallery) findViewById(R.id.acp_gallery);
        galleryView.setAdapter(new ModeAdapter());
        galleryView.setSoundEffectsEnabled(false);
        galleryView.setOnItemSelectedListener(new Gallery.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                highlightSelectedItem(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Only wraps the activity method; the listener is not enabled here, because onResume
        // decides that from the auto-rotate setting.
        orientationListener = new OrientationEventListener(CameraActivity.this) {
            @Override
            public void onOrientationChanged(int orientation) {
                CameraActivity.this.onOrientationChanged(orientation);
            }
        };

        // Starts on the first mode; the listener above restyles the item when the Gallery reports
        // the selection.
        galleryView.setSelection(0);

        // Runs before the preview branch, so on first launch the fling guide overlays the screen.
        showFlingGuideIfNeeded();
        if (fromIndex) {
            // The first callback creates and resumes the preview, and the second finishes the
            // activity; until the first one fires, cameraView stays null.
            entryFlow = new CameraGuide(this, new DismissCallback() {
                @Override
                public void call() {
                    ensureCameraView();
                    if (cameraView != null) {
                        cameraView.onResume();
                    }
                }
            }, new DismissCallback() {
                @Override
                public void call() {
                    finish();
                }
            });
        } else {
            ensureCameraView();
        }

        // The tip fades in over 500 ms, starts fading out 4500 ms after posting, and is then
        // detached; updateRotation checks getParent, so a detached tip is no longer rotated.
        tipText.setAlpha(0);
        tipText.setVisibility(View.VISIBLE);
        tipText.animate().alpha(1).setDuration(500).start();
        tipText.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipText.animate().alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Clears the listener so later animations on this view's animator don't
                        // repeat the removal.
                        tipText.animate().setListener(null);
                        ViewUtils.removeFromParent((View) tipText);
                    }
                });
            }
        }, 4500);
    }

    /**
     * Safe to call repeatedly, because it only builds the preview once; the save path is the same
     * capture file that startCrop and the gallery copy use.
     */
    final void ensureCameraView() {
        if (cameraView == null) {
            cameraView = new CameraPreview(this);
            ((ViewGroup) findViewById(R.id.camera_preview)).addView(cameraView);
            cameraView.setFocusListener(this);
            cameraView.setCaptureListener(this);
            cameraView.setStateListener(this);
            cameraView.setSavePath(PhotoCaptureHelper.getCaptureFile(PhotoSource.CAMERA)
                    .getAbsolutePath());
            cameraView.setFlingListener(new ZoomListener() {
                @Override
                public void onZoom(float distanceX) {
                    // Turns a horizontal fling into a Gallery key press: a positive distanceX
                    // moves the selection left, and zero or a negative one moves it right.
                    if (distanceX > 0) {
                        galleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                    } else {
                        galleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: first remove a visible guide, then in the index flow show the
        // entry guide again, and only otherwise leave; the close button also goes through here.
        if (guideView != null && guideView.getParent() != null) {
            ViewUtils.removeFromParent(guideView);
        } else if (fromIndex) {
            entryFlow.fadeIn();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Makes the new item white, bold and 13 sp and returns the previous item to white_60, normal
     * and 12 sp; a null view leaves both unchanged.
     */
    void highlightSelectedItem(View selectedView) {
        if (selectedView != null) {
            TextView text = (TextView) selectedView.findViewById(R.id.cmi_text);
            text.setTextColor(getResources().getColor(R.color.white));
            text.setTypeface(null, Typeface.BOLD);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            if (selectedItemView != null) {
                TextView oldSelectedText = (TextView) selectedItemView.findViewById(R.id.cmi_text);
                oldSelectedText.setTextColor(getResources().getColor(R.color.white_60));
                oldSelectedText.setTypeface(null, Typeface.NORMAL);
                oldSelectedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            selectedItemView = selectedView;
        }
    }

    /**
     * The flag is written true as soon as it is read false, so the fling guide appears once per
     * stored preference; flingGuideShown itself becomes true only when the tips guide is
     * dismissed.
     */
    void showFlingGuideIfNeeded() {
        flingGuideShown = PreferenceUtils.getBoolean(CommonPreference.CAMERA_FLING_GUIDE);
        if (!flingGuideShown) {
            PreferenceUtils.putBoolean(CommonPreference.CAMERA_FLING_GUIDE, true);
            guideView = new FlingGuideView(this);
            contentContainer.addView(guideView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guideView.setListener(new OnGuideDismissListener() {
                @Override
                public void onDismiss() {
                    // On dismiss the mode selection moves one step right, guideView is cleared and
                    // the tips guide follows.
                    if (galleryView != null) {
                        galleryView.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                    }
                    guideView = null;
                    showTipsGuide();
                }
            });
        }
    }

    /**
     * Added on top of the content; dismissing it marks the guides done and applies the current
     * rotation to the controls.
     */
    void showTipsGuide() {
        guideView = new TipsGuideView(this);
        guideView.setListener(new OnGuideDismissListener() {
            @Override
            public void onDismiss() {
                flingGuideShown = true;
                updateRotation();
                guideView = null;
            }
        });
        contentContainer.addView(guideView);
    }

    private boolean hasCameraPermission() {
        // Below API 23 PermissionChecker is used, otherwise ContextCompat; the result only feeds
        // the statistics tag in onError.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PermissionChecker.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        } else {
            return android.support.v4.content.ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns false when the setting is missing or reading it throws anything, so such devices
     * behave as if auto-rotate were off.
     */
    final boolean isAutoRotateEnabled() {
        boolean rotationEnabled = false;
        try {
            rotationEnabled = Settings.System.getInt(this.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) == 1;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rotationEnabled;
    }

    /**
     * 处理设备方向变化
     */
    void onOrientationChanged(int orientation) {
        // Unknown readings (for example a device lying flat) are ignored and keep the current
        // rotation.
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        // The preview gets every known raw angle, before the threshold below filters the UI
        // update.
        if (cameraView != null) {
            cameraView.updatePictureRotation(orientation);
        }

        // 与上次方向相差不超过60度时不更新
        int diff = Math.abs(orientation - lastOrientation);
        // Wraps the difference around the circle: orientation 350 against last 0 gives 350, then
        // 10, so nothing changes.
        if (diff > 180) {
            diff = 360 - diff;
        }
        // Within 60 degrees of the last snapped angle nothing updates, except on the first reading
        // when lastOrientation is still unknown.
        if ((diff <= 60) && lastOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }

        // 就近取整到0、90、180、270度
        rotation = (((orientation + 45) / 90) * 90) % 360;
        // The rounding above maps 100 to 90, and 320 to 0 because (320 + 45) / 90 is 4 and 360 %
        // 360 is 0. With last 90, a reading of 140 (diff 50) is skipped, while 160 (diff 70) snaps
        // to 180 and updates.
        if (rotation != lastOrientation) {
            lastOrientation = rotation;
            updateRotation();
        }
    }

    final void updateRotation() {
        // The view angle comes from CameraRotationHelper for the snapped lastOrientation; the four
        // buttons animate to it, and the tip text, if still attached, is set directly.
        int rotation = CameraRotationHelper.getRotation(this, lastOrientation);

        ViewRotator.animateRotationDefault(closeButton, rotation);
        ViewRotator.animateRotationDefault(galleryButton, rotation);
        ViewRotator.animateRotationDefault(takePhotoButton, rotation);
        ViewRotator.animateRotationDefault(flashButton, rotation);
        if (tipText != null && tipText.getParent() != null) {
            tipText.setRotation(rotation);
        }
    }

    private void updateFlashState() {
        if (cameraView != null) {
            updateFlashButton(cameraView.getFlashMode());
        }
    }



    void updateFlashButton(String flashMode) {
        // The button shows as selected only when the mode is exactly "torch"; a null, empty or
        // other mode leaves it unselected.
        flashButton.setSelected(!TextUtils.isEmpty(flashMode) && String.format("torch").equals(flashMode));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera_close:
                onBackPressed();
                break;
            case R.id.camera_gallery:
                // Request 101 leads to the copy-then-crop branch in onActivityResult.
                PhotoHelper.pickImageFromGallery(this, 101);
                StatisticsManager.reportState("CAMERA_GALLERY_CLICK");
                break;
            case R.id.camera_flash:
                if (cameraView != null) {
                    cameraView.toggleFlash();
                    updateFlashButton(cameraView.getFlashMode());
                }
                break;
            case R.id.camera_take_photo:
                takePhoto();
                // The statistics tag ends with the item id of the currently selected mode.
                StatisticsManager.reportState("CAMERA_TAKE_PHOTO_CLICK_" + String.valueOf((int) galleryView.getAdapter().getItemId(galleryView.getSelectedItemPosition())));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After openSystemCamera, resuming skips the observer and the preview, and shows either a
        // storage toast or the system camera offer again.
        if (takePhotoState == 1) {
            if (!FileUtils.isExternalStorageMounted()) {
                CommonDialogHelper.showToast(this, "手机SD卡故障，暂时无法使用拍照功能", false);
            } else {
                showSystemCameraDialog();
            }
        } else {
            getApplicationContext().getContentResolver().registerContentObserver(
                    Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),
                    true, rotationObserver);

            // 根据系统的自动旋转屏幕设置进行通知
            if (isAutoRotateEnabled()) {
                // 系统自动旋转开关
                orientationListener.onOrientationChanged(0);
                // Before enabling, the listener is fed 0, so the controls start from portrait
                // until real readings arrive.
                orientationListener.enable();
            } else {
                // With auto-rotate off, portrait is forced through the same snapping path and live
                // readings stay off.
                onOrientationChanged(0);
                orientationListener.disable();
            }

            // In the index flow the preview is resumed only by the guide's callback; otherwise it
            // resumes here.
            if (entryFlow != null) {
                entryFlow.show();
            } else if (cameraView != null) {
                cameraView.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (cameraView != null) {
            // Pauses the preview and syncs the flash button, then undoes the observer and listener
            // that onResume set up.
            cameraView.onPause();
        }
        updateFlashState();
        getApplicationContext().getContentResolver().unregisterContentObserver(rotationObserver);
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    /**
     * 权限弹窗
     */
    private void showCameraPermissionDialog() {
        // onPositiveClick moves on to the system camera offer, and onNegativeClick opens the app
        // settings through AppSettingsHelper.
        getLoadingDialog().showConfirmDialog(CameraActivity.this, null,
                getString(R.string.math_common_cancel),
                getString(R.string.camera_permission_dialog_setting),
                new ButtonClickListener() {
                    @Override
                    public void onPositiveClick() {
                        showSystemCameraDialog();
                    }

                    @Override
                    public void onNegativeClick() {
                        AppSettingsHelper.openSettings(CameraActivity.this);
                    }
                }, getString(R.string.camera_permission_error_tips), false, false, null);
    }

    @Override
    public void onFocusRequest(float x, float y, boolean byTouch) {
    }

    @Override
    public void onExposureChanged(boolean isBright, float x, float y) {
    }

    @Override
    public void onSwitch() {
    }

    @Override
    public void onShutter() {
    }

    @Override
    public void onCancelCapture() {
        // Marks the image as a camera shot, so startCrop passes the current rotation and then
        // crops the capture file.
        imageSource = 1;
        startCrop();
    }

    @Override
    public void onRetake() {
        // Shows the storage error toast; takePhoto also calls this when the capture folder can't
        // be used.
        CommonDialogHelper.showToast(getString(R.string.camera_sdcard_error_tips));
    }

    @Override
    public void onFlashChanged(boolean on) {
    }

    @Override
    public void onError(String msg) {
        // Each failure is reported with the current permission state; the first one shows the
        // permission dialog and stores a flag, and later ones go straight to the system camera
        // offer.
        StatisticsManager.reportStateTags("CAMERA_OPEN_FAIL", "msg", msg, "hasPermission", String.valueOf(hasCameraPermission()));
        if (PreferenceUtils.getBoolean(CommonPreference.KEY_CAMERA_PERMISSION_DIALOG_SHOWED)) {
            // 有弹窗提示用户允许相机使用权限
            showSystemCameraDialog();
        } else {
            PreferenceUtils.putBoolean(CommonPreference.KEY_CAMERA_PERMISSION_DIALOG_SHOWED, true);
            showCameraPermissionDialog();
        }
    }

    final void showSystemCameraDialog() {
        // 如果正在处理拍摄或者选择图片，不弹
        if (!isCropping) {
            // onNegativeClick launches the system camera, and onPositiveClick only closes the
            // dialog.
            getLoadingDialog().showConfirmDialog(CameraActivity.this, "", "否", "是",
                    new ButtonClickListener() {
                        @Override
                        public void onPositiveClick() {
                        }

                        @Override
                        public void onNegativeClick() {
                            openSystemCamera();
                        }
                    }, "相机打开失败，是否启用\n系统相机？");
        }
    }

    final void openSystemCamera() {
        // Disables the shutter and launches with request 103; onWait enables the shutter again.
        takePhotoState = 1;
        findViewById(R.id.camera_take_photo).setEnabled(false);
        startActivityForResult(SystemCameraActivity.createIntent(CameraActivity.this, PhotoSource.CAMERA),
                103);
    }

    @Override
    public void onWait() {
        // Sets the shutter, flash button and autofocus warning from the preview state each time
        // the preview reports it is waiting.
        findViewById(R.id.camera_take_photo).setEnabled(true);
        String flashMode = cameraView.getFlashMode();
        if (flashMode != null) {
            updateFlashButton(flashMode);
        }
        if (!cameraView.isAutoFocusSupported()) {
            CommonDialogHelper.showToast(getString(R.string.camera_not_support_focus_tips));
        }
    }

    @Override
    public void onCaptured() {
        CommonDialogHelper.showToast(getString(R.string.camera_focus_error_tips));
    }

    /**
     * 拍摄
     */
    void takePhoto() {
        // The picture is written to the capture file set in ensureCameraView, so the storage must
        // be mounted and the capture folder writable.
        if (FileUtils.isExternalStorageMounted()
                && PhotoCaptureHelper.getCaptureFile(PhotoSource.CAMERA).getParentFile().canWrite()) {
            if (cameraView != null) {
                cameraView.takePicture(true);
            }
        } else {
            onRetake();
        }
    }

    /**
     * 裁剪图片
     */
    private void startCrop() {
        // Set before launching so no system camera dialog appears while the crop screen is
        // opening; rotation is passed only for camera shots (imageSource 1), and 0 for gallery
        // images.
        isCropping = true;
        startActivityForResult(PhotoCropActivity.createCropIntent(this,
                PhotoCaptureHelper.getCaptureFile(PhotoSource.CAMERA)
                        .getAbsolutePath(), 1280, imageSource == 1 ? rotation : 0),
                1002);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the flag once another screen fully covers this one, so the system camera offer
        // can appear again on return.
        isCropping = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result ends the cropping state before the request code is examined.
        isCropping = false;
        switch (requestCode) {
            case 101:
                // A gallery pick is copied from its content URI into the capture file, so the crop
                // screen reads from the same path as for camera shots.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    File file = PhotoCaptureHelper.getCaptureFile(PhotoSource.CAMERA);
                    InputStream inputStream = null;
                    OutputStream outputStream = null;
                    boolean copied = false;
                    try {
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        inputStream = getContentResolver().openInputStream(data.getData());
                        outputStream = new FileOutputStream(file);
                        FileUtils.copyStream(inputStream, outputStream);
                        copied = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (inputStream != null) {
                                inputStream.close();
                            }

                            if (outputStream != null) {
                                outputStream.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // This is set before startCrop so that the crop gets rotation 0. A failed copy
                    // is only logged, and cropping does not start.
                    if (copied) {
                        imageSource = 2;
                        startCrop();
                    }
                }
                break;
            case 103:
                // A system camera result crops the capture file with the current imageSource;
                // cancelling it closes this screen.
                if (resultCode == RESULT_OK) {
                    startCrop();
                } else {
                    finish();
                }
                break;
            case 1002:
                if (resultCode == RESULT_OK) {
                    // Set again so no system camera dialog appears while the upload screen opens;
                    // onStop clears it afterwards.
                    isCropping = true;
                    if (data != null) {
                        byte[] imageData = data.getByteArrayExtra("RESULT_DATA_IMAGE_DATA");
                        int selected = (int) galleryView.getAdapter().getItemId(galleryView.getSelectedItemPosition());
                        // The upload screen gets the cropped bytes from the crop result, the image
                        // source, the snapped rotation and the selected mode's item id; without
                        // data nothing is started.
                        Intent intent = UploadActivity.createIntent(CameraActivity.this, imageData, imageSource, rotation, selected);
                        startActivity(intent);
                    }
                }
                break;
            default:
                break;
        }
    }
}
