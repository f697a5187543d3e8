/*
 * Switches the book screen to its error state when the book list request fails.
 */
package com.beltetix.math.activity.recite;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.ui.list.state.ViewState;

public final class BooksErrorListener extends ErrorListener {

    final ReciteBookActivity activity;

    BooksErrorListener(ReciteBookActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(NetException e) {
        // The exception is not inspected, so every failure shows the same error view.
        ReciteBookActivity.access$getSwitchViewUtil(activity).showState(ViewState.ERROR_VIEW);
    }
}
