/*
 * Full-screen page that shows an image whose file path arrives in the starting intent, and lets
 * the user share that file to one of four targets or close the page. onCreate reads the path,
 * wires the views and starts the entrance animation. It then decodes the image on a background
 * thread and shows either the image or a failure toast. Each share button logs a click event and
 * hands the same file to a share helper, and closing plays an exit animation before the activity
 * really finishes.
 */
package com.beltetix.math.activity.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.BitmapUtil;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.utils.share.QqShareHelper;
import com.beltetix.math.utils.share.ShareCallback;
import com.beltetix.math.utils.share.ShareScene;
import com.beltetix.math.utils.share.WeChatShare;

import java.io.File;

public class ShareActivity extends TitleActivity implements View.OnClickListener {

    /**
     * createIntent writes this key and onCreate reads it, so both rely on this one constant.
     */
    private static final String INPUT_IMAGE_PATH = "INPUT_IMAGE_PATH";
    String imagePath;
    ImageView shareImage;
    ImageView wechatFriendBtn;
    ImageView wechatCircleBtn;
    ImageView qqBtn;
    ImageView qqZoneBtn;
    ImageView closeBtn;
    View mainScroll;
    View imgContainer;

    public static Intent createIntent(Context ctx, String imagePath) {
        Intent intent = new Intent(ctx, ShareActivity.class);
        intent.putExtra(INPUT_IMAGE_PATH, imagePath);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitleBarVisible(false);
        Intent intent = getIntent();
        // Without an intent or extra, imagePath stays null; the decode then throws inside its try
        // block, and the page shows the failure toast.
        if (intent != null) {
            imagePath = intent.getStringExtra(INPUT_IMAGE_PATH);
        }
        // The views must be wired before loadShareImage, whose result is set on shareImage.
        initViews();
        loadShareImage();
    }

    private void initViews() {
        mainScroll = findViewById(R.id.as_main_scroll);
        imgContainer = findViewById(R.id.as_img_container);
        shareImage = (ImageView) findViewById(R.id.share_image);
        wechatFriendBtn = (ImageView) findViewById(R.id.share_wechat_friend);
        wechatCircleBtn = (ImageView) findViewById(R.id.share_wechat_circle);
        qqBtn = (ImageView) findViewById(R.id.share_qq);
        qqZoneBtn = (ImageView) findViewById(R.id.share_qq_zone);
        closeBtn = (ImageView) findViewById(R.id.share_close_btn);
        adjustImageSize();
        wechatFriendBtn.setOnClickListener(this);
        wechatCircleBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        qqZoneBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        playEntranceAnim();
    }

    private void playEntranceAnim() {
        // The content starts invisible and fades in over 500 ms. Once the fade ends, the image box
        // drops back to its laid-out place in 400 ms with a slight anticipate-and-overshoot.
        mainScroll.setAlpha(0f);
        mainScroll.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout so getTop and the measured height are known; with top 120 and
                // height 600 the translation is -720, which puts the box fully above its parent's
                // top edge.
                int y = imgContainer.getTop();
                imgContainer.setTranslationY(-y - imgContainer.getMeasuredHeight());
            }
        });
        mainScroll.animate().alpha(1f).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clearing the listener stops it from firing again for later animations on the
                // same animator.
                mainScroll.animate().setListener(null);
                imgContainer.animate().translationY(0).setDuration(400).setInterpolator(new AnticipateOvershootInterpolator(1.03f)).start();
            }
        }).start();
    }


    /**
     * The cast requires share_image to sit in a FrameLayout. The box is half the screen in each
     * direction, e.g. 540 by 960 on a 1080 by 1920 screen.
     */
    private void adjustImageSize() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) shareImage.getLayoutParams();
        layoutParams.width = DisplayUtils.getScreenWidth() / 2;
        layoutParams.height = DisplayUtils.getScreenHeight() / 2;
        shareImage.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(final View view) {
        // All five buttons go through runThrottled, and the view id picks the action inside the
        // callback.
        runThrottled(new Callback() {
            @Override
            public void callback(Object param) {
                switch (view.getId()) {
                    case R.id.share_wechat_friend:
                        shareWechatFriend(imagePath);
                        break;
                    case R.id.share_wechat_circle:
                        shareWechatCircle(imagePath);
                        break;
                    case R.id.share_qq:
                        shareQq(imagePath);
                        break;
                    case R.id.share_qq_zone:
                        shareQzone(imagePath);
                        break;
                    case R.id.share_close_btn:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void loadShareImage() {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                // The pixel limit is one screen's worth, e.g. 1080 * 1920 = 2,073,600.
                int maxNum = DisplayUtils.getScreenWidth() * DisplayUtils.getScreenHeight();
                Bitmap bmp = null;
                try {
                    bmp = BitmapUtil.decodeWithPixelLimit(new File(imagePath), maxNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bmp;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A null or recycled bitmap shows the failure toast and leaves the image empty;
                // the share buttons still use the path.
                if(bitmap == null || bitmap.isRecycled()){
                    CommonDialogHelper.showToast(ShareActivity.this.getString(R.string.common_share_weixin_fail));
                }else {
                    shareImage.setImageBitmap(bitmap);
                }

            }
        }.execute();
    }

    /**
     * Logs the click with its own type value, then shares the file with the session scene; no
     * result callback is passed.
     */
    void shareWechatFriend(String imgName) {
        StatisticsManager.sendEventTag("AT_SHARE_CLICK", "type", "wxfriend");
        WeChatShare weChatShare = new WeChatShare();
        weChatShare.shareImage(this, ShareScene.SESSION, new File(imgName));
    }

    /**
     * Same flow as shareWechatFriend, but with the timeline scene and a different logged type.
     */
    void shareWechatCircle(String imgName) {
        StatisticsManager.sendEventTag("AT_SHARE_CLICK", "type", "wxcircle");
        WeChatShare weChatShare = new WeChatShare();
        weChatShare.shareImage(this, ShareScene.TIMELINE, new File(imgName));
    }

    void shareQq(String imgName) {
        StatisticsManager.sendEventTag("AT_SHARE_CLICK", "type", "qqfriend");
        // Success and error each show a toast, and errors are also reported under SHARE_ERROR; a
        // cancel shows nothing.
        QqShareHelper.shareImage(this, new File(imgName), new ShareCallback() {
            @Override
            public void onSuccess() {
                CommonDialogHelper.showToastById(ShareActivity.this, R.string.common_share_succes, false);
            }

            @Override
            public void onError(String errMsg) {
                StatisticsManager.reportStateTag("SHARE_ERROR", "QQ");
                CommonDialogHelper.showToast(ShareActivity.this, errMsg, false);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    void shareQzone(String imgName) {
        StatisticsManager.sendEventTag("AT_SHARE_CLICK", "type", "qzone");
        // Same flow as shareQq, but through the Qzone helper call, and errors are reported under
        // the same tag value.
        QqShareHelper.shareImageToQzone(this, new File(imgName), new ShareCallback() {
            @Override
            public void onSuccess() {
                CommonDialogHelper.showToastById(ShareActivity.this, R.string.common_share_succes, false);
            }

            @Override
            public void onError(String errMsg) {
                StatisticsManager.reportStateTag("SHARE_ERROR", "QQ");
                CommonDialogHelper.showToast(ShareActivity.this, errMsg, false);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * Every finish on this page, including the close button's, first fades the content out while
     * scaling it to 1.8 times over 250 ms, and only then calls the real finish.
     */
    @Override
    public void finish() {
        mainScroll.animate().alpha(0f).scaleX(1.8f).scaleY(1.8f)
                .setDuration(250).setInterpolator(new AccelerateInterpolator()).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mainScroll.animate().setListener(null);
                ShareActivity.super.finish();
                // Zero animation resources suppress the window transition, since the page has
                // already animated itself out.
                overridePendingTransition(0, 0);
            }
        }).start();
    }
}
