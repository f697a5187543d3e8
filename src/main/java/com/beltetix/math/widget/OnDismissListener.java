/*
 * Callback with one no-argument method, which SpotlightView calls when it is detached from its
 * window.
 */
package com.beltetix.math.widget;

/**
 * 解除监听器接口
 */
public interface OnDismissListener {
    void onDismiss();
}
