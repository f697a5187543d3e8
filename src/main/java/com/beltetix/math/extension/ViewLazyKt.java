package com.beltetix.math.extension;

import a.d.a.a_2;
import a.d.b.j;
import a.e_2;
import a.f_2;
import a.h_2;

import android.app.Activity;
import android.view.View;

import com.beltetix.math.activity.base.BaseFragment;

/**
 * Each helper checks its receiver through j.b, then passes f_2.a an object that finds viewId in
 * that receiver, with mode h_2.NONE.
 */
public final class ViewLazyKt {
    public static final <T extends View> e_2<T> lazyActivityView(Activity activity, int viewId) {
        j.b(activity, "$receiver");
        return f_2.a(h_2.NONE, (a_2) new ActivityViewLazy(activity, viewId));
    }

    public static final <T extends View> e_2<T> lazyView(View view, int viewId) {
        j.b(view, "$receiver");
        return f_2.a(h_2.NONE, (a_2) new ViewLazy(view, viewId));
    }

    public static final <T extends View> e_2<T> lazyFragmentView(BaseFragment baseFragment, int viewId) {
        j.b(baseFragment, "$receiver");
        return f_2.a(h_2.NONE, (a_2) new FragmentViewLazy(baseFragment, viewId));
    }
}
