/*
 * Configures the share button of a WebActivity. onAction fills a ShareBean from the page's JSON,
 * applying defaults for most fields, and gives it to bindShareAction; the bean's public fields
 * carry the values to WebActivity. Hosts that are not a WebActivity are ignored.
 */
package com.beltetix.math.activity.web.actions;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.web.WebActivity;

import org.json.JSONObject;

public class ShowShareBtnWebAction extends WebAction {

    private static final String ACTION_SHOW_SHARE = "is_share";
    private static final String ACTION_SHARE_PARAM_TITLE = "share_title";
    private static final String ACTION_SHARE_PARAM_TEXT = "share_text";
    private static final String ACTION_SHARE_PARAM_IMG = "share_img";
    private static final String ACTION_SHARE_PARAM_URL = "share_url";
    private static final String ACTION_SHARE_PARAM_TEXT_WEIBO = "share_text_weibo";
    private static final String ACTION_SHARE_PARAM_ORIGIN = "share_origin";

    @Override
    public void onAction(Activity activity, JSONObject json, JsInvoker jsInvoker) {
        if (activity == null || !(activity instanceof WebActivity)) {
            return;
        }

        WebActivity webActivity = (WebActivity) activity;
        try {
            // isShare becomes true only for the exact text "true", which is also the default.
            // Values such as "false", "1" or "yes" all make it false.
            String isShare = json.optString(ACTION_SHOW_SHARE, "true");
            String title = json.optString(ACTION_SHARE_PARAM_TITLE, "学习助手");
            String text2 = json.optString(ACTION_SHARE_PARAM_TEXT, "学习助手直播课,让学习更简单");
            // share_img is the one required field. getString throws when it is absent, and the
            // catch below drops the whole call, so no bean is bound.
            String img = json.getString(ACTION_SHARE_PARAM_IMG);
            String origin = "Native_Web_Share";
            if (json.has(ACTION_SHARE_PARAM_ORIGIN)) {
                origin = json.getString(ACTION_SHARE_PARAM_ORIGIN);
            }
            // Without share_url, the app name string resource stands in as the URL.
            String url2 = "";
            if (json.has(ACTION_SHARE_PARAM_URL)) {
                url2 = json.getString(ACTION_SHARE_PARAM_URL);
            } else {
                url2 = activity.getResources().getString(R.string.app_name);
            }

            // The default Weibo text joins share_text and the URL with no separator, e.g. "abc"
            // and "xyz" give "abcxyz". It is replaced whole when share_text_weibo is present.
            String weiboSuffix = text2 + url2;
            if (json.has(ACTION_SHARE_PARAM_TEXT_WEIBO)) {
                weiboSuffix = json.getString(ACTION_SHARE_PARAM_TEXT_WEIBO);
            }
            webActivity.bindShareAction(new ShareBean("true".equals(isShare),
                    title,
                    text2,
                    img,
                    weiboSuffix,
                    url2,
                    origin,
                    true));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain value holder passed to WebActivity.bindShareAction; fromZhibo is always true when
     * built by this action.
     */
    public static class ShareBean {

        public boolean isShare;
        public String title;
        public String text2;
        public String url2;
        public String origin;
        public String weiboSuffix;

        public String img;
        public boolean fromZhibo;

        /**
         * The parameter order differs from the field order: img comes fourth, then weiboSuffix,
         * then url2, so callers must pass them in that sequence.
         */
        public ShareBean(boolean isShare,
                String title,
                String text2,
                String img,
                String weiboSuffix,
                String url2,
                String origin,
                boolean fromZhibo) {
            this.isShare = isShare;
            this.title = title;
            this.text2 = text2;
            this.img = img;
            this.weiboSuffix = weiboSuffix;
            this.url2 = url2;
            this.origin = origin;
            this.fromZhibo = fromZhibo;
        }
    }

}
