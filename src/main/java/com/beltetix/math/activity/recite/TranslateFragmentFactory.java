/*
 * Builds TranslatePageFragment instances whose argument Bundle carries an html string, and exposes
 * the fragment's key, MIME type and encoding values.
 */
package com.beltetix.math.activity.recite;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The getters only forward to TranslatePageFragment's statics. newInstance places the html
 * string under the html key.
 */
public final class TranslateFragmentFactory {
    public final String getMimeType() {
        return TranslatePageFragment.getMimeType();
    }

    public final String getEncoding() {
        return TranslatePageFragment.getEncoding();
    }

    public final String getInputHtmlKey() {
        return TranslatePageFragment.getInputHtmlKey();
    }

    public final TranslatePageFragment newInstance(String html) {
        Bundle bundle = new Bundle();
        // The string goes in as a Serializable under the same key that getInputHtmlKey returns.
        bundle.putSerializable(this.getInputHtmlKey(), html);
        TranslatePageFragment fragment = new TranslatePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TranslateFragmentFactory() {}

    /**
     * The only public constructor; it ignores the marker and delegates to the private one.
     */
    public TranslateFragmentFactory(DefaultConstructorMarker marker) {
        this();
    }
}
