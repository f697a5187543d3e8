/*
 * Backs the grade grid in AbstractGradeActivity: each GradeInfo becomes a dictation_grade_item row
 * whose root TextView shows the grade name. The base class's holder hooks route to createHolder
 * and bindHolder. bindHolder styles the row whose gradeId equals selectedId white on the main
 * colour and all other rows black on grey. ItemClickListener moves the highlight by calling
 * setSelectedId and then notifyDataSetChanged.
 */
package com.beltetix.math.activity.book;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.homework.adapter.ViewHolder;
import com.baidu.homework.adapter.ViewHolderAdapter;
import com.jztyzybs.math.R;

import java.util.ArrayList;

public final class GradeAdapter extends ViewHolderAdapter {
    private ArrayList<GradeInfo> dataList;
    /**
     * Starts as the activity's getSelectedGradeId value; for example, with grades of ids 1, 2 and
     * 3 and selectedId 3, only the third row is drawn white.
     */
    private int selectedId;

    public final void setSelectedId(int selectedId2) {
        this.selectedId = selectedId2;
    }

    public GradeAdapter(Context context, ArrayList<GradeInfo> mData, int selectedId2) {
        super(context, R.layout.dictation_grade_item);
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(mData, "mData");
        this.dataList = mData;
        this.selectedId = selectedId2;
    }

    public GradeInfo getGradeAt(int position) {
        // An out-of-range position throws from the list's get, and a null entry in the list throws
        // from the non-null check below.
        GradeInfo gradeInfo = this.dataList.get(position);
        Intrinsics.checkExpressionValueIsNotNull((Object) gradeInfo, "mData[position]");
        return gradeInfo;
    }

    @Override
    public Object getItem(int i) {
        return getGradeAt(i);
    }


    @Override
    public ViewHolder createViewHolder(View view, int i) {
        return createHolder(view, i);
    }

    @Override
    public void bindView(int i, ViewHolder viewHolder, Object obj) {
        bindHolder(i, (GradeViewHolder) viewHolder, (GradeInfo) obj);
    }

    @Override
    public int getCount() {
        return this.dataList.size();
    }

    protected GradeViewHolder createHolder(View view, int i) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        GradeViewHolder gradeViewHolder = new GradeViewHolder();
        // The row view must itself be a TextView, since it is cast directly.
        gradeViewHolder.setName((TextView) view);
        return gradeViewHolder;
    }

    protected void bindHolder(int i, GradeViewHolder gradeViewHolder, GradeInfo gradeInfo) {
        Intrinsics.checkParameterIsNotNull(gradeViewHolder, "holder");
        Intrinsics.checkParameterIsNotNull(gradeInfo, "item");
        gradeViewHolder.getName().setText(gradeInfo.getName());
        // Each branch sets both colour and background, so a view bound earlier for a selected
        // grade is fully reset when it shows an unselected one.
        if (this.selectedId == gradeInfo.getGradeId()) {
            TextView name = gradeViewHolder.getName();
            Context context = this.context;
            Intrinsics.checkExpressionValueIsNotNull((Object) context, "context");
            name.setTextColor(context.getResources().getColor(R.color.white));
            gradeViewHolder.getName().setBackgroundResource(R.drawable.main_color_round_bg);
            return;
        }
        TextView name2 = gradeViewHolder.getName();
        Context context2 = this.context;
        Intrinsics.checkExpressionValueIsNotNull((Object) context2, "context");
        name2.setTextColor(context2.getResources().getColor(R.color.black));
        gradeViewHolder.getName().setBackgroundResource(R.drawable.gray_color_round_bg);
    }
}
