/*
 * Book picker for dictation, built on AbstractBookActivity: it requests the book list for its
 * grade and shows the list or an error view through the two listener classes. When the user picks
 * a book, it saves the grade and book and returns to the dictation list. The preselected book
 * comes from the saved preference, so it reflects the last saved choice, whatever grade is shown
 * now.
 */
package com.beltetix.math.activity.dictation;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.common.net.model.v1.DictationBooks;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DictationBookActivity extends AbstractBookActivity {
	public static final DictationBookIntents Companion = new DictationBookIntents(null);

	@Override
	public int getSelectedBookId() {
		DictationBooks.ListItem bookInfo = DictationGradeData.Companion.loadBookInfo();
		// 0 when no book has been saved.
		return bookInfo != null ? bookInfo.bookId : 0;
	}

	@Override
	public void loadBooks() {
		DictationBooks.Input input = DictationBooks.Input.buildInput(1, getGradeInfo().getGradeId());
		// The success and error listeners call back into this activity through the static access$
		// methods below.
		Net.request(this, input, new BookListSuccessListener(this), new BookListErrorListener(this));
	}

	@Override
	public void onBookSelected(AdapterView<?> parent, View view, int position, long id, DictationBooks.ListItem book) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		Intrinsics.checkParameterIsNotNull(view, "view");
		Intrinsics.checkParameterIsNotNull(book, "book");
		// The grade and book are saved together here, so BaseDictationActivity later loads a
		// matching pair.
		DictationGradeData.Companion.saveGradeInfo(getGradeInfo());
		DictationGradeData.Companion.saveBookInfo(book);
		// If a list screen is already in the task, every screen above it, this one included, is
		// finished and that list screen comes to the front.
		startActivity(DictationListActivity.Companion.createClearTopIntent(this));
		// Records the chosen grade and book ids as string tags.
		StatisticsManager.sendEventTags("DICTATION_SET_BOOK", "gradeId", String.valueOf(getGradeInfo().getGradeId()), "bookId", String.valueOf(book.bookId));
	}

	/**
	 * Used by BookListErrorListener and BookListSuccessListener to reach this activity's view
	 * state and book display.
	 */
	public static final StateViewHelper access$getViewStateSwitcher(DictationBookActivity $this) {
		return $this.getViewStateSwitcher();
	}

	public static final void access$showBooks(DictationBookActivity $this, List books) {
		$this.showBooks(books);
	}
}
