package com.baidu.homework.common.ui.list.state;

/**
 * ds is half the raw scroll step and negative while dragging down.
 */
public interface OnPullListener {
    /**
     * @param ds 下拉滑动距离
     */
    void onPullChanged(float ds);
}
