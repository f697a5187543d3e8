/*
 * Book picker for the recite feature. It requests the recite books of the chosen grade, and the
 * response and error listeners then show the books or an error state. On selection it saves the
 * grade and book, reopens the recite list with a clear-top intent, and logs both choices. The
 * static helpers give those listeners access to the view state switcher and the book display.
 */
package com.beltetix.math.activity.recite;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import com.beltetix.math.common.net.model.v1.ReciteBooks;
import com.beltetix.math.stat.StatEvent;
import com.beltetix.math.stat.StatLogKt;

import java.util.List;

public final class ReciteBookActivity extends AbstractBookActivity {

    public static final GradeIntent Companion = new GradeIntent(null);

    public static final StateViewHelper access$getSwitchViewUtil(ReciteBookActivity activity) {
        return activity.getViewStateSwitcher();
    }

    public static final void access$setBookList(ReciteBookActivity activity, List list) {
        activity.showBooks(list);
    }

    @Override
    public void onBookSelected(AdapterView<?> parent, View view, int position, long id, DictationBooks.ListItem book) {
        GradeData.Companion.saveGradeInfo(getGradeInfo());
        GradeData.Companion.saveBookInfo(book);
        this.startActivity(ReciteListActivity.Companion.createClearTopIntent(this));
        // Logging runs after startActivity, so it records the grade and book that were just saved.
        StatLogKt.logEvent(StatEvent.instance.getSetbookGradeClick(), "gradeId", String.valueOf(getGradeInfo().getGradeId()));
        StatLogKt.logEvent(StatEvent.instance.getSetbookBookClick(), "bookId", String.valueOf(book.bookId));
    }

    @Override
    public void loadBooks() {
        ReciteBooks.Input req = ReciteBooks.Input.buildInput(1, this.getGradeInfo().getGradeId());
        // The two listener objects call back into this activity through the static helpers above.
        Net.request(this, req, new BooksResponseListener(this), new BooksErrorListener(this));
    }

    @Override
    public int getSelectedBookId() {
        // Reads the saved book rather than in-memory state, so the result reflects the last stored
        // selection; it is 0 when none is saved.
        DictationBooks.ListItem bookItem = GradeData.Companion.getBookInfo();
        return bookItem != null ? bookItem.bookId : 0;
    }

}
