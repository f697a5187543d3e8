/*
 * Deferred lookup of one view id in an activity, created by lazyActivityView; the search runs when
 * the Lazy is first read, so that read must come after the activity's content view is set.
 */
package com.beltetix.math.extension;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.view.View;

final class ActivityViewLazy extends Lambda implements Function0 {
    final Activity activity;
    final int viewId;

    public final View findView() {
        return this.activity.findViewById(this.viewId);
    }

    ActivityViewLazy(Activity activity, int viewId) {
        super(0);
        this.activity = activity;
        this.viewId = viewId;
    }

    @Override
    public Object invoke() {
        return findView();
    }
}
