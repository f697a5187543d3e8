/*
 * Creates a new IndexFragment on each call; the marker constructor only delegates to the private
 * one.
 */
package com.beltetix.math.activity.index;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class IndexFragmentFactory {

    private IndexFragmentFactory() {
    }

    public IndexFragmentFactory(DefaultConstructorMarker marker) {
        this();
    }

    public final IndexFragment createFragment() {
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }
}
