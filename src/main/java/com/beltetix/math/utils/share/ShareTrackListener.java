package com.beltetix.math.utils.share;

/**
 * Follows a share started from ShareHelper: which button was clicked and how the share ended.
 */
public interface ShareTrackListener {
    void onWechatFriendClick();

    void onWechatTimelineClick();

    void onWechatSent();

    void onShareResult(boolean success);

    void onWeiboClick();

    void onQqFriendClick();

    void onQzoneClick();

    void onShareStart();

    void onShareSuccess();

    void onShareError();

    void onShareCancel();
}
