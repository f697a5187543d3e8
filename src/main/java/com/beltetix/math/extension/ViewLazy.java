/*
 * Deferred lookup of one view id within a given view and its descendants, created by lazyView; the
 * search runs on the first read of the Lazy.
 */
package com.beltetix.math.extension;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.view.View;

final class ViewLazy extends Lambda implements Function0 {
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
    public Object invoke() {
        return findView();
    }
}
