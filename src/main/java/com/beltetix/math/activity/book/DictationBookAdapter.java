/*
 * Adapts a list of dictation books for an AdapterView, inflating dictation_grade_item rows whose
 * root view serves as the name label. The base class's createViewHolder and bindView hooks route
 * to createHolder and bindHolder. bindHolder writes the book name and styles the row as selected
 * when its bookId equals selectedId. setSelectedId only changes the field, so rows change colour
 * only after the caller triggers a rebind such as notifyDataSetChanged.
 */
package com.beltetix.math.activity.book;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.baidu.homework.adapter.ViewHolderAdapter;
import com.jztyzybs.math.R;
import com.beltetix.math.common.net.model.v1.DictationBooks;

import java.util.List;

public final class DictationBookAdapter extends ViewHolderAdapter {
    private final List<DictationBooks.ListItem> dataList;
    /**
     * Compared with each item's bookId; a value that matches no book leaves every row unselected.
     */
    private int selectedId;

    public final void setSelectedId(int i) {
        this.selectedId = i;
    }


    public DictationBookAdapter(Context context, List<DictationBooks.ListItem> list, int i) {
        super(context, R.layout.dictation_grade_item);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(list, "mData");
        this.dataList = list;
        this.selectedId = i;
    }

    public DictationBooks.ListItem getBookAt(int i) {
        // Positions outside 0 to getCount()-1 throw from the list's get.
        return (DictationBooks.ListItem) this.dataList.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getBookAt(i);
    }


    @Override
    public ViewHolder createViewHolder(View view, int i) {
        return createHolder(view, i);
    }

    @Override
    public void bindView(int i, ViewHolder viewHolder, Object obj) {
        bindHolder(i, (BookViewHolder) viewHolder, (DictationBooks.ListItem) obj);
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    protected BookViewHolder createHolder(View view, int i) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        BookViewHolder bookViewHolder = new BookViewHolder();
        // The inflated row itself is cast to TextView, so the layout root must be a TextView or
        // this throws ClassCastException.
        bookViewHolder.setName((TextView) view);
        return bookViewHolder;
    }

    protected void bindHolder(int i, BookViewHolder bookViewHolder, DictationBooks.ListItem listItem) {
        Intrinsics.checkParameterIsNotNull(bookViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(listItem, "item");
        bookViewHolder.getName().setText(listItem.name);
        // Both branches set the text colour and the background, so the result never depends on
        // what an earlier bind left on the same view: white on the main colour when selected,
        // black on grey otherwise.
        if (this.selectedId == listItem.bookId) {
            TextView name = bookViewHolder.getName();
            Context context = this.context;
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
            name.setTextColor(context.getResources().getColor(R.color.white));
            bookViewHolder.getName().setBackgroundResource(R.drawable.main_color_round_bg);
            return;
        }
        TextView name2 = bookViewHolder.getName();
        Context context2 = this.context;
        Intrinsics.checkExpressionValueIsNotNull((Object) context2, "context");
        name2.setTextColor(context2.getResources().getColor(R.color.black));
        bookViewHolder.getName().setBackgroundResource(R.drawable.gray_color_round_bg);
    }
}
