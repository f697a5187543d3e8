/*
 * Mirrors web page loading into the fragment's state view: it shows loading when a page starts,
 * then error or main view when it finishes.
 */
package com.beltetix.math.activity.recite;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.baidu.homework.common.ui.list.state.ViewState;
import com.baidu.homework.common.ui.widget.WebViewClientAdapter;

public final class PageStateListener extends WebViewClientAdapter {

    final TranslatePageFragment fragment;

    PageStateListener(TranslatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        this.fragment.getSwitchViewUtil().showState(ViewState.LOADING_VIEW);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // hasError comes from the adapter base class; when it is true, the error view is shown
        // instead of the main view.
        if (this.hasError) {
            this.fragment.getSwitchViewUtil().showState(ViewState.ERROR_VIEW);
        } else {
            this.fragment.getSwitchViewUtil().showState(ViewState.MAIN_VIEW);
        }
    }
}
