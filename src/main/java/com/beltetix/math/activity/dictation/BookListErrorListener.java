/*
 * Error callback for the book list request that switches the owning book screen to its error view.
 */
package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.ui.list.state.ViewState;

public final class BookListErrorListener extends ErrorListener {
	/**
	 * Kept so the callback can reach the activity's view-state switcher through its static
	 * accessor.
	 */
	final DictationBookActivity activity;

	BookListErrorListener(DictationBookActivity dictationBookActivity) {
		this.activity = dictationBookActivity;
	}

	@Override
	public void onErrorResponse(NetException exception) {
		DictationBookActivity.access$getViewStateSwitcher(this.activity).showState(ViewState.ERROR_VIEW);
	}
}
