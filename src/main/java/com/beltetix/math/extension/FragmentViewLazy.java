/*
 * Deferred lookup of one view id inside a fragment's root view, created by lazyFragmentView. It
 * must first be read after onCreateView has set the root view; before that getRootView returns
 * null and the lookup throws.
 */
package com.beltetix.math.extension;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.beltetix.math.activity.base.BaseFragment;

final class FragmentViewLazy extends Lambda implements Function0 {
    final BaseFragment fragment;
    final int viewId;

    public final View findView() {
        return this.fragment.getRootView().findViewById(this.viewId);
    }

    FragmentViewLazy(BaseFragment baseFragment, int viewId) {
        super(0);
        this.fragment = baseFragment;
        this.viewId = viewId;
    }

    @Override
    public Object invoke() {
        return findView();
    }
}
