/*
 * Builds an Intent that brings IndexActivity back to the top of the task.
 */
package com.beltetix.math.activity.index;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;

public final class IndexActivityLauncher {

    private IndexActivityLauncher() {
    }

    public IndexActivityLauncher(DefaultConstructorMarker marker) {
        this();
    }

    public final Intent createClearTopIntent(final Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, IndexActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, activities above a running IndexActivity are finished
        // and that instance receives the intent rather than being recreated.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        intent.addFlags(flags);
        return intent;
    }
}
