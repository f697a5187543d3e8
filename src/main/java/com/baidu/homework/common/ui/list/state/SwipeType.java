/*
 * Direction lock for one touch gesture: undecided, horizontal or vertical.
 */
package com.baidu.homework.common.ui.list.state;

public enum SwipeType {
    SWIPE_TYPE_IDLE, SWIPE_TYPE_HORIZONTAL, SWIPE_TYPE_VERTICAL
}
