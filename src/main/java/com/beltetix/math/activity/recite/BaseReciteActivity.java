/*
 * Base screen for recite pages. On creation it loads the saved grade and book selection from
 * GradeData, so subclasses can read them once super.onCreate has returned.
 */
package com.beltetix.math.activity.recite;

import android.os.Bundle;

import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.book.GradeInfo;
import com.beltetix.math.common.net.model.v1.DictationBooks;

public class BaseReciteActivity extends TitleActivity {

    private GradeInfo gradeInfo;
    private DictationBooks.ListItem bookItem;

    protected final GradeInfo getGradeInfo() {
        return gradeInfo;
    }

    protected final DictationBooks.ListItem getBookItem() {
        return bookItem;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBookInfo();
    }

    private void initBookInfo() {
        gradeInfo = GradeData.Companion.getGradeInfo();
        bookItem = GradeData.Companion.getBookInfo();
    }

    /**
     * Returns 0 when no book has been saved.
     */
    protected final int getBookId() {
        DictationBooks.ListItem item = bookItem;
        return item != null ? item.bookId : 0;
    }

}
