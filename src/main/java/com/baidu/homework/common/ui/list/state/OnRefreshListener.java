/*
 * Called when a settle toward the refresh height begins, to cancel animators.
 */
package com.baidu.homework.common.ui.list.state;

public interface OnRefreshListener {
    public void cancelAnimators();
}
