package com.beltetix.math.activity.recite;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The key getters only forward to TranslatePageFragment's static keys. newInstance places the html
 * string under the html key.
 */
public final class TranslateFragmentFactory {
    public final String getTitleKey() {
        return TranslatePageFragment.getTitle();
    }

    public final String getContentKey() {
        return TranslatePageFragment.getContentType();
    }

    public final String getHtmlKey() {
        return TranslatePageFragment.getInputHtmlKey();
    }

    public final TranslatePageFragment newInstance(String html) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(this.getHtmlKey(), html);
        TranslatePageFragment fragment = new TranslatePageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private TranslateFragmentFactory() {}

    /**
     * The parameter is ignored; this only delegates to the private constructor.
     */
    public TranslateFragmentFactory(DefaultConstructorMarker marker) {
        this();
    }
}
