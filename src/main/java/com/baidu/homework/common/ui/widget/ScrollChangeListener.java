/*
 * Single-method callback reporting scroll changes of a view.
 */
package com.baidu.homework.common.ui.widget;

import android.view.View;

public interface ScrollChangeListener {

    public void onScrollChanged(View v, int l, int t, int oldl, int oldt);
}
