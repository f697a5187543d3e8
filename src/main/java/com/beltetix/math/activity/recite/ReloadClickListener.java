/*
 * Retry handler for the translation page. It reloads the fragment's stored HTML into its web view
 * with the same base URL, MIME type and encoding as the first load.
 */
package com.beltetix.math.activity.recite;

import android.view.View;

import com.beltetix.math.base.HostConfig;

final class ReloadClickListener implements View.OnClickListener {

    final TranslatePageFragment fragment;

    ReloadClickListener(TranslatePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // The empty last argument is the history URL, matching initViews.
        this.fragment.getWebview().loadDataWithBaseURL(HostConfig.getSecureHost(), this.fragment.getHtml(),
                TranslatePageFragment.Companion.getMimeType(), TranslatePageFragment.Companion.getEncoding(), "");
    }
}
