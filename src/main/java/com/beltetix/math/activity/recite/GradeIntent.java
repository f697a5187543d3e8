/*
 * Builds the Intent that opens ReciteBookActivity for a chosen grade. The GradeInfo goes in as an
 * extra under the grade key that AbstractBookActivity defines, so the book screen reads it with
 * that same key.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.beltetix.math.activity.book.AbstractBookActivity;
import com.beltetix.math.activity.book.GradeInfo;

public final class GradeIntent {

    private GradeIntent() {
    }

    public /* synthetic */ GradeIntent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final Intent createIntent(Context context, GradeInfo gradeInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(gradeInfo, "gradeInfo");
        Intent intent = new Intent(context, ReciteBookActivity.class);
        // The cast fails at run time unless GradeInfo implements Serializable.
        intent.putExtra(AbstractBookActivity.Companion.getGradeInfoExtraKey(), (Serializable) gradeInfo);
        return intent;
    }
}
