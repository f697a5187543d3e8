/*
 * Told on each scroll step whether the pull moved content or not.
 */
package com.baidu.homework.common.ui.list.state;

public interface OnPullStateListener {
    void onPullStart();

    void onPullEnd();
}
