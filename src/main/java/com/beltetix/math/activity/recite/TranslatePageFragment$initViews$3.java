package com.beltetix.math.activity.recite;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import com.baidu.homework.common.ui.list.state.ViewState;

import kotlin.jvm.internal.Intrinsics;

public final class TranslatePageFragment$initViews$3 extends WebChromeClient {

    final TranslatePageFragment fragment;

    TranslatePageFragment$initViews$3(TranslatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        boolean handled;
        try {
            String message = consoleMessage != null ? consoleMessage.message() : null;
            // The page logs domContentLoaded once its DOM is ready, which shows the main view
            // without waiting for onPageFinished.
            if (Intrinsics.areEqual(message, "domContentLoaded")) {
                this.fragment.getSwitchViewUtil().showState(ViewState.MAIN_VIEW);
            }

            handled = super.onConsoleMessage(consoleMessage);
            return handled;
        } catch (Exception e) {
            e.printStackTrace();
            handled = super.onConsoleMessage(consoleMessage);
            return handled;
        }
    }
}
