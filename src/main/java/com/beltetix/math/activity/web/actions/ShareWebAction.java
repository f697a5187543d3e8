/*
 * Shares content at the page's request. onAction reads the share fields from the JSON and hands
 * them to shareAct, which resolves the image as a raw resource and passes everything to
 * ShareHelper in one ShareParams. The click statistic is reported first, so it is counted even
 * when the JSON lacks a required field and nothing is shared.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.beltetix.math.utils.share.ShareChannel;
import com.beltetix.math.utils.share.ShareHelper;
import com.beltetix.math.utils.share.ShareParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareWebAction extends WebAction {

    private static final String ACTION_SHARE_PARAM_TITLE = "share_title";
    private static final String ACTION_SHARE_PARAM_TEXT = "share_text";
    private static final String ACTION_SHARE_PARAM_IMG = "share_img";

    private static final String ACTION_SHARE_PARAM_URL = "share_url";
    private static final String ACTION_SHARE_PARAM_TEXT_WEIBO = "share_text_weibo";

    private static final String ACTION_SHARE_PARAM_ORIGIN = "share_origin";

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        try {
            StatisticsManager.reportState("WEBVIEW_SHARE_CLICK");

            // Only the title has a default. share_text, share_img and share_url use getString, so
            // a missing one throws, and the catch below ends the action without sharing.
            String title = json.optString(ACTION_SHARE_PARAM_TITLE, "学习助手");

            String shareText = json.getString(ACTION_SHARE_PARAM_TEXT);

            String shareImg = json.getString(ACTION_SHARE_PARAM_IMG);

            // share_origin and share_text_weibo are optional and fall back to empty strings.
            String origin = "";
            if (json.has(ACTION_SHARE_PARAM_ORIGIN)) {
                origin = json.getString(ACTION_SHARE_PARAM_ORIGIN);
            }

            String weiboText = "";
            if (json.has(ACTION_SHARE_PARAM_TEXT_WEIBO)) {
                weiboText = json.getString(ACTION_SHARE_PARAM_TEXT_WEIBO);
            }

            String shareUrl = json.getString(ACTION_SHARE_PARAM_URL);
            shareAct(activity, title, shareText, shareImg, weiboText, shareUrl, origin);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void shareAct(Activity activity,
            String title,
            String shareText,
            String shareImg,
            String weiboText,
            String shareUrl,
            String origin) {
        try {
            // The image name is looked up as a raw resource in this app's package. getIdentifier
            // returns 0 when no resource has that name, and that 0 is passed on as the image id.
            int imgId = activity.getResources()
                    .getIdentifier(shareImg, "raw", activity.getPackageName());
            ShareHelper shareUtils = new ShareHelper();
            // The Weibo text is the title, a newline, then share_text_weibo, so title "T" with no
            // Weibo field gives "T" followed by a lone newline. Any exception while sharing is
            // printed and swallowed.
            shareUtils.share(new ShareParams().setActivity(activity)
                    .setTitle(title)
                    .setText(shareText)
                    .setUrl(shareUrl)
                    .setWeiboText(title + "\n" + weiboText)
                    .setOrigin(origin)
                    .setImageId(imgId)
                    .setChannel(ShareChannel.SHARE_NG));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
