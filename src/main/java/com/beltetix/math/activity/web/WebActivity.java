/*
 * Shows a hybrid web page in a titled screen. The static factories build launch intents with a
 * URL, raw HTML or a POST body, and put display options on the URL itself as query parameters such
 * as ZybHideTitle or ZybLandscape. onCreate reads those options back, together with flags from an
 * ACTION_VIEW launch URI. It then sets up the window, title bar and web view, and loads the page
 * by GET, POST or loadDataWithBaseURL. PageStatusListener updates the load state, title and share
 * button as pages start and finish. ActionCallback turns JavaScript calls into WebAction objects,
 * and actions that need a result wait in pendingActivityResults until onActivityResult hands it
 * over.
 */
package com.beltetix.math.activity.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.baidu.homework.common.ui.widget.JsCallback;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.baidu.homework.common.ui.widget.WebViewClientAdapter;
import com.baidu.homework.config.NetConfig;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.index.IndexActivity;
import com.beltetix.math.activity.web.actions.ShowShareBtnWebAction;
import com.beltetix.math.base.BaseApplication;
import com.beltetix.math.base.HostConfig;
import com.beltetix.math.utils.share.ShareChannel;
import com.beltetix.math.utils.share.ShareHelper;
import com.beltetix.math.utils.share.ShareParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends TitleActivity {
    /**
     * The URL actually loaded, after the common parameters are appended; onDestroy also logs it.
     */
    public String url;
    public String postBody;
    /**
     * Set from the ZybMethodPost flag; picks postUrl over loadUrl.
     */
    public boolean postMethod;
    StateViewHelper loadStateView;
    /**
     * Turned on by the deep-link isshare flag or ZybShowShare; applied each time a page finishes
     * loading.
     */
    boolean shareRequested;

    /**
     * Title shown instead of the page title when loading fails.
     */
    String errorTitle;
    boolean showTitleBar;

    HybridWebView webView;
    /**
     * Actions waiting for an activity result; onActivityResult empties the list.
     */
    public List<WebAction> pendingActivityResults = new ArrayList<WebAction>();

    private LinearLayout rootLayout;
    /**
     * When non-empty, replaces every title passed to setTitleText.
     */
    private String staticTitle;

    /**
     * While true, back presses go to the page's onBack function instead of navigating.
     */
    private boolean backIntercepted;
    private String htmlContent;
    private boolean landscape;
    /**
     * elapsedRealtime, so the stay time logged in onDestroy is not affected by wall-clock changes.
     */
    private long startTime;
    /**
     * Starts true; either the deep link or the URL can turn it off.
     */
    private boolean stayInApp = true;

    /**
     * Starts true and is not changed within this class.
     */
    private boolean startActivityAllowed = true;

    /**
     * Inserts the pair before any fragment. Example: "a.html#top" with key k and value "x y" gives
     * "a.html?k=x%20y#top". With an empty key or value the URL comes back unchanged; otherwise url
     * must be non-null.
     */
    public static String appendQueryParam(String url, String key, String value) {
        boolean notEmpty = !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value);
        if (notEmpty) {
            String fragment = "";
            int hash = url.indexOf('#');
            if (hash >= 0) {
                fragment = url.substring(hash);
                url = url.substring(0, hash);
            }
            boolean hasQueryParam = url.contains("?");
            String pair = key + "=" + Uri.encode(value);
            url = (hasQueryParam ? (url + "&" + pair) : (url + "?" + pair)) + fragment;
        }
        return url;
    }

    /**
     * Encodes true as "1" and false as "0", which Uri.getBooleanQueryParameter reads back as true
     * and false.
     */
    public static String appendQueryParam(String url, String key, boolean value) {
        return appendQueryParam(url, key, value ? "1" : "0");
    }

    public static String appendFlagParam(String url, String key) {
        return appendQueryParam(url, key, true);
    }

    /**
     * Plain GET launch; all other options are read from the URL's own query parameters.
     */
    public static Intent createIntent(Context context, String url) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("INPUT_URL", url);
        return i;
    }

    public static Intent createUsingHelpIntent(Context context) {
        String url = "https://www.app.example/usingHelp/index.html";
        return createIntent(context, url);
    }

    /**
     * The body travels as an extra, and the ZybMethodPost flag tells onCreate to post it instead
     * of loading the URL.
     */
    public static Intent createPostIntent(Context context, String url, String post) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("INPUT_POST_PARAM", post);
        url = appendFlagParam(url, "ZybMethodPost");
        i.putExtra("INPUT_URL", url);
        return i;
    }

    /**
     * An empty title leaves the URL unchanged, so no static title is set.
     */
    public static Intent createTitleIntent(Context context, String url, String title) {
        Intent i = new Intent(context, WebActivity.class);
        url = appendQueryParam(url, "ZybStaticTitle", title);
        i.putExtra("INPUT_URL", url);
        return i;
    }

    public static Intent createNoTitleBarIntent(Context context, String url) {
        Intent i = new Intent(context, WebActivity.class);
        url = appendFlagParam(url, "ZybHideTitle");
        i.putExtra("INPUT_URL", url);
        return i;
    }

    public static Intent createErrorTitleIntent(Context context, String url, String title) {
        Intent i = new Intent(context, WebActivity.class);
        url = appendQueryParam(url, "ZybErrorTitle", title);
        i.putExtra("INPUT_URL", url);
        return i;
    }

    public static Intent createScreenOnIntent(Context context, String url) {
        Intent i = new Intent(context, WebActivity.class);
        url = appendFlagParam(url, "ZybKeepScreenOn");
        i.putExtra("INPUT_URL", url);
        return i;
    }

    /**
     * The content URL is not loaded; onCreate only reads options such as ZybLandscape from it, and
     * the HTML is loaded with the secure host as its base.
     */
    public static Intent createHtmlIntent(Context context, String html, boolean landscape) {
        Intent i = new Intent(context, WebActivity.class);
        i.putExtra("INPUT_HTML", html);
        String contentUrl = HostConfig.getSecureHost();
        contentUrl = appendQueryParam(contentUrl, "ZybLandscape", landscape);
        i.putExtra("INPUT_HTML_CONTENT_URL", contentUrl);
        return i;
    }

    public static Intent createSignIntent(Context context) {
        return createNoTitleBarIntent(context, HostConfig.resolveUrl("/napi/signin/mysigninfov1"));
    }

    public static Intent createUserLevelIntent(Context context) {
        return createIntent(context, HostConfig.resolveUrl("/napi/user/levelprivilege"));
    }

    /**
     * The title becomes the error title; share_origin is only added to the URL and is not read in
     * this class.
     */
    public static Intent createOriginIntent(Context context, String url, String title, String source) {
        Intent i = new Intent(context, WebActivity.class);
        url = appendQueryParam(url, "ZybErrorTitle", title);
        url = appendQueryParam(url, "share_origin", source);
        i.putExtra("INPUT_URL", url);
        return i;
    }

    /**
     * Adds the token, version, channel, cuid and os parameters before any fragment, plus a fresh
     * Math.random() value so each call gives a different URL. Example: "p?x=1#f" becomes
     * "p?x=1&token=…&os=android#f". A null or empty URL is returned unchanged.
     */
    public static String appendCommonParams(String url) {
        if (!TextUtils.isEmpty(url)) {
            int hash = url.indexOf('#');
            String fragment = hash >= 0 ? url.substring(hash) : "";
            url = hash >= 0 ? url.substring(0, hash) : url;
            url += (url.contains("?") ? "&" : "?");
            url += ("token=" + NetConfig.token + "&vc=" + BaseApplication.getVersionCode()
                    + "&channel=" + BaseApplication.getChannel() + "&_dc=" + Math.random()
                    + "&vcname=" + BaseApplication.getVersionName()
                    + "&cuid=" + BaseApplication.getCuid() + "&os=android") + fragment;
        }
        return url;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String action = intent.getAction();
        // At least one of a URL extra, an HTML extra or intent data is needed; otherwise a toast
        // is shown and the screen closes.
        if (!intent.hasExtra("INPUT_URL") && !intent.hasExtra("INPUT_HTML") && intent.getData() == null) {
            CommonDialogHelper.showToastById(this, R.string.empty_page, false);
            finish();
            return;
        }

        Uri baseUri = null;
        startTime = SystemClock.elapsedRealtime();
        url = intent.getStringExtra("INPUT_URL");
        // For ACTION_VIEW launches the URL comes from the launch URI's url parameter and replaces
        // any extra. A URL whose scheme is not http or https is rejected; a missing url parameter
        // is not, and the HTML extras are used instead.
        if (action != null && Intent.ACTION_VIEW.equals(action)) {
            Uri uri = intent.getData();
            if (uri != null) {
                url = uri.getQueryParameter("url");
                String scheme = url == null ? null : Uri.parse(url).getScheme();
                if (url != null && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    CommonDialogHelper.showToastById(this, R.string.empty_page, false);
                    finish();
                    return;
                }
                landscape = getBooleanParam(uri, "land");
                shareRequested = getBooleanParam(uri, "isshare");
                stayInApp = getBooleanParam(uri, "stayApp", true);
            }
        }
        // baseUri stays null when there is neither a URL nor an HTML content URL, and every option
        // reader below then returns its default.
        if (!TextUtils.isEmpty(url)) {
            baseUri = Uri.parse(url);
        } else if (intent.hasExtra("INPUT_HTML") &&
                intent.hasExtra("INPUT_HTML_CONTENT_URL")) {
            baseUri = Uri.parse(intent.getStringExtra("INPUT_HTML_CONTENT_URL"));
        }

        boolean keepScreenOn = getBooleanParam(baseUri, "ZybKeepScreenOn");
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        setContentView(R.layout.web_activity);
        setTitleLineVisible(false);

        // The retry action of the error state reloads the web view.
        loadStateView = new StateViewHelper(this, R.id.webview_root_layout, new ReloadListener(this));

        // Raw HTML is used only when there is no URL.
        if (TextUtils.isEmpty(url)) {
            htmlContent = intent.getStringExtra("INPUT_HTML");
        }

        errorTitle = getQueryParam(baseUri, "ZybErrorTitle");
        staticTitle = getQueryParam(baseUri, "ZybStaticTitle");
        // The title bar is hidden if either ZybHideTitle or hideNativeTitleBar is set.
        showTitleBar = !getBooleanParam(baseUri, "ZybHideTitle");
        postMethod = getBooleanParam(baseUri, "ZybMethodPost");
        if (showTitleBar) {
            showTitleBar = !getBooleanParam(baseUri, "hideNativeTitleBar");
        }
        // Deep-link flags are read first. Share and landscape can only be switched on here, while
        // stayInApp can only be switched off: stayApp=0 on the launch URI keeps it false whatever
        // ZybStayApp says.
        if (!shareRequested) {
            shareRequested = getBooleanParam(baseUri, "ZybShowShare");
        }
        if (stayInApp) {
            stayInApp = getBooleanParam(baseUri, "ZybStayApp", true);
        }
        if (!landscape) {
            landscape = getBooleanParam(baseUri, "ZybLandscape");
        }

        setTitleBarVisible(showTitleBar);
        if (landscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        rootLayout = (LinearLayout) findViewById(R.id.webview_root_layout);
        webView = (HybridWebView) findViewById(R.id.web_hybridwebview);
        webView.setJsCallback(new ActionCallback(this));
        webView.setPageStatusListener(new PageStatusListener(this));
        // Long presses are consumed so the web view's default long-press handling does not run.
        if (getBooleanParam(baseUri, "ZybDisableLongPress")) {
            webView.setOnLongClickListener(new NoLongClickListener(this));
        }
        String color = getQueryParam(baseUri, "bgColor");
        if (!TextUtils.isEmpty(color)) {
            try {
                // Accepts "0x"-prefixed values by turning them into "#" form, e.g. "0xFF00FF00"
                // becomes "#FF00FF00". parseColor rejects anything else with an exception, which
                // is caught, and the background stays unchanged.
                int i = Color.parseColor(color.replace("0x", "#"));
                webView.setBackgroundColor(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (getBooleanParam(baseUri, "ZybWideViewport")) {
            webView.getSettings().setUseWideViewPort(true);
        }
        if (!TextUtils.isEmpty(url)) {
            Uri hostUri = Uri.parse(HostConfig.getSecureHost());
            // Common parameters such as the token are appended only when the URL's host equals the
            // secure host. Options were already read from baseUri, which was parsed before this
            // append.
            boolean isSSB = TextUtils.equals(baseUri.getHost(), hostUri.getHost());
            if (isSSB) {
                url = appendCommonParams(url);
            }
            if (postMethod) {
                postBody = getIntent().getStringExtra("INPUT_POST_PARAM");
                // A missing body is posted as empty; getBytes uses the platform default charset.
                if (postBody == null) {
                    postBody = "";
                }
                webView.postUrl(url, postBody.getBytes());
            } else {
                webView.loadUrl(url);
            }
        } else if (!TextUtils.isEmpty(htmlContent)) {
            // The secure host is the base URL, so relative links in the HTML resolve against it.
            webView.loadDataWithBaseURL(HostConfig.getSecureHost(), htmlContent, "text/html", "utf-8", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // The guard leaves pages without fePageResume unaffected, and void(0) keeps loadUrl
            // from replacing the document with the expression's value.
            webView.loadUrl("javascript:if(window&&window.fePageResume){window.fePageResume()}void(0);");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stay time in milliseconds since onCreate; url is null for pages loaded from HTML.
        long duration = SystemClock.elapsedRealtime() - startTime;
        StatisticsManager.sendEventTags("WEB_STAY_TIME", "url", url, "stayTime", String.valueOf(duration));

        if (webView != null && rootLayout != null) {
            // The web view is detached from its parent before destroy is called.
            rootLayout.removeView(webView);
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Landscape pages are reloaded when the screen pauses, before the page's pause hook is
        // called.
        if (landscape) {
            webView.reload();
        }
        if (webView != null) {
            webView.loadUrl("javascript:if(window&&window.fePagePause){window.fePagePause()}void(0);");
        }
    }

    @Override
    public void finish() {
        // When stayInApp is set and the index screen is not in the foreground, the index screen is
        // started on the way out, for example after a deep-link launch.
        if (stayInApp && !IndexActivity.inForeground) {
            startActivity(IndexActivity.createClearTopIntent(this));
        }
        super.finish();
    }

    @Override
    public void onLeftButtonClicked(View view) {
        handleBack(true);
    }

    @Override
    public void onBackPressed() {
        handleBack(false);
    }

    /**
     * Lets the page take over back handling; handleBack checks it on every back press.
     */
    public void setBackIntercepted(boolean backIntercepted) {
        this.backIntercepted = backIntercepted;
    }

    /**
     * Goes back in the web view's history when possible and then calls the page's nativeBack; with
     * no history it falls back to onBackDefault. Exceptions from the web view are printed and
     * swallowed.
     */
    private void handleBack(boolean fromLeftButton) {
        if (!backIntercepted) {
            try {
                if (webView.canGoBack()) {
                    webView.goBack();
                    webView.loadUrl("javascript:if(window&&window.nativeBack){window.nativeBack()}void(0);");
                } else {
                    onBackDefault(fromLeftButton);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            webView.loadUrl("javascript:if(window&&window.onBack){window.onBack()}void(0);");
        }
    }

    /**
     * The left-button flag is not used here; subclasses can override this to tell the two sources
     * apart.
     */
    protected void onBackDefault(boolean fromLeftButton) {
        super.onBackPressed();
    }

    /**
     * Returns null for a null URI, a missing key, or a URI such as an opaque one that throws on
     * query parsing.
     */
    private String getQueryParam(Uri uri, String key) {
        String value = null;
        try {
            if (uri != null) {
                value = uri.getQueryParameter(key);
            }
        } catch (Exception e) {
            // do nothing;
        }
        return value;
    }

    private boolean getBooleanParam(Uri uri, String key) {
        return getBooleanParam(uri, key, false);
    }

    /**
     * Present values "0" and "false" (any case) read as false and other present values as true; a
     * missing key, null URI or parse failure gives defaultValue.
     */
    private boolean getBooleanParam(Uri uri, String key, boolean defaultValue) {
        boolean value = defaultValue;
        try {
            if (uri != null) {
                value = uri.getBooleanQueryParameter(key, defaultValue);
            }
        } catch (Exception e) {
            // do nothing;
        }
        return value;
    }

    /**
     * Every title, including the error title and page titles, is replaced by the static title when
     * one is set.
     */
    @Override
    public void setTitleText(String title) {
        if (!TextUtils.isEmpty(staticTitle)) {
            title = staticTitle;
        }
        super.setTitleText(title);
    }

    /**
     * JS动作
     */
    ShowShareBtnWebAction.ShareBean shareBean;

    /**
     * 页面是否加载完成
     */
    boolean pageLoaded = false;

    /**
     * 页面加载完成时，是否需要显示分享图标
     */
    boolean shareAfterLoad = false;

    /**
     * If the page has loaded, the share icon is bound at once. Otherwise shareAfterLoad is set and
     * onPageFinished calls this again once pageLoaded is true; that second call binds the icon and
     * clears the flag.
     */
    public void bindShareAction(final ShowShareBtnWebAction.ShareBean bean) {
        this.shareBean = bean;
        if (bean.isShare && pageLoaded) {
            setRightImageRes(R.drawable.skin_vacation_parsing_share_bg);
            getRightView().setOnClickListener(new ShareBeanListener(this, bean));
        }
        shareAfterLoad = bean.isShare && !pageLoaded;
    }

    /**
     * False leaves the right button as it is; it does not hide it.
     */
    void setShareButtonVisible(boolean visible) {
        if (visible) {
            setRightImageRes(R.drawable.skin_vacation_parsing_share_bg);
            getRightView().setOnClickListener(new ShareAppListener(this));
        }
    }

    /**
     * Fills empty arguments with defaults. With no URL, a default link is used and weiboSuffix is
     * replaced by title plus that link, even when a suffix was passed. Any failure while sharing
     * is printed and swallowed.
     */
    void shareContent(String title, String text, String iconName, String weiboSuffix, String url, String origin) {
        try {
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.app_name);
            }
            if (TextUtils.isEmpty(text)) {
                text = getString(R.string.exercise_share_text);
            }
            if (TextUtils.isEmpty(url)) {
                url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.baidu.homework&g_f=991653";
                weiboSuffix = title + url;
            }
            if (TextUtils.isEmpty(origin)) {
                origin = "Native_Web_Share";
            }
            // Looks up a raw resource by name; the result is 0 when no such resource exists.
            int iconId = getResources().getIdentifier(iconName, "raw", getPackageName());

            ShareParams params = new ShareParams()
                    .setContext(this)
                    .setTitle(title)
                    .setText(text)
                    .setUrl(url)
                    .setWeiboText(weiboSuffix)
                    .setOrigin(origin)
                    .setIconResId(iconId);

            new ShareHelper().share(params.setChannel(ShareChannel.SHARE_NG));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The web view handles the result first. If it does not, every pending action is removed in
     * order and each gets the same result, whatever the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!webView.handleActivityResult(requestCode, resultCode, data)) {
            if (pendingActivityResults.size() > 0) {
                while (pendingActivityResults.size() > 0) {
                    WebAction action = pendingActivityResults.remove(0);
                    action.onActivityResult(this, webView, requestCode, resultCode, data);
                }
            }
        }
    }

    /**
     * While startActivityAllowed is true, a missing target activity or any other launch failure is
     * printed instead of thrown.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        if (startActivityAllowed) {
            try {
                super.startActivityForResult(intent, requestCode, options);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    static class ReloadListener implements View.OnClickListener {
        final WebActivity activity;

        ReloadListener(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Reloads the current page after a load error.
            activity.webView.reload();
        }
    }

    /**
     * Bridge for JavaScript calls: the method name selects a WebAction, and names with no action
     * are ignored.
     */
    static class ActionCallback implements JsCallback {
        final WebActivity activity;

        ActionCallback(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void callJs(String methodName, JSONObject parameters, JsInvoker invoker) {
            WebAction action = ActionFactory.createAction(methodName);
            if (action != null) {
                if (action.isNeedOnActiviyResult) {
                    // Queued before onAction runs so the action is already waiting when a result
                    // arrives; a JSONException from onAction takes it off the queue again.
                    activity.pendingActivityResults.add(action);
                }

                try {
                    action.onAction(activity, parameters, invoker);
                } catch (JSONException e) {
                    activity.pendingActivityResults.remove(action);
                }
            }
        }
    }

    static class PageStatusListener extends WebViewClientAdapter {
        final WebActivity activity;

        PageStatusListener(WebActivity activity) {
            super();
            this.activity = activity;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // hasError is inherited from WebViewClientAdapter. On failure the no-network state is
            // shown, with the error title taking priority over the page title.
            if (hasError) {
                activity.loadStateView.showState(ViewState.NO_NETWORK_VIEW);
                if (!TextUtils.isEmpty(activity.errorTitle)) {
                    activity.setTitleText(activity.errorTitle);
                } else if (!TextUtils.isEmpty(view.getTitle())) {
                    activity.setTitleText(view.getTitle());
                }
            } else {
                activity.loadStateView.showState(ViewState.MAIN_VIEW);
                if (!TextUtils.isEmpty(view.getTitle())) {
                    activity.setTitleText(view.getTitle());
                }
            }

            // pageLoaded must be set before bindShareAction is called again, or the deferred share
            // icon would be deferred once more. setShareButtonVisible runs after it, so when
            // shareRequested is true its app-share listener replaces the bean's listener.
            activity.pageLoaded = true;
            if (activity.shareAfterLoad) {
                activity.bindShareAction(activity.shareBean);
            }
            activity.hideRightProgress();
            activity.setShareButtonVisible(activity.shareRequested);
            // Dismisses the waiting dialog that onPageStarted shows when the title bar is hidden.
            if (activity.getLoadingDialog().isWaitingDialogShowing()) {
                activity.getLoadingDialog().dismissWaitingDialog();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Marks the page as not loaded, so a share action bound during loading is deferred
            // until the page finishes.
            activity.setRightVisible(false);
            activity.showRightProgress();
            activity.pageLoaded = false;
            if (!activity.showTitleBar) {
                activity.getLoadingDialog().showWaitingDialog(activity, "加载中...", true);
            }
        }
    }

    static class NoLongClickListener implements View.OnLongClickListener {
        final WebActivity activity;

        NoLongClickListener(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View view) {
            // Returning true marks every long press as handled.
            return true;
        }
    }

    static class ShareBeanListener implements View.OnClickListener {
        final WebActivity activity;
        final ShowShareBtnWebAction.ShareBean bean;

        ShareBeanListener(WebActivity activity, ShowShareBtnWebAction.ShareBean bean) {
            this.activity = activity;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            // A statistics event is sent only for beans with fromZhibo set.
            if (bean.fromZhibo) {
                StatisticsManager.sendEventTag("LIVE_ACTIVITY_PAGE_SHARE_CLICK", "string", bean.url2);
            }
            activity.shareContent(bean.title, bean.text2, bean.img, bean.weiboSuffix, bean.url2, bean.origin);
        }
    }

    static class ShareAppListener implements View.OnClickListener {
        final WebActivity activity;

        ShareAppListener(WebActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Shares the app name, default text, the raw resource "icon" and the current page URL.
            // The empty origin becomes "Native_Web_Share", and an empty page URL switches to the
            // default link.
            activity.shareContent(
                    activity.getString(R.string.app_name),
                    activity.getString(R.string.exercise_share_text),
                    "icon",
                    "",
                    activity.webView.getUrl(),
                    ""
            );
        }
    }
}
