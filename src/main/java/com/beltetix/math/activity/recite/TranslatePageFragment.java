/*
 * Shows an HTML string, passed in the fragment arguments, inside a hybrid web view with a state
 * view over it. onCreate reads the HTML. initViews builds the state helper, configures the web
 * view and loads the HTML against the secure host. Page callbacks then switch the state to
 * loading, main or error view, and a console message of domContentLoaded also reveals the main
 * view. The reload button repeats the same load, and script calls go through JsActionListener.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.common.ui.widget.JsCallback;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.BaseFragment;
import com.beltetix.math.base.HostConfig;
import com.beltetix.math.extension.ViewLazyKt;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class TranslatePageFragment extends BaseFragment {

    /**
     * Static settings shared with the reload listener, so both loads use the same MIME type,
     * encoding and argument key.
     */
    private static String mimeType;
    private static String encoding;
    private static String inputHtmlKey;
    public static final TranslateFragmentFactory Companion;
    /**
     * The shared no-op listener consumes long presses, so the web view shows no default long-press
     * response.
     */
    private final View.OnLongClickListener longClickListener;
    /**
     * getWebview resolves the view by id fat_webview on first access, so it needs the fragment's
     * view to exist.
     */
    private final Lazy webviewDelegate;

    /**
     * Created in initViews and null before that; the page listener, the chrome client and the
     * reload listener all rely on it being set.
     */
    public StateViewHelper switchViewUtil;

    private String html;

    /**
     * Property descriptor for webview. getWebview fetches it, but the value comes only from the
     * lazy delegate.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{
            (KProperty) Reflection.property1(
                    new PropertyReference1Impl(
                            Reflection.getOrCreateKotlinClass(
                                    TranslatePageFragment.class
                            ),
                            "webview",
                            "getWebview()Lcom/baidu/homework/common/ui/widget/HybridWebView;"
                    )
            )
    };

    public final HybridWebView getWebview() {
        return (HybridWebView) this.webviewDelegate.getValue();
    }

    public final StateViewHelper getSwitchViewUtil() {
        return this.switchViewUtil;
    }

    public final String getHtml() {
        return this.html;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // getArguments must be non-null, so the fragment has to be created with arguments. A
        // missing key makes Bundle.getString return null, which replaces the empty default.
        this.html = getArguments().getString(Companion.getInputHtmlKey());
    }

    @Override
    protected void initViews() {
        // The state helper is built first because the listeners attached below call
        // getSwitchViewUtil as soon as loading starts.
        this.switchViewUtil = new StateViewHelper((Context) getActivity(),
                this.getWebview(),
                new ReloadClickListener(this));

        HybridWebView webview = this.getWebview();
        this.setupWebView(webview);
        webview.setJsBridgeEnabled(true);
        webview.setPageCallbackEnabled(true);
        webview.setPageStatusListener(new PageStateListener(this));

        // The console message acts as a second readiness signal and can show the main view before
        // onPageFinished.
        webview.setWebChromeClient(new DomReadyChromeClient(this));
        // The secure host serves as the base URL, so relative links and scripts in the HTML
        // resolve against it.
        webview.loadDataWithBaseURL(HostConfig.getSecureHost(), this.html, Companion.getMimeType(),
                Companion.getEncoding(), "");
    }

    private final void setupWebView(HybridWebView view) {
        view.setHorizontalScrollBarEnabled(false);
        view.setOnLongClickListener(this.longClickListener);
        view.setHapticFeedbackEnabled(false);
        view.setVerticalScrollBarEnabled(false);
        view.setJsCallback((JsCallback) (new JsActionListener(this, view)));
        // 2 is View.OVER_SCROLL_NEVER, so the web view never over-scrolls.
        view.setOverScrollMode(2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_article_translate;
    }

    public static final String getMimeType() {
        return mimeType;
    }

    public static final String getEncoding() {
        return encoding;
    }

    public static final String getInputHtmlKey() {
        return inputHtmlKey;
    }

    static {

        mimeType = "text/html";
        encoding = "utf-8";
        inputHtmlKey = "INPUT_HTML";
        Companion = new TranslateFragmentFactory(null);
    }

    public TranslatePageFragment() {

        this.longClickListener = (View.OnLongClickListener) NoOpLongClickListener.INSTANCE;
        this.webviewDelegate = ViewLazyKt.lazyFragmentView((BaseFragment) this, R.id.fat_webview);
        // html starts empty, so getHtml returns a string rather than null before onCreate runs.
        this.html = "";
    }

    static final class DomReadyChromeClient extends WebChromeClient {

        final TranslatePageFragment fragment;

        DomReadyChromeClient(TranslatePageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            try {
                // A null message makes the comparison fail instead of throwing.
                String message = consoleMessage != null ? consoleMessage.message() : null;
                if (Intrinsics.areEqual(message, "domContentLoaded")) {
                    this.fragment.getSwitchViewUtil().showState(ViewState.MAIN_VIEW);
                }

                return super.onConsoleMessage(consoleMessage);
            } catch (Exception e) {
                e.printStackTrace();
                return super.onConsoleMessage(consoleMessage);
            }
        }
    }
}
