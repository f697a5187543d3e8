package com.beltetix.math.extension;

import a.d.a.a_2;
import a.d.b.k;

import android.view.View;

import com.beltetix.math.activity.base.BaseFragment;

final class FragmentViewLazy extends k implements a_2 {
    final BaseFragment fragment;
    final int viewId;

    /**
     * The fragment's root view must already be inflated; before that getRootView returns null and
     * this call throws.
     */
    public final View findView() {
        return this.fragment.getRootView().findViewById(this.viewId);
    }

    FragmentViewLazy(BaseFragment baseFragment, int viewId) {
        super(0);
        this.fragment = baseFragment;
        this.viewId = viewId;
    }

    @Override
    public Object a() {
        return findView();
    }
}
