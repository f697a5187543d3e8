/*
 * Exposes four page-type ints read from ArticlePage on each call: types one and two give its large
 * and small sizes, and types three and four give its default zero and default one values.
 */
package com.beltetix.math.activity.recite;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ArticlePageConstants {

    private ArticlePageConstants() {
    }

    public /* synthetic */ ArticlePageConstants(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final int getPageTypeOne() {
        return ArticlePage.getLargeSize();
    }

    public final int getPageTypeTwo() {
        return ArticlePage.getSmallSize();
    }

    public final int getPageTypeThree() {
        return ArticlePage.getDefaultZero();
    }

    public final int getPageTypeFour() {
        return ArticlePage.getDefaultOne();
    }
}
