/*
 * Downloads the image named by the URL extra, then decodes the file with a pixel limit equal to
 * the screen's and fits it into a TouchImageView, which handles zoom and pan. Both the success and
 * the error callback end in showImage, so the loading view is hidden either way unless the
 * activity is finishing; a failed download or decode shows a toast instead.
 */
package com.beltetix.math.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.photo.widget.OnSingleTapListener;
import com.beltetix.math.activity.photo.widget.TouchImageView;

import java.io.File;

/**
 * Shows a picture of a web page full screen, to be zoomed and panned. A tap closes it.
 */
public class PhotoShowActivity extends TitleActivity implements OnSingleTapListener {

    static final String INPUT_IMAGE_URL = "INPUT_IMAGE_URL";

    TouchImageView imageView;
    View loadingView;

    public static Intent createShowIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, PhotoShowActivity.class);
        intent.putExtra(INPUT_IMAGE_URL, imageUrl);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_show);
        setSwapBackEnabled(false);
        setTitleBarVisible(false);
        imageView = (TouchImageView) findViewById(R.id.photo_show_image);
        // Registering this activity routes confirmed single taps to onSingleTap.
        imageView.setTapListener(this);
        loadingView = findViewById(R.id.photo_show_loading);
        String url = getIntent().getStringExtra(INPUT_IMAGE_URL);
        // A missing extra is passed on as an empty string rather than null.
        Net.download(this, url == null ? "" : url, new ResponseListener<File>() {
            @Override
            public void onResponse(File file) {
                showImage(file);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(NetException e) {
                showImage(null);
            }
        });
    }

    void showImage(File file) {
        // The download can complete after a tap has already closed the screen; the views are then
        // left alone.
        if (isFinishing()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        Bitmap bitmap = null;
        if (file != null) {
            try {
                // On a 1080x1920 screen the limit is 2,073,600 pixels; a decode error leaves the
                // bitmap null.
                bitmap = BitmapUtil.decodeWithPixelLimit(file, DisplayUtils.getScreenWidth() * DisplayUtils.getScreenHeight());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (bitmap != null) {
            imageView.fitBitmap(bitmap);
        } else {
            CommonDialogHelper.showToast(this, getString(R.string.photo_show_load_error), false);
        }
    }

    @Override
    public void onSingleTap(MotionEvent event) {
        // Reached only through TouchImageView's confirmed single tap, which is not part of a
        // double tap.
        finish();
    }
}
