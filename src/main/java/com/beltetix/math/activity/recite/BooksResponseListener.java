/*
 * Handles a book list response. It converts the list to dictation book items and gives them to the
 * book screen, or shows the error view when the response is null.
 */
package com.beltetix.math.activity.recite;

import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.beltetix.math.common.net.model.v1.ReciteBooks;

public final class BooksResponseListener extends ResponseListener {

    final ReciteBookActivity activity;

    BooksResponseListener(ReciteBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object obj) {
        // The cast assumes the request was built for ReciteBooks, as loadBooks does.
        showBooks((ReciteBooks) obj);
    }

    public void showBooks(ReciteBooks response) {
        if (response != null) {
            ReciteBookActivity.access$setBookList(activity,
                    GradeData.Companion.toDictationBooks(response.list));
        } else {
            ReciteBookActivity.access$getSwitchViewUtil(activity).showState(ViewState.ERROR_VIEW);
        }
    }
}
