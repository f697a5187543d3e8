/*
 * Success callback for the book list request: it casts the response to DictationBooks and either
 * hands its list to the book screen or shows the error view.
 */
package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.beltetix.math.common.net.model.v1.DictationBooks;

public final class BookListSuccessListener extends ResponseListener {
	final DictationBookActivity activity;
	
	BookListSuccessListener(DictationBookActivity dictationBookActivity) {
		this.activity = dictationBookActivity;
	}

	@Override
	public void onResponse(Object response) {
		handleBooks((DictationBooks) response);
	}

	public void handleBooks(DictationBooks response) {
		// A null response is handled like a network failure and shows the same error view as
		// BookListErrorListener.
		if (response != null) {
			DictationBookActivity.access$showBooks(this.activity, response.list);
		} else {
			DictationBookActivity.access$getViewStateSwitcher(this.activity).showState(ViewState.ERROR_VIEW);
		}
	}
}
