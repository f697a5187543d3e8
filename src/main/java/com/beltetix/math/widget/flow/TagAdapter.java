/*
 * Base adapter for a flow layout that holds the data list, a set of selected positions and one
 * data-changed listener. Subclasses build the view for each item in createView. setData swaps the
 * list and then notifies the listener.
 */
package com.beltetix.math.widget.flow;

import android.view.View;

import java.util.HashSet;
import java.util.List;

public abstract class TagAdapter<T> {
    private List<T> dataList;
    /**
     * getSelectedPositions returns this live set rather than a copy, so callers can edit the
     * selection directly.
     */
    private final HashSet<Integer> selectedPositions = new HashSet<>();
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        dataList = datas;
    }

    public final HashSet<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public final int getCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public final T getItem(int position) {
        return dataList.get(position);
    }

    public final void setOnDataChangedListener(OnDataChangedListener listener) {
        onDataChangedListener = listener;
    }

    public final void setData(List<T> datas) {
        dataList = datas;
        notifyDataChanged();
    }

    public final void notifyDataChanged() {
        // A listener must be set first, because it is called here without a null check.
        onDataChangedListener.onDataChanged();
    }

    public abstract View createView(FlowLayout parent, int position, T t);

    /**
     * By default every item is treated as not enabled, and subclasses override this to enable
     * items.
     */
    public boolean isItemEnabled(int position,T data) {
        return false;
    }
}
