package com.beltetix.math.extension;

import a.d.a.a_2;
import a.d.b.k;

import android.view.View;

/**
 * Same lookup, but searches the given view's subtree instead of an activity.
 */
final class ViewLazy extends k implements a_2 {
    final View view;
    final int viewId;

    public final View findView() {
        return this.view.findViewById(this.viewId);
    }

    ViewLazy(View view, int viewId) {
        super(0);
        this.view = view;
        this.viewId = viewId;
    }

    @Override
    public Object a() {
        return findView();
    }
}
