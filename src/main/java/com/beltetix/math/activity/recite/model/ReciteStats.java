/*
 * Stateless view that forwards to Sentence's static counts and its opening and closing punctuation
 * lists. Outside code reaches the private list getters through the two static helpers.
 */
package com.beltetix.math.activity.recite.model;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class ReciteStats {
    private ReciteStats() {}

    /**
     * The only public constructor; the marker is ignored.
     */
    public ReciteStats(DefaultConstructorMarker marker) {
        this();
    }

    public final int getFirstCount() {
        return Sentence.firstCount();
    }

    public final int getSecondCount() {
        return Sentence.secondCount();
    }

    public final int getThirdCount() {
        return Sentence.thirdCount();
    }

    public final int getFourthCount() {
        return Sentence.fourthCount();
    }

    /**
     * Static entry point to the private getFirstChars, which returns Sentence.openPunctuation().
     */
    public static final List getFirstCharList(final ReciteStats stats) {
        return stats.getFirstChars();
    }

    private List<Character> getFirstChars() {
        return Sentence.openPunctuation();
    }

    /**
     * Static entry point to the private getSecondChars, which returns Sentence.closePunctuation().
     */
    public static final List getSecondCharList(final ReciteStats stats) {
        return stats.getSecondChars();
    }

    private List<Character> getSecondChars() {
        return Sentence.closePunctuation();
    }
}
