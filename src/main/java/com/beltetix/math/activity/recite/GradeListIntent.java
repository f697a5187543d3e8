/*
 * Builds a plain Intent, with no extras or flags, that opens ReciteGradeActivity from the given
 * context; a null context throws.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GradeListIntent {

    private GradeListIntent() {
    }

    public /* synthetic */ GradeListIntent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final Intent createIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new Intent(context, ReciteGradeActivity.class);
    }
}
