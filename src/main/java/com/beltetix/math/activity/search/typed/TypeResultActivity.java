/*
 * Shows the analysis of one search result: the result's image as a collapsible header above a web
 * view that renders the result's first HTML fragment. createIntent packs the result and an again
 * flag. onCreate finishes at once if the result is missing; otherwise initViews wires the header,
 * the web view, the loading/error state helper and the bottom option bar. Page load events drive
 * the state helper, and script calls from the page are sent through ActionFactory to WebAction
 * objects run against this activity.
 */
package com.beltetix.math.activity.search.typed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.dialog.CommonDialogHelper;
import com.baidu.homework.common.ui.display.DisplayUtils;
import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.JsCallback;
import com.baidu.homework.common.ui.widget.JsInvoker;
import com.baidu.homework.common.ui.widget.WebViewClientAdapter;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.web.ActionFactory;
import com.beltetix.math.activity.web.NestedHybridWebView;
import com.beltetix.math.base.HostConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class TypeResultActivity extends TitleActivity {

    NestedHybridWebView webView;
    FrameLayout headerContainer;
    SearchResult result;
    SearchImage headerImage;
    StateViewHelper stateManager;
    /**
     * Controls whether the option bar with the again button is shown; it defaults to true when the
     * intent lacks the extra.
     */
    boolean againEnabled = false;
    /**
     * Returns true, so a long press is consumed and the web view's own long-press handling does
     * not run.
     */
    private View.OnLongClickListener longClickBlocker = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            return true;
        }

    };

    static public Intent createIntent(Activity activity, SearchResult result, boolean again) {
        Intent intent = new Intent(activity, TypeResultActivity.class);
        intent.putExtra("INPUT_RESULT", result);
        intent.putExtra("INPUT_AGAIN", again);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_result);
        setTitleText("题目解析");
        setTitleLineVisible(false);
        result = getIntent().getParcelableExtra("INPUT_RESULT");
        // Without a result the activity finishes and shows a toast, and no views are wired.
        if (result == null) {
            finish();
            CommonDialogHelper.showToast("无对应结果！");
        } else {
            againEnabled = getIntent().getBooleanExtra("INPUT_AGAIN", true);
            initViews();
        }
    }

    void initViews() {
        webView = (NestedHybridWebView) findViewById(R.id.atr_web_view);
        headerContainer = (FrameLayout) findViewById(R.id.atr_header_container);
        // The layout cannot carry the design library's own attributes, so they are set here.
        ((AppBarLayout.LayoutParams) headerContainer.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL);
        ((CoordinatorLayout.LayoutParams) webView.getLayoutParams()).setBehavior(new AppBarLayout.ScrollingViewBehavior());
        // The state helper's click handler reloads the same HTML, which serves as the retry.
        stateManager = new StateViewHelper(this, webView, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadHtml();
            }

        });
        setupWebView();
        headerContainer.removeAllViews();
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // createHeaderView runs before addView receives flp, so the size it writes into flp is in
        // place when the header is added.
        headerContainer.addView(createHeaderView(flp), flp);
        findViewById(R.id.atr_option_container).setVisibility(againEnabled ? View.VISIBLE : View.GONE);
        findViewById(R.id.atr_again).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The again button returns to the previous screen.
                onBackPressed();
            }
        });
    }

    public View createHeaderView(FrameLayout.LayoutParams flp) {
        float screenWidth = DisplayUtils.getScreenWidth();
        // The header height is capped at 90dp when the screen width is at most 480, and at 200dp
        // otherwise.
        float imgHeiMax = DisplayUtils.dpToPx(DisplayUtils.getScreenWidth() <= 480 ? 90.0f : 200.0f);
        headerImage = (SearchImage) LayoutInflater.from(this).inflate(R.layout.search_image_header, null);
        headerImage.setMaxHeight((int) imgHeiMax);
        if (result != null) {
            flp.width = (int) screenWidth;
            // Height follows the image's aspect ratio at full screen width: a width of 1080 and a
            // 540x600 image give 1200, which the cap cuts to 600 at density 3. An imageWidth of 0
            // gives infinity, which casts to Integer.MAX_VALUE and is then capped; both dimensions
            // at 0 give NaN, which casts to 0.
            flp.height = (int) (screenWidth / result.imageWidth * result.imageHeight);
            if (flp.height > imgHeiMax) {
                flp.height = (int) imgHeiMax;
            }
            headerImage.loadUrlWithListener(result.imageUrl, R.drawable.record_default_img, R.drawable.record_default_img, null);
        }
        return headerImage;
    }

    private void setupWebView() {
        configureWebView(webView);
        webView.setJsBridgeEnabled(true);
        webView.setCacheEnabled(true);
        webView.setPageStatusListener(new WebViewClientAdapter() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every load, including a retry, starts by showing the loading view.
                stateManager.showState(ViewState.LOADING_VIEW);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // hasError is inherited from WebViewClientAdapter and selects the error view,
                // whose click triggers the retry.
                if (hasError) {
                    stateManager.showState(ViewState.ERROR_VIEW);
                } else {
                    stateManager.showState(ViewState.MAIN_VIEW);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                boolean onConsoleMessage;
                try {
                    // A page that logs domContentLoaded is shown before onPageFinished fires; an
                    // exception here, for example from a null message, still falls back to the
                    // default console handling.
                    if (consoleMessage != null && consoleMessage.message().equals("domContentLoaded")) {
                        stateManager.showState(ViewState.MAIN_VIEW);
                    }
                    onConsoleMessage = super.onConsoleMessage(consoleMessage);
                } catch (Exception e) {
                    e.printStackTrace();
                    onConsoleMessage = super.onConsoleMessage(consoleMessage);
                }
                return onConsoleMessage;
            }
        });
        loadHtml();
    }

    final void loadHtml() {
        // Only the first HTML fragment is loaded; a null result, a null or empty list, or an empty
        // string leaves the web view untouched.
        if (result != null && result.htmlContents != null && !result.htmlContents.isEmpty()) {
            String html = result.htmlContents.get(0);
            if (!TextUtils.isEmpty(html)) {
                // The secure host serves as the base URL, so relative links and resources in the
                // fragment resolve against it.
                webView.loadDataWithBaseURL(HostConfig.getSecureHost(), html, "text/html", "utf-8", "");
            }
        }
    }

    private void configureWebView(final HybridWebView webView) {
        webView.setHorizontalScrollBarEnabled(false);
        webView.setOnLongClickListener(longClickBlocker);
        webView.setHapticFeedbackEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setJsCallback(new JsCallback() {
            @Override
            public void callJs(String jsBridgeName, JSONObject param,
                               JsInvoker invoker) {
                // Unknown bridge names get DefaultAction, which answers {"callResult":false}.
                WebAction action = ActionFactory.createAction(jsBridgeName);
                if (action != null) {
                    // Actions that wait for an activity result are registered on the web view
                    // before they run, so the result can be routed back to them.
                    if (action.isNeedOnActiviyResult) {
                        webView.addActivityResultAction(action);
                    }
                    try {
                        action.onAction(TypeResultActivity.this, param, invoker);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // An action that fails is removed from the registered list, so it will not
                        // receive a later result.
                        webView.getActivityResultActions().remove(action);
                    }
                }
            }
        });
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

}
