/*
 * Builds the Intent that opens PracticeListActivity, and reads or writes the current grade, page
 * size and request delay kept statically by that activity. Every accessor just forwards to the
 * activity's static methods, so the launcher holds no state of its own.
 */
package com.beltetix.math.activity.practice;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PracticeListLauncher {

    /**
     * These static bridges let other classes read the private page-size and request-delay getters
     * through a launcher instance.
     */
    public static final int access$getPageSize(PracticeListLauncher launcher) {
        return launcher.getPageSize();
    }

    public static final int access$getRequestDelay(PracticeListLauncher launcher) {
        return launcher.getRequestDelay();
    }

    public final int getCurrentGrade() {
        return PracticeListActivity.getCurrentGrade();
    }

    public final void setCurrentGrade(int grade) {
        PracticeListActivity.setCurrentGrade(grade);
    }

    private final int getRequestDelay() {
        return PracticeListActivity.getRequestDelay();
    }

    private final int getPageSize() {
        return PracticeListActivity.getPageSize();
    }

    public final Intent createIntent(Context context) {
        return new Intent(context, PracticeListActivity.class);
    }

    private PracticeListLauncher() {
    }

    /**
     * The marker argument is ignored; this constructor only delegates to the private no-argument
     * constructor.
     */
    public PracticeListLauncher(DefaultConstructorMarker marker) {
        this();
    }
}
