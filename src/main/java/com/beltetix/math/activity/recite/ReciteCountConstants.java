/*
 * Exposes SentenceMatcher's context radius through getCount, reading it from SentenceMatcher on
 * each call rather than keeping a copy.
 */
package com.beltetix.math.activity.recite;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ReciteCountConstants {

    private ReciteCountConstants() {
    }

    public /* synthetic */ ReciteCountConstants(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final int getCount() {
        return SentenceMatcher.getContextRadius();
    }
}
