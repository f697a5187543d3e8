package com.beltetix.math.activity.book;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import java.util.ArrayList;
import java.util.List;

/**
 * Base screen for the books of the grade passed in the intent. Subclasses load the books, supply
 * the preselected id and handle the tap.
 */
public abstract class AbstractBookActivity extends TitleActivity {
    private static String gradeInfoExtraKey = "INPUT_GRADE_INFO";
    public static final BookCompanion Companion = new BookCompanion(null);
    private final List<DictationBooks.ListItem> books = new ArrayList<DictationBooks.ListItem>();
    private DictationBookAdapter adapter;
    private StateViewHelper viewStateSwitcher;
    private GradeInfo gradeInfo;

    public abstract int getSelectedBookId();

    public abstract void loadBooks();

    public abstract void onBookSelected(AdapterView<?> adapterView, View view, int i, long j, DictationBooks.ListItem listItem);

    public static final String getGradeInfoExtraKey() {
        return gradeInfoExtraKey;
    }

    public final GradeInfo getGradeInfo() {
        return gradeInfo;
    }

    protected final StateViewHelper getViewStateSwitcher() {
        return viewStateSwitcher;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_grade);
        setTitleRes(R.string.dictation_book_title);
        gradeInfo = (GradeInfo) getIntent().getSerializableExtra(getGradeInfoExtraKey());
        GridView gridView = (GridView) findViewById(R.id.grade_grid_view);
        adapter = new DictationBookAdapter(this, books, getSelectedBookId());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DictationBooks.ListItem book = adapter.getBookAt(position);
                adapter.setSelectedId(book.bookId);
                adapter.notifyDataSetChanged();
                onBookSelected(parent, view, position, id, book);
                // The grade screen that started this one closes as well.
                setResult(RESULT_OK);
                finish();
            }
        });
        viewStateSwitcher = new StateViewHelper((Context) this, gridView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewStateSwitcher.showState(ViewState.LOADING_VIEW);
                loadBooks();
            }
        });
        viewStateSwitcher.showState(ViewState.LOADING_VIEW);
        loadBooks();
    }

    /**
     * An empty list shows the empty view.
     */
    protected final void showBooks(List<DictationBooks.ListItem> list) {
        books.clear();
        books.addAll(list);
        adapter.notifyDataSetChanged();
        viewStateSwitcher.showState(books.isEmpty() ? ViewState.EMPTY_VIEW : ViewState.MAIN_VIEW);
    }
}
