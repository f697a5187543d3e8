/*
 * Callback with no arguments, which TagAdapter calls from notifyDataChanged, including each time
 * setData replaces the list.
 */
package com.beltetix.math.widget.flow;

public interface OnDataChangedListener {
    void onDataChanged();
}
