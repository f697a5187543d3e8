/*
 * Prepares the share files and opens a bottom dialog whose buttons send the prepared content to
 * WeChat, Weibo, QQ or Qzone. share() checks the ShareParams and makes sure an image file exists,
 * copying the bundled raw icon to icon.jpg when none is given. When no usable thumbnail file
 * exists and a thumbnail resource id is set, it also copies that resource to share.jpg. Only when
 * every step succeeds does it store the values in fields and show the dialog. The click handlers
 * built by bindClicks read those fields at click time, pick a target from the ShareChannel, report
 * the click and dismiss the dialog. A second share() on the same instance overwrites the fields
 * that an open dialog's buttons read.
 */
package com.beltetix.math.utils.share;

import android.app.Activity;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.homework.base.Callback;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.FileUtils;
import com.baidu.homework.common.storage.StorageDir;
import com.baidu.homework.common.storage.StorageManager;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.dialog.core.AlertController;
import com.baidu.homework.common.ui.dialog.core.DialogConfig;
import com.jztyzybs.math.R;

import java.io.File;

/**
 * Shows the bottom share dialog and sends the chosen content to WeChat, QQ, Qzone or Weibo. share()
 * copies the fields from ShareParams and the click handlers read them.
 */
public class ShareHelper {

    /**
     * Static, so every ShareHelper shares it, and it holds the statSource of the latest successful
     * share().
     */
    private static String statSource;
    String imageUrl;
    File imageFile;
    String subtitle;
    String title;
    String summary;
    String weiboText;
    String url;
    File thumbFile;
    Activity activity;
    ShareChannel channel;
    /**
     * Optional tracker; every use checks it for null first.
     */
    ShareTrackListener listener;
    /**
     * Destination of both raw icon copies, the one in share() and the WeChat fallback; each copy
     * overwrites the same path.
     */
    File iconFile = new File(StorageManager.getDir(StorageDir.SHARE_DIR), "icon.jpg");
    private File shareFile;
    CommonDialogHelper dialogHelper = new CommonDialogHelper();
    /**
     * Default icon. In the WeChat fallback its resId is copied to iconFile, and in QQ shares its
     * url is used when the channel is neither SHARE nor SHARE_NG.
     */
    ShareIcon iconSource = ShareIcon.LAUNCHER;

    /**
     * Deletes icon.jpg and share.jpg so each helper starts without leftover copies in the share
     * directory.
     */
    public ShareHelper() {
        shareFile = new File(StorageManager.getDir(StorageDir.SHARE_DIR), "share.jpg");
        FileUtils.deleteFile(iconFile);
        FileUtils.deleteFile(shareFile);
    }

    public void share(ShareParams shareParams) {
        share(shareParams, false);
    }

    /**
     * The activity must be set; a null params object or activity throws at once, before any file
     * work.
     */
    public void share(ShareParams shareParams, boolean shareWithFeedback) {
        if (shareParams == null) {
            throw new NullPointerException("shareBuilder must not be null");
        }
        if (shareParams.activity == null) {
            throw new NullPointerException("shareBuilder's activity must not be null");
        }
        activity = shareParams.activity;
        // Gates both raw-resource copies below: it needs mounted external storage and a non-null
        // external files directory for the app.
        boolean hasStorage = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && activity.getExternalFilesDir(null) != null;
        boolean success;
        // A caller's image file is used only if it exists. Otherwise the raw icon is copied when
        // storage is available, and the call fails with a toast when it is not.
        if (shareParams.imageFile != null && shareParams.imageFile.exists()) {
            success = true;
        } else if (hasStorage) {
            // 没有可用图片时使用内置图标
            success = FileUtils.copyRawResource(activity, R.raw.icon, iconFile);
            if (!success) {
                CommonDialogHelper.showToastById(activity, R.string.common_share_fail, false);
                dialogHelper.dismissCustomDialog();
            } else {
                shareParams.imageFile = iconFile;
            }
        } else {
            CommonDialogHelper.showToastById(activity, R.string.common_share_fail_nosd, false);
            dialogHelper.dismissCustomDialog();
            success = false;
        }
        // Runs only when the image step succeeded, no usable thumbFile exists and thumbResId is
        // positive. With the default of -1 this step is skipped and success stays true.
        if (success && (shareParams.thumbFile == null || !shareParams.thumbFile.exists()) && shareParams.thumbResId > 0) {
            if (hasStorage) {
                success = FileUtils.copyRawResource(activity, shareParams.thumbResId, shareFile);
                if (!success) {
                    CommonDialogHelper.showToastById(activity, R.string.common_share_fail, false);
                    dialogHelper.dismissCustomDialog();
                } else {
                    shareParams.thumbFile = shareFile;
                }
            } else {
                CommonDialogHelper.showToastById(activity, R.string.common_share_fail_nosd, false);
                dialogHelper.dismissCustomDialog();
                success = false;
            }
        }
        // When a step failed, a toast has already been shown. No fields are assigned and no dialog
        // opens, so fields from an earlier call stay as they were.
        if (success) {
            if (TextUtils.isEmpty(shareParams.imageUrl)) {
                shareParams.imageUrl = "http://img.example/share/default.jpg";
            }
            // Copying into fields here lets the click handlers see this call's values even though
            // they run later.
            title = shareParams.title;
            summary = shareParams.summary;
            weiboText = shareParams.weiboText;
            url = shareParams.url;
            imageUrl = shareParams.imageUrl;
            imageFile = shareParams.imageFile;
            subtitle = shareParams.subtitle;
            thumbFile = shareParams.thumbFile;
            channel = shareParams.channel;
            statSource = shareParams.statSource;
            View contentView = View.inflate(activity, R.layout.common_dialog_share, null);
            // Listeners are bound on the inflated view before it is handed to the dialog.
            bindClicks(contentView, shareParams.source, shareWithFeedback);
            if (TextUtils.isEmpty(shareParams.dialogTitle)) {
                shareParams.dialogTitle = activity.getString(R.string.common_share_share);
            }
            dialogHelper.showCustomDialog(activity, shareParams.dialogTitle, null, null, null, contentView, true, true, null, -1, false, new DialogConfig() {

                @Override
                protected void onApply(AlertController controller, View dialogView) {
                    super.onApply(controller, dialogView);
                    // 对话框铺满宽度并使用白色背景
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) dialogView.getLayoutParams();
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = 0;
                    dialogView.setLayoutParams(layoutParams);
                    dialogView.setBackgroundColor(Color.WHITE);
                    // Sets 20dp top and 26dp bottom padding on the title. Each view is padded only
                    // when the lookup finds it.
                    View titleTemplate = dialogView.findViewById(R.id.iknow_alert_dialog_title_template);
                    if (titleTemplate != null) {
                        titleTemplate.setPadding(titleTemplate.getPaddingLeft(), DisplayUtils.dp2px(20.0F),
                                titleTemplate.getPaddingRight(), DisplayUtils.dp2px(26.0F));
                    }
                    View customContent = dialogView.findViewById(R.id.iknow_alert_dialog_custom_content);
                    if (customContent != null) {
                        customContent.setPadding(0, 0, 0, 0);
                    }
                }
            }.setTouchable(true));
        }
    }

    /**
     * Looks up all six buttons plus the cancel button. A missing id in common_dialog_share gives a
     * null view, which throws at setOnClickListener.
     */
    private void bindClicks(View contentView, final String source, final boolean shareWithFeedback) {
        View wechat_friends = contentView.findViewById(R.id.common_share_ll_wechat_friends);
        View wechat_circle = contentView.findViewById(R.id.common_share_ll_wechat_circle);
        View sina_weibo = contentView.findViewById(R.id.common_share_ll_sina_weibo);
        View qq_friend = contentView.findViewById(R.id.common_share_ll_qq_friend);
        View qq_zone = contentView.findViewById(R.id.common_share_ll_qq_zone);
        View qr_code = contentView.findViewById(R.id.common_share_ll_qr_code);

        android.view.View.OnClickListener wechatClickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Copies the fields at click time, so the values come from the latest successful
                // share().
                String downloadUrl = url;
                WeChatShare share = new WeChatShare();
                String title = ShareHelper.this.title;
                String content = summary;
                share.setListener(new ShareListener() {
                    @Override
                    public void onSent() {
                        if (listener != null)
                            listener.onWechatSent();
                    }

                    @Override
                    public void onResult(boolean success) {
                        if (listener != null)
                            listener.onShareResult(success);
                    }
                });

                ShareScene scene;
                // Both WeChat buttons share this listener. A click on wechat_circle selects the
                // timeline, and any other view selects the chat session.
                if (v == wechat_circle) {
                    StatisticsManager.sendEventTags("AT_SHARE_CLICK", "type", "wxcircle", "source", source);
                    if (listener != null)
                        listener.onWechatTimelineClick();
                    scene = ShareScene.TIMELINE;
                } else {
                    StatisticsManager.sendEventTags("AT_SHARE_CLICK", "type", "wxfriend", "source", source);
                    if (listener != null)
                        listener.onWechatFriendClick();
                    scene = ShareScene.SESSION;
                }

                // SHARE sends the image file alone. SHARE_NG sends a webpage with imageFile as its
                // picture. A null channel falls to the branch that uses the copied icon.
                if (channel == ShareChannel.SHARE) {
                    share.shareImage(activity, scene, imageFile);
                    dialogHelper.dismissCustomDialog();
                } else if (channel == ShareChannel.SHARE_NG) {
                    if (scene == ShareScene.TIMELINE) {
                        // On the timeline, a title equal to the ShareParams default is replaced by
                        // the summary, which is then sent as both title and description. For
                        // example, a default title with summary "X" yields shareWebpage(..., "X",
                        // "X", ...).
                        if (title.equals("课业助理")) {
                            title = content;
                        }
                        share.shareWebpage(activity, scene, title, title, imageFile, downloadUrl);
                    } else if (scene == ShareScene.SESSION) {
                        share.shareWebpage(activity, scene, title, content, imageFile, downloadUrl);
                    }
                    dialogHelper.dismissCustomDialog();
                } else {
                    // Checks storage again at click time, because this branch copies the icon to
                    // iconFile afresh.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && activity.getExternalFilesDir(null) != null) {
                        boolean copySuccess = FileUtils.copyRawResource(activity, iconSource.resId, iconFile);
                        if (copySuccess) {
                            share.shareWebpage(activity, scene, title, content, iconFile, downloadUrl);
                            dialogHelper.dismissCustomDialog();
                        } else {
                            CommonDialogHelper.showToastById(activity, R.string.common_share_fail, false);
                        }
                    } else {
                        CommonDialogHelper.showToastById(activity, R.string.common_share_fail_nosd, false);
                    }
                }
                // Runs on every path, so the dialog closes even after a failed-copy toast; the
                // earlier dismissals only repeat this one.
                dialogHelper.dismissCustomDialog();

            }
        };
        wechat_friends.setOnClickListener(wechatClickListener);
        wechat_circle.setOnClickListener(wechatClickListener);

        // Weibo dismisses the dialog first and sends no statistics event. It sends thumbFile
        // unless the channel is SHARE, which sends imageFile instead.
        sina_weibo.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String downloadUrl = url;
                if (listener != null)
                    listener.onWeiboClick();
                dialogHelper.dismissCustomDialog();
                File shareFile = thumbFile;
                if (channel == ShareChannel.SHARE) {
                    shareFile = ShareHelper.this.imageFile;
                }
                new WeiboShareHelper().share(activity, weiboText, shareFile, new Callback<ShareResult>() {
                    @Override
                    public void callback(ShareResult result) {
                        WeiboShareHelper.tellResult(activity, result);
                    }
                });
            }
        });

        // Both QQ buttons share this listener; v tells QQ friend apart from Qzone.
        android.view.View.OnClickListener qqClickListener = new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onShareStart();
                // Only success shows a toast and dismisses. An error reports SHARE_ERROR and shows
                // the SDK message. Because onClick already dismisses at its end, these dismissals
                // usually find the dialog closed.
                ShareCallback callback = new ShareCallback() {

                    @Override
                    public void onSuccess() {
                        if (listener != null)
                            listener.onShareSuccess();
                        CommonDialogHelper.showToastById(activity, R.string.common_share_succes, false);
                        dialogHelper.dismissCustomDialog();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (listener != null)
                            listener.onShareError();
                        // v is the clicked view captured from onClick, so the error tag matches
                        // the button that started the share.
                        if (v == qq_friend) {
                            StatisticsManager.reportStateTag("SHARE_ERROR", "QQ");
                        } else {
                            StatisticsManager.reportStateTag("SHARE_ERROR", "QZONE");
                        }
                        CommonDialogHelper.showToast(activity, errorMsg, false);
                    }

                    @Override
                    public void onCancel() {
                        if (listener != null)
                            listener.onShareCancel();
                        dialogHelper.dismissCustomDialog();
                    }
                };
                String title = ShareHelper.this.title;
                String content = summary;
                String targetUrl = url;
                if (v == qq_friend) {
                    StatisticsManager.sendEventTags("AT_SHARE_CLICK", "type", "qqfriend", "source", source);
                    if (listener != null)
                        listener.onQqFriendClick();
                    // SHARE sends the local image. SHARE_NG sends imageUrl, which share() has
                    // filled with a default when empty. Any other channel sends the icon's remote
                    // url.
                    if (channel == ShareChannel.SHARE) {
                        QqShareHelper.shareImage(activity, imageFile, callback);
                    } else if (channel == ShareChannel.SHARE_NG) {
                        QqShareHelper.shareWebpage(activity, title, content, imageUrl, targetUrl, callback);
                    } else {
                        QqShareHelper.shareWebpage(activity, title, content, iconSource.url, targetUrl, callback);
                    }
                } else {
                    StatisticsManager.sendEventTags("AT_SHARE_CLICK", "type", "qzone", "source", source);
                    if (listener != null)
                        listener.onQzoneClick();
                    if (channel == ShareChannel.SHARE) {
                        QqShareHelper.shareImageToQzone(activity, imageFile, callback);
                    } else if (channel == ShareChannel.SHARE_NG) {
                        QqShareHelper.shareWebpageToQzone(activity, title, content, imageUrl, targetUrl, callback);
                    } else {
                        QqShareHelper.shareWebpageToQzone(activity, title, content, iconSource.url, targetUrl, callback);
                    }
                }
                dialogHelper.dismissCustomDialog();
            }
        };
        qq_friend.setOnClickListener(qqClickListener);
        qq_zone.setOnClickListener(qqClickListener);

        // The QR code button has no share action; it only closes the dialog.
        qr_code.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogHelper.dismissCustomDialog();
            }
        });

        contentView.findViewById(R.id.common_share_cancel_button).setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogHelper.dismissCustomDialog();
            }
        });
    }
}
