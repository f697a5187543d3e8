/*
 * Builds Kotlin Lazy values that find a view by id on first read and keep that result, null
 * included, afterwards.
 */
package com.beltetix.math.extension;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import android.app.Activity;
import android.view.View;

import com.beltetix.math.activity.base.BaseFragment;

/**
 * Each helper checks its receiver through Intrinsics.checkParameterIsNotNull, then passes
 * LazyKt.lazy an object that finds viewId in that receiver, with mode LazyThreadSafetyMode.NONE.
 */
public final class ViewLazyKt {
    /**
     * Mode NONE does no locking, so each returned Lazy should be read from one thread, the UI
     * thread for views. T is not checked here; a wrong type fails only where the value is used as
     * T.
     */
    public static final <T extends View> Lazy<T> lazyActivityView(Activity activity, int viewId) {
        Intrinsics.checkParameterIsNotNull(activity, "$receiver");
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) new ActivityViewLazy(activity, viewId));
    }

    public static final <T extends View> Lazy<T> lazyView(View view, int viewId) {
        Intrinsics.checkParameterIsNotNull(view, "$receiver");
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) new ViewLazy(view, viewId));
    }

    public static final <T extends View> Lazy<T> lazyFragmentView(BaseFragment baseFragment, int viewId) {
        Intrinsics.checkParameterIsNotNull(baseFragment, "$receiver");
        return LazyKt.lazy(LazyThreadSafetyMode.NONE, (Function0) new FragmentViewLazy(baseFragment, viewId));
    }
}
