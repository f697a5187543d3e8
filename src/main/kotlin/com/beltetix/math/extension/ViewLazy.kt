/*
 * Turns view lookups into lazy delegates that find the id on first read and keep the view.
 * LazyThreadSafetyMode.NONE adds no locking, so each delegate must be read from one thread.
 */
package com.beltetix.math.extension

import android.app.Activity
import android.view.View
import com.beltetix.math.activity.base.BaseFragment

@Suppress("UNCHECKED_CAST")
fun <T : View> Activity.lazyActivityView(viewId: Int): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE, ActivityViewLazy(this, viewId) as () -> T)

@Suppress("UNCHECKED_CAST")
fun <T : View> View.lazyView(viewId: Int): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE, ViewLazy(this, viewId) as () -> T)

@Suppress("UNCHECKED_CAST")
fun <T : View> BaseFragment.lazyFragmentView(viewId: Int): Lazy<T> =
        lazy(LazyThreadSafetyMode.NONE, FragmentViewLazy(this, viewId) as () -> T)
