/*
 * Shows an image while it is uploaded for recognition, then opens a result screen or shows an
 * error. A caller builds the launch Intent with createIntent, and onCreate copies its extras into
 * fields. initViews lays out the image and scan animation on the first pre-draw pass and starts
 * the upload at once, keeping the pending request. Each success callback stops the scan and opens
 * its result activity; failures go through onUploadError to either an overlay page or a timed text
 * tip. The cancel button and onDestroy both cancel the shared request, and onDestroy also removes
 * the tip timer.
 */
package com.beltetix.math.activity.upload;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.storage.ViewUtils;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.camera.widget.ViewRotator;
import com.beltetix.math.activity.photo.widget.TouchImageView;
import com.beltetix.math.activity.search.SearchPicActivity;
import com.beltetix.math.activity.search.typed.SearchResult;
import com.beltetix.math.activity.search.typed.TypeResultActivity;
import com.beltetix.math.activity.upload.widget.ScanLayout;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.OcrOralCalcEvaluate;
import com.beltetix.math.common.net.model.v1.OcrPicSearch;
import com.beltetix.math.utils.photo.CameraRotationHelper;
import com.beltetix.math.utils.photo.PhotoCaptureHelper;
import com.beltetix.math.utils.photo.PhotoSource;

/**
 * 指定图像数据进行上传
 */
public class UploadActivity extends TitleActivity implements View.OnClickListener {

    /**
     * Extra keys shared by createIntent and onCreate; if the two disagree, the values read back as
     * the getIntExtra defaults or a null byte array.
     */
    private static final String INPUT_IMG_DATA = "INPUT_IMG_DATA";  // 图片字节数据
    private static final String INPUT_IMG_FROM = "INPUT_IMG_FROM";  // 图片来源
    private static final String INPUT_MODE     = "INPUT_MODE";      // 上传方式，拍题或识图
    private static final String INPUT_IMG_DEGREE = "INPUT_IMG_DEGREE"; // 图片旋转角度

    TextView errorTipsView; // 错误提示view
    TouchImageView imageView; // 正在上传的图片
    ScanLayout scanLayout; // 扫描布局
    View cancelButton; // 取消按钮
    byte[] imageData; // 图像数据
    int imageFrom; // 图像来源
    int imageDegree; //图片旋转角度
    int mode; // 上传模式，拍题或识图
    /**
     * Pending upload set by sendSearchRequest; the cancel button and onDestroy cancel it.
     */
    Request<?> request;

    /**
     * 创建使用当前Activity的Intent
     *
     * @param ctx         调用当前Activity的Context
     * @param imageData   图像数据
     * @param from        图片来源，如相册，相机
     * @param imageDegree 图片扭转角度
     * @param mode        上传模式，拍题或识图
     * @return Intent实例
     */
    public static Intent createIntent(Context ctx, byte[] imageData, int from, int imageDegree, int mode) {
        Intent intent = new Intent(ctx, UploadActivity.class);
        intent.putExtra(INPUT_IMG_DATA, imageData);
        intent.putExtra(INPUT_IMG_FROM, from);
        intent.putExtra(INPUT_IMG_DEGREE,imageDegree);
        intent.putExtra(INPUT_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (null != intent) {
            imageData = intent.getByteArrayExtra(INPUT_IMG_DATA);
            // Missing extras fall back to source 1, degree 0 and mode 0; mode 0 takes the
            // oral-calculation branch in sendSearchRequest.
            imageFrom = intent.getIntExtra(INPUT_IMG_FROM, 1);
            imageDegree = intent.getIntExtra(INPUT_IMG_DEGREE,0);
            mode = intent.getIntExtra(INPUT_MODE, 0);

            // Layout and views are set up only when an Intent exists; otherwise the activity
            // finishes without content.
            setContentView(R.layout.activity_upload_portrait);
            setSwapBackEnabled(false);
            setTitleBarVisible(false);
            initViews();
        } else {
            finish();
        }
    }

    private void initViews() {
        errorTipsView = (TextView) findViewById(R.id.upload_error_tips);
        imageView = (TouchImageView) findViewById(R.id.upload_image);
        scanLayout = (ScanLayout) findViewById(R.id.upload_scan_layout);

        imageView.setDoubleTapBlocked(true);
        imageView.setTouchLocked(true);
        imageView.setEnabled(false);

        // 待View渲染时，再进行初始化

        final int rotation = CameraRotationHelper.getRotation(this,imageDegree);
        // Measured sizes are only known once layout has run, so sizing waits for the first
        // pre-draw pass; the listener removes itself so the setup runs once.
        imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int width = imageView.getMeasuredWidth();
                int height = imageView.getMeasuredHeight();
                RectF rf = new RectF();
                rf.left = 0;
                rf.top = 0;
                rf.right = width;
                rf.bottom = height;
                imageView.setBaseRect(rf);
                // Passes the image view's size, so the tip is laid out against the area the photo
                // fills.
                layoutErrorTips((int) rf.right, (int) rf.bottom, rotation);

                // 设置Bitmap
                try {
                    int maxWidth = DisplayUtils.getMaxDimension();
                    // Width is capped at the largest display dimension and height is left
                    // unbounded, which limits the decoded bitmap's memory.
                    Bitmap bitmap = BitmapUtil.decodeByteArrayScaled(imageData, maxWidth, Integer.MAX_VALUE);
                    if (null != bitmap && !bitmap.isRecycled()) {
                        imageView.fillBitmap(bitmap);
                    }
                    if (rotation != 0) {
                        imageView.rotateImage(rotation);
                    }

                    int rl, pt;

                    // Insets the scan area to a centered square; e.g. width 1080 and height 1920
                    // give pt = 420 and rl = 0, a 1080-sized square 420 px from the top.
                    if (height >= width) {
                        pt = (height - width) / 2;
                        rl = 0;
                    } else {
                        rl = (width - height) / 2;
                        pt = 0;
                    }

                    scanLayout.applyTransform(rotation, pt, rl);
                    scanLayout.startScan();

                } catch (OutOfMemoryError e) {
                }

                // Returning false skips this one frame, which is drawn again after the bitmap and
                // rotation have been applied.
                return false;
            }
        });

        cancelButton = findViewById(R.id.upload_cancel);
        // 取消按钮图标与拍照界面方向保持一致
        if (rotation != 0){
            // Rotation is applied only when non-zero, so the icon matches the camera screen's
            // orientation.
            cancelButton.setRotation(rotation);
        }
        cancelButton.setOnClickListener(this);

        // The upload starts right away and does not wait for the pre-draw image setup.
        sendSearchRequest();
    }

    /**
     * 设置错误提示的宽度与左右内边距，并按旋转角度摆放
     *
     * @param width    居中宽度
     * @param height   高度
     * @param rotation 旋转角度
     */
    void layoutErrorTips(int width, int height, int rotation) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) errorTipsView
                .getLayoutParams();
        // The tip is made as wide as the area is tall so that, once turned, it can span the long
        // side.
        lp.width = height;
        errorTipsView.setLayoutParams(lp);
        // Equal side padding keeps the visible text as wide as the area; e.g. width 1080 and
        // height 1920 give a 1920 view with 420 padding per side, leaving 1080 for text.
        int leftPadding = (height - width) / 2;
        errorTipsView.setPadding(leftPadding, errorTipsView.getPaddingTop(),
                leftPadding, errorTipsView.getPaddingBottom());
        ViewRotator.placeRotatedView(errorTipsView, rotation, 0, true, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.upload_cancel:
                // Cancels before finishing so the pending upload's listeners are not left to act
                // on a closing screen.
                if (null != request) {
                    request.cancel();
                }
                finish();
                break;
            default:
                break;
        }
    }

    private void onUploadError(NetException e) {
        if (scanLayout != null) {
            scanLayout.stopScan();
        }
        ErrorCode error = e.getErrorCode();
        if (null != error) {
            int code = error.getCode();
            // These two codes show the overlay page: 82001 as type 0 (default tip) and 82003 as
            // type 1 (empty-result tip). Any other code, or a null error code, falls through to
            // the text tip.
            if (code == 82001 || code == 82003) {
                showErrorPage(code == 82001 ? 0 : 1);
                return;
            }
        }
        // Uses the server message when present; otherwise it uses the local fallback string.
        String msg = null != error && !TextUtils.isEmpty(error.getMessage()) ?
                error.getMessage() : getString(R.string.math_upload_error_tips);
        showErrorTips(msg);
    }

    /**
     * 发送上传请求
     */
    void sendSearchRequest() {

        // Reports a key that includes the mode, e.g. SEARCH_REQUEST_1 for picture search.
        StatisticsManager.reportState("SEARCH_REQUEST_" + mode);

        // Only mode 1 sends a picture search; every other value sends an oral-calculation
        // evaluation.
        if (mode == 1) {
            request = Net.upload(
                    this,
                    OcrPicSearch.Input.buildInput(imageFrom),
                    "image",
                    imageData,
                    new ResponseListener<OcrPicSearch>() {
                        @Override
                        public void onResponse(OcrPicSearch data) {
                            onPicSearchResponse(data);
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(final NetException error) {onUploadError(error);
                        }
                    });
        } else {
            request = Net.upload(
                    this,
                    OcrOralCalcEvaluate.Input.buildInput(imageFrom),
                    "image",
                    imageData,
                    new ResponseListener<OcrOralCalcEvaluate>() {
                        @Override
                        public void onResponse(OcrOralCalcEvaluate data) {
                            onOralCalcResponse(data);
                        }
                    },
                    new ErrorListener() {
                        @Override
                        public void onErrorResponse(final NetException error) {onUploadError(error);
                        }
                    });
        }
    }

    /**
     * 搜图结果
     */
    void onPicSearchResponse(OcrPicSearch data) {
        if (scanLayout != null) {
            scanLayout.stopScan();
        }
        // Answers and image info must both be present; otherwise the empty-result page (type 1) is
        // shown. finish() follows startActivity so Back does not return to this screen.
        if (null != data && null != data.answers && null != data.imageInfo) {
            startActivity(TypeResultActivity.createIntent(
                    this,
                    SearchResult.create(data.answers.htmls, data.sid, data.imageInfo.url, data.imageInfo.width, data.imageInfo.height, data.answers.count, data.answers.tids, ""),
                    true
            ));
            finish();
        } else {
            showErrorPage(1);
        }
    }

    /**
     * 口算结果
     */
    void onOralCalcResponse(OcrOralCalcEvaluate data) {
        if (scanLayout != null) {
            scanLayout.stopScan();
        }
        // A non-empty list of expression areas is required; otherwise the type 0 page is shown.
        // The result screen gets the camera capture file path and a rotation of 0 when the degree
        // is 0.
        if (null != data && null != data.expAreas && !data.expAreas.isEmpty()) {
            startActivity(SearchPicActivity.createIntent(
                    this,
                    PhotoCaptureHelper.getCaptureFile(PhotoSource.CAMERA).getAbsolutePath(),
                    data,
                    imageDegree == 0 ? 0 : CameraRotationHelper.getRotation(this,imageDegree)));
            finish();
        } else {
            showErrorPage(0);
        }
    }

    /**
     * Lays a full-size overlay over the root and hides the upload text. The overlay's demo text
     * and close icon both finish the activity, and the demo text also opens the help page.
     */
    void showErrorPage(int type) {
        findViewById(R.id.upload_text_tips).setVisibility(View.INVISIBLE);
        final RelativeLayout rootView = (RelativeLayout) findViewById(R.id.aup_root);
        final View view = View.inflate(this, R.layout.error_not_oralcalc, null);
        rootView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.eno_demo_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
                StatisticsManager.reportState("NOT_ORAL_CALC_DEMO_BN_CLICK");
                startActivity(WebActivity.createUsingHelpIntent(UploadActivity.this));
            }
        });
        view.findViewById(R.id.eno_close_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        // Type 1 replaces the layout's default tip text; type 0 keeps it.
        if (type == 1) {
            ((TextView) view.findViewById(R.id.eno_tip_text)).setText(R.string.typed_upload_error_empty_tips);
        }
        // 当手机竖拍时,不需要旋转
        int degree = imageDegree == 0 ? 0 :CameraRotationHelper.getRotation(this,imageDegree);
        view.findViewById(R.id.eno_container).setRotation(degree);
        // The overlay removes itself after 1500 ms, while the activity itself stays open.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {

                ViewUtils.removeFromParent(view);
            }
        }, 1500);
    }

    void showErrorTips(String msg) {
        errorTipsView.setText(msg);
        errorTipsView.setVisibility(View.VISIBLE);
        // The tip shows for 3000 ms, and then hideTipsRunnable closes the activity.
        errorTipsView.postDelayed(hideTipsRunnable, 3000);
    }

    /**
     * Kept as a field so onDestroy can remove the same instance that showErrorTips posted.
     */
    Runnable hideTipsRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any upload still running so its callbacks do not start activities after
        // destruction.
        if (null != request) {
            request.cancel();
        }
        if (scanLayout != null) {
            scanLayout.stopScan();
        }
        // Removing the pending runnable stops a delayed finish() from running on a destroyed
        // activity.
        if (errorTipsView != null) {
            errorTipsView.removeCallbacks(hideTipsRunnable);
        }
    }
}
