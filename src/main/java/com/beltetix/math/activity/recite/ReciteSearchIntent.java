/*
 * Builds a plain Intent, with no extras or flags, that opens ReciteSearchActivity from the given
 * context; a null context throws.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ReciteSearchIntent {

    protected ReciteSearchIntent() {
    }

    public /* synthetic */ ReciteSearchIntent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final Intent createIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        return new Intent(context, ReciteSearchActivity.class);
    }
}
