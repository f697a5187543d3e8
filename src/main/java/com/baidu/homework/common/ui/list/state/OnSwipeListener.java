/*
 * Receives one direction per fling that travels over fifty pixels on an axis.
 */
package com.baidu.homework.common.ui.list.state;

public interface OnSwipeListener {
    void onSwipeLeft();

    void onSwipeRight();

    void onSwipeUp();

    void onSwipeDown();
}
