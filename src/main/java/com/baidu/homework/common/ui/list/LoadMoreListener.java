/*
 * Callback through which the list starts (true) or stops (false) loading more items.
 */
package com.baidu.homework.common.ui.list;

public interface LoadMoreListener {

    void setLoading(boolean loading);
}
