/*
 * Builds the Intent that opens ReciteResultActivity, carrying a ReciteResultInfo as a Serializable
 * extra under that activity's input key. It also exposes the activity's result code.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ReciteResultIntent {

    protected ReciteResultIntent() {
    }

    public /* synthetic */ ReciteResultIntent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final int getScoreKey() {
        // Read from ReciteResultActivity.resultCode on each call, not cached here.
        return ReciteResultActivity.resultCode;
    }

    public final String getInputResultInfoKey() {
        return ReciteResultActivity.inputResultInfoKey;
    }

    public final Intent createIntent(Context context, ReciteResultInfo reciteResultInfo) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(reciteResultInfo, "resultInfo");
        Intent intent = new Intent(context, ReciteResultActivity.class);
        // Only the result info is attached; no flags are set.
        intent.putExtra(getInputResultInfoKey(), (Serializable) reciteResultInfo);
        return intent;
    }
}
