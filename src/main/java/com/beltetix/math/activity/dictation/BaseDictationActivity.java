/*
 * Base screen for dictation pages that, when created, reads the saved grade and book selection
 * from preferences and gives subclasses access to it. The id accessors return 0 when nothing was
 * saved, so subclasses must treat 0 as "nothing chosen".
 */
package com.beltetix.math.activity.dictation;

import android.os.Bundle;

import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

public class BaseDictationActivity extends TitleActivity {

    /**
     * Null until onCreate runs, and still null if no grade was ever saved.
     */
    private GradeInfo currentGrade;
    private DictationBooks.ListItem currentBook;

    protected final GradeInfo getCurrentGrade() {
        return currentGrade;
    }

    protected final DictationBooks.ListItem getCurrentBook() {
        return currentBook;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The selection is read only here, so a choice saved later is not seen by this instance
        // until it is created again.
        loadSelection();
    }

    // Restores the grade and book chosen earlier from the preferences
    private final void loadSelection() {
        currentGrade = DictationGradeData.Companion.loadGradeInfo();
        currentBook = DictationGradeData.Companion.loadBookInfo();
    }

    protected final int getGradeId() {
        return currentGrade != null ? currentGrade.getGradeId() : 0;
    }

    protected final int getBookId() {
        return currentBook != null ? currentBook.bookId : 0;
    }
}
