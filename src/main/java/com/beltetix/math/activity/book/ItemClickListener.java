/*
 * Handles taps on the grade grid. It looks up the tapped GradeInfo, makes it the adapter's
 * selection and asks the adapter to redraw so the highlight moves. It then passes the click to the
 * activity's onGradeSelected. It reads the adapter through $getAdapter, which throws if setupGrid
 * has not run.
 */
package com.beltetix.math.activity.book;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final AbstractGradeActivity activity;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long j) {
        GradeInfo gradeAt = AbstractGradeActivity.$getAdapter(this.activity).getGradeAt(position);
        AbstractGradeActivity.$getAdapter(this.activity).setSelectedId(gradeAt.getGradeId());
        // Without this redraw, setSelectedId alone leaves the rows showing the old highlight until
        // something else rebinds them.
        AbstractGradeActivity.$getAdapter(this.activity).notifyDataSetChanged();
        AbstractGradeActivity abstractGradeActivity = this.activity;
        // A null parent or view throws here, so onGradeSelected is only reached with both present.
        Intrinsics.checkExpressionValueIsNotNull((Object) parent, "parent");
        Intrinsics.checkExpressionValueIsNotNull((Object) view, "view");
        abstractGradeActivity.onGradeSelected(parent, view, position, j, gradeAt);
    }

    ItemClickListener(AbstractGradeActivity abstractGradeActivity) {
        this.activity = abstractGradeActivity;
    }
}
