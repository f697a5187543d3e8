/*
 * Grade picker for the recite feature. It lists grades from GradeData and reports the saved grade
 * as selected, or 0 when none is saved. Tapping a grade opens the book picker for that grade and
 * waits for a result under the shared request code.
 */
package com.beltetix.math.activity.recite;

import android.view.View;
import android.widget.AdapterView;

import com.beltetix.math.activity.book.AbstractGradeActivity;
import com.beltetix.math.activity.book.GradeInfo;

import java.util.ArrayList;

public final class ReciteGradeActivity extends AbstractGradeActivity {

    public static final GradeListIntent Companion2 = new GradeListIntent(null);

    @Override
    public ArrayList<GradeInfo> getGrades() {
        // GradeData.Companion is used through its ReciteStorage type.
        ReciteStorage storage = GradeData.Companion;
        return storage.getGrades();
    }

    @Override
    public int getSelectedGradeId() {
        GradeInfo gradeInfo = GradeData.Companion.getGradeInfo();
        return gradeInfo != null ? gradeInfo.getGradeId() : 0;
    }

    @Override
    public void onGradeSelected(AdapterView<?> adapterView, View view, int position, long id, GradeInfo gradeInfo) {
        this.startActivityForResult(
                ReciteBookActivity.Companion.createIntent(this, gradeInfo),
                AbstractGradeActivity.Companion.getRequestCode());
    }

}
