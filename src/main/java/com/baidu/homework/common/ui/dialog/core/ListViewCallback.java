package com.baidu.homework.common.ui.dialog.core;

import android.widget.ListView;

/**
 * Receives the dialog's list view right after it has been created.
 */
public interface ListViewCallback {
    /**
     * Called once per list build, before click listeners and choice mode are set.
     */
    void onListViewCreated(ListView lv);
}
