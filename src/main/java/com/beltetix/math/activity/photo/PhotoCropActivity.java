/*
 * Shows a captured photo so the user can pan and zoom it under a crop frame, then crops it in the
 * background. The launching intent supplies the path, width and camera degree, and onCreate reads
 * them before wiring the views. Each pan or zoom of the TouchImageView is passed on to the crop
 * view's listener so the frame follows the picture. Loading runs in PhotoCropLoadTask and
 * showBitmap expects bitmap to be set, while the OK button starts CropTask under the cropping
 * flag. The helpers compute sample sizes and retry bitmap work after out-of-memory errors.
 */
package com.beltetix.math.activity.photo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.ScreenUtil;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.photo.widget.OnCropChangeListener;
import com.beltetix.math.activity.photo.widget.OnCropListener;
import com.beltetix.math.activity.photo.widget.OnMatrixChangeListener;
import com.beltetix.math.activity.photo.widget.PhotoCropView;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.utils.photo.CameraRotationHelper;
import com.beltetix.math.utils.photo.PhotoOrientationUtil;

import java.io.File;

/**
 * 照片裁剪
 */
public class PhotoCropActivity extends TitleActivity implements View.OnClickListener, OnCropListener {

    PhotoCropView cropView;
    TouchImageView touchImageView;

    // 需要显示的图片
    Bitmap bitmap;

    // 图片路径
    String imagePath;

    // 照片宽度
    int imageWidth;

    // 拍照的角度
    int rotationDegree;

    byte[] imageBytes;

    int bitmapRotation = 0;

    int compressQuality = 70;

    /**
     * Lets showBitmap do its work only once, whether it is reached from setupViews or later.
     */
    boolean bitmapShown = false;

    /**
     * Raised while a crop is underway so repeated taps on OK start no second CropTask.
     */
    boolean cropping = false;

    /**
     * Extra keys shared by createCropIntent and onCreate; both sides must use the same strings.
     */
    final static String INPUT_GET_IMAGE_PATH = "INPUT_GET_IMAGE_PATH";
    final static String INPUT_GET_IMAGE_WIDTH = "INPUT_GET_IMAGE_WIDTH";
    final static String INPUT_GET_DEGREE = "INPUT_GET_DEGREE";


    /**
     * Builds the launching intent; onCreate reads width and degree back with defaults of 1280 and
     * -1 when they are absent.
     */
    public static Intent createCropIntent(Context context, String imagePath,
                                          int realImageWidth, int degree) {
        Intent intent = new Intent(context, PhotoCropActivity.class);
        intent.putExtra(INPUT_GET_IMAGE_PATH, imagePath);
        intent.putExtra(INPUT_GET_IMAGE_WIDTH, realImageWidth);
        intent.putExtra(INPUT_GET_DEGREE, degree);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra(INPUT_GET_IMAGE_PATH);
            imageWidth = intent.getIntExtra(INPUT_GET_IMAGE_WIDTH, 1280);
            // A value of -1 means no camera degree, and setupViews checks for it before rotating
            // the buttons.
            rotationDegree = intent.getIntExtra(INPUT_GET_DEGREE, -1);

            // Views are inflated only when there is an intent; without one the activity finishes
            // and setupViews never runs.
            setContentView(R.layout.activity_photo_crop_portrait);
            setSwapBackEnabled(false);
            setTitleBarVisible(false);
            setupViews();
        } else {
            finish();
        }
    }

    private void setupViews() {
        cropView = (PhotoCropView) findViewById(R.id.photo_crop_view);
        cropView.setCallback(this);
        // The crop frame stays hidden until showBitmap has given it the bounds of the displayed
        // image.
        cropView.setVisibility(View.INVISIBLE);

        touchImageView = (TouchImageView) findViewById(R.id.photo_crop_touch_image);
        touchImageView.setDoubleTapBlocked(false);
        // The image view takes the crop view's largest rectangle as its base, so fitting the
        // bitmap uses the same area the frame can cover.
        touchImageView.setBaseRect(cropView.getMaxRect());
        View retakeButton = findViewById(R.id.photo_crop_retake);
        retakeButton.setOnClickListener(this);
        View okButton = findViewById(R.id.photo_crop_ok);
        okButton.setOnClickListener(this);

        // Rotates both buttons by the angle CameraRotationHelper derives from the camera degree;
        // this is skipped when no degree was passed.
        if (rotationDegree != -1) {
            int rotate = CameraRotationHelper.getRotation(this, rotationDegree);
            retakeButton.setRotation(rotate);
            okButton.setRotation(rotate);
        }

        // The null checks cover a crop view or listener that is not yet set when the image matrix
        // changes.
        touchImageView.setMatrixListener(new OnMatrixChangeListener() {
            @Override
            public void onMatrixChanged(RectF rect) {
                if (cropView != null) {
                    OnCropChangeListener listener = cropView.getCropListener();
                    if (listener != null) {
                        listener.onCropChanged(rect);
                    }
                }
            }

            @Override
            public void onZoomChanged(boolean userInteract, RectF rect) {
                if (cropView != null) {
                    OnCropChangeListener listener = cropView.getCropListener();
                    if (listener != null) {
                        listener.onCropZoomChanged(userInteract, rect);
                    }
                }
            }
        });

        // loadImage starts an asynchronous load, so bitmap is shown here only if it is already set
        // when the call returns; otherwise showBitmap must be called once it is.
        loadImage();

        if (bitmap != null) {
            showBitmap();
        }
    }

    @Override
    public void onLeftButtonClicked(View view) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The flag is raised before the file check and lowered again if the file is missing,
            // so the button stays usable.
            case R.id.photo_crop_ok:
                if (!cropping) {
                    cropping = true;
                    if (imagePath != null && new File(imagePath).exists()) {
                        startCrop();
                    } else {
                        cropping = false;
                    }
                }
                break;
            case R.id.photo_crop_retake:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCropStart() {
    }

    @Override
    public void onCropRectChanged(RectF rect) {

    }

    @Override
    public void onCropReset() {

    }

    private void loadImage() {
        try {
            // A failed orientation correction is only logged, and loading goes on with the file as
            // it is.
            PhotoOrientationUtil.correctOrientation(this, imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 按屏幕像素数限制解码尺寸
        Point size = ScreenUtil.getScreenSize(this);
        // The pixel budget is the screen area, e.g. 1080 by 1920 gives 2073600, and it is passed
        // to the load task as a string along with the path.
        int maxPixels = size.x * size.y;
        new PhotoCropLoadTask(this).execute(imagePath, String.valueOf(maxPixels));
    }

    void showBitmap() {
        if (!bitmapShown) {
            bitmapShown = true;
            // fitBitmap must run before getDisplayRect so that the crop bounds match the image as
            // fitted.
            touchImageView.fitBitmap(bitmap);
            cropView.setVisibility(View.VISIBLE);
            cropView.setImageBounds(touchImageView.getDisplayRect());
        }
    }

    private void startCrop() {
        new CropTask(this).execute();
    }

    /**
     * Doubles the sample size and halves each side until the pixel count is at most one million.
     * For example, 4000x3000 has 12,000,000 pixels, 2000x1500 has 3,000,000, and 1000x750 has
     * 750,000, so the result is 4. Odd sides round down.
     */
    int calculateSampleSize(String filePath) {
        Point imageSize = BitmapUtil.getImageSize(filePath);
        int originPixelCount = imageSize.x * imageSize.y;
        int maxPixels = 1000 * 1000;
        int sampleSize = 1;
        while (originPixelCount > maxPixels) {
            sampleSize *= 2;
            imageSize.x /= 2;
            imageSize.y /= 2;
            originPixelCount = imageSize.x * imageSize.y;
        }

        return sampleSize;
    }

    /**
     * From API 10 on, each OutOfMemoryError doubles inSampleSize and retries with one fewer
     * attempt, so every retry decodes about a quarter of the pixels. An Exception is thrown when
     * retries reaches zero, and below API 10 the method returns null.
     */
    @TargetApi(10)
    Bitmap decodeRegionWithRetry(Bitmap bitmap, BitmapRegionDecoder decoder, Rect rect,
                                 BitmapFactory.Options option, int retries) throws Exception {
        if (Build.VERSION.SDK_INT >= 10) {
            while (retries > 0) {
                try {
                    return decoder.decodeRegion(rect, option);
                } catch (OutOfMemoryError e) {
                    option.inSampleSize *= 2;
                    retries--;
                    return decodeRegionWithRetry(bitmap, decoder, rect, option, retries);
                }
            }
            throw new Exception();
        }
        return null;
    }

    /**
     * Copies the whole bitmap through the matrix. After an OutOfMemoryError the matrix is scaled
     * by half on both axes before the next attempt, and an Exception is thrown once retries is
     * used up, at once if it starts at zero or less.
     */
    Bitmap createBitmapWithRetry(Bitmap bitmap, Matrix matrix, int retries) throws Exception {
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        while (retries > 0) {
            try {
                return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);
            } catch (OutOfMemoryError e) {
                matrix.postScale(0.5f, 0.5f);
                retries--;
                createBitmapWithRetry(bitmap, matrix, retries);
            }
        }
        throw new Exception();
    }
}
