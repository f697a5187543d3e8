/*
 * Builds Intents for ReciteListActivity. A static accessor also exposes the page size that
 * activity defines, read fresh on each call.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ListIntent {

    protected ListIntent() {
    }

    public /* synthetic */ ListIntent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final int accessInitBookInfo(ListIntent listIntent) {
        return listIntent.initBookInfo();
    }

    private final int initBookInfo() {
        return ReciteListActivity.getPageSize();
    }

    /**
     * If ReciteListActivity is already in the task, activities above it are finished first.
     */
    public final Intent createClearTopIntent(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, ReciteListActivity.class);
        // setFlags replaces any earlier flags, and no extras are added, so the list screen
        // receives no arguments from this Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }
}
