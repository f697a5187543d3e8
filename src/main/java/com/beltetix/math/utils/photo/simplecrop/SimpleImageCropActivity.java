/*
 * Full-screen crop screen: it reads the input path and target width from the Intent, places a
 * square crop area at the screen center, corrects the photo's orientation, and starts
 * LoadImageTask with the path and the screen's pixel count. showCroppedImage hands the bitmap to
 * the CropImageView, and the OK button starts SaveCropTask only after the view's setup has run.
 * calculateSampleSize and decodeRegionWithRetry compute sample sizes for decoding large images.
 */
package com.beltetix.math.utils.photo.simplecrop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.storage.ScreenUtil;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.base.CommonPreference;
import com.beltetix.math.utils.photo.PhotoOrientationUtil;

public class SimpleImageCropActivity extends Activity {

	final private int maxSampleLevel = 8;

	CropImageView cropView;
	RectF cropRectF;
	View loadingView;
	Rect initialRect;
	boolean imageReady = false;
	Bitmap bitmap;
	CommonDialogHelper loadingDialog = new CommonDialogHelper();
	String inputFilePath;
	int imageWidth;
	byte[] imageBytes;

	/**
	 * The outputFilePath argument is stored under INPUT_FILE_PATH, the file this screen loads.
	 */
	public static Intent createCropIntent(Activity act, String outputFilePath, int get_image_width) {
		Intent intent = new Intent(act, SimpleImageCropActivity.class);
		intent.putExtra(INPUT_FILE_PATH, outputFilePath);
		intent.putExtra(INPUT_GET_IMAGE_WIDTH, get_image_width);
		return intent;
	}
	public static final String INPUT_FILE_PATH = "INPUT_FILE_PATH";
	public static final String INPUT_GET_IMAGE_WIDTH = "INPUT_GET_IMAGE_WIDTH";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageReady = false;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_image_crop);
		cropView = (CropImageView) findViewById(R.id.crop_image);
		cropView.setCircleMode(false);
		loadingView = findViewById(R.id.crop_image_loading);
		loadingView.setVisibility(View.VISIBLE);
		findViewById(R.id.crop_image_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Ignored until runAfterPreDraw has finished, so saving cannot start before the
				// view's matrix exists.
				if (imageReady) {
					loadingView.setVisibility(View.VISIBLE);
					new SaveCropTask(SimpleImageCropActivity.this).execute();
				}
			}
		});
		findViewById(R.id.crop_image_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		Intent in = getIntent();
		if (null != in) {
			inputFilePath = in.getStringExtra(INPUT_FILE_PATH);
			// Falls back to the stored photo width preference when the Intent carries no width.
			imageWidth = in.getIntExtra(INPUT_GET_IMAGE_WIDTH, PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH));
		}
		Point screenSize = ScreenUtil.getScreenSize(this);
		float viewY = screenSize.y;
		float viewX = screenSize.x;
		int side = DisplayUtils.dp2px(120.0F);
		// Square centered on the screen with a half-side of 120dp; at density 3 on a 1080×1920
		// screen that is (180, 600, 900, 1320).
		initialRect = new Rect((int) (viewX / 2 - side), (int) (viewY / 2 - side), (int) (viewX / 2 + side), (int) (viewY / 2 + side));
		cropView.setCropRect(initialRect);
		try {
			// A failure is only logged, and loading continues with the file as it is.
			PhotoOrientationUtil.correctOrientation(this, inputFilePath);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Point size = ScreenUtil.getScreenSize(this);
		int width = size.x;
		int height = size.y;

		new LoadImageTask(this).execute(inputFilePath, String.valueOf(width * height));
	}

	void showCroppedImage() {
		// Skipped once the activity is finishing, since its views will not be shown.
		if (!isFinishing()) {
			loadingView.setVisibility(View.GONE);
			cropView.setImageBitmap(bitmap);
			cropView.runAfterPreDraw(new Runnable() {
				@Override
				public void run() {
					imageReady = true;
				}
			});
		}
	}

	void showLoadError() {
		if (!isFinishing()) {
			new CommonDialogHelper().showToast(this, "读取图片失败，请更换其他图片", false);
			finish();
		}
	}

	/**
	 * Doubles the sample size, halving both sides each time, until the pixel count is at most
	 * 1,000,000. Example: 4000×3000 (12M) becomes 2000×1500 (3M), then 1000×750 (750k), giving 4.
	 */
	int calculateSampleSize(String imgPath) {
		int sampleSize = 1;
		Point size = BitmapUtil.getImageSize(imgPath);
		int width = size.x;
		int height = size.y;
		while (width * height > 1000000) {
			sampleSize *= 2;
			width /= 2;
			height /= 2;
		}
		return sampleSize;
	}

	/**
	 * Decodes region, doubling opts.inSampleSize after each OutOfMemoryError; with retry 3 and
	 * sample size 1 it tries 1, 2 and 4, then throws. Below API 10 it returns null without
	 * decoding.
	 */
	@TargetApi(10)
	Bitmap decodeRegionWithRetry(Bitmap dest, BitmapRegionDecoder decoder, Rect region, BitmapFactory.Options opts, int retry) throws Exception {
		if (Build.VERSION.SDK_INT >= 10) {
			while (retry > 0) {
				try {
					return decoder.decodeRegion(region, opts);
				} catch (OutOfMemoryError e) {
					opts.inSampleSize *= 2;
					retry = retry - 1;
					return decodeRegionWithRetry(dest, decoder, region, opts, retry);
				}
			}
			throw new Exception();
		} else {
			return null;
		}
	}
}
