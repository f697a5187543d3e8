package com.beltetix.math.activity.web;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.homework.common.ui.list.state.ViewState;
import com.baidu.homework.common.ui.widget.WebViewClientAdapter;

class WebActivity$3 extends WebViewClientAdapter {
    final WebActivity activity;

    WebActivity$3(WebActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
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

        activity.pageLoaded = true;
        if (activity.shareAfterLoad) {
            activity.bindShareAction(activity.shareBean);
        }
        activity.hideRightProgress();
        activity.setShareButtonVisible(activity.shareRequested);
        if (activity.getLoadingDialog().isWaitingDialogShowing()) {
            activity.getLoadingDialog().dismissWaitingDialog();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.setRightVisible(false);
        activity.showRightProgress();
        activity.pageLoaded = false;
        if (!activity.showTitleBar) {
            activity.getLoadingDialog().showWaitingDialog(activity, "加载中...", true);
        }
    }
}
