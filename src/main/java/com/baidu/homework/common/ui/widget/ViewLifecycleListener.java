/*
 * Callback pair for a view being shown or hidden.
 */
package com.baidu.homework.common.ui.widget;

/**
 * View生命周期
 */
public interface ViewLifecycleListener {
    public void onShow();
    public void onHide();
}
