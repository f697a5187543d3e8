/*
 * Builds the Intent that opens ReciteDetailActivity with one article and its id, using extra keys
 * that activity defines so it can read them back. Static accessors also expose, from the same
 * activity, both keys, a debug flag, a timeout in milliseconds and a default mode. The private
 * getters read these values from the activity on each call.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.beltetix.math.common.net.model.v1.ReciteArticleDetail;

public class ReciteDetailIntent {

    protected ReciteDetailIntent() {
    }

    public /* synthetic */ ReciteDetailIntent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final String accessArticleIdExtraKey(ReciteDetailIntent reciteDetailIntent) {
        return reciteDetailIntent.getArticleIdExtraKey();
    }

    public static final String accessArticleExtraKey(ReciteDetailIntent reciteDetailIntent) {
        return reciteDetailIntent.getArticleExtraKey();
    }

    public static final boolean accessIsDebugBuild(ReciteDetailIntent reciteDetailIntent) {
        return reciteDetailIntent.isDebugBuild();
    }

    public static final int accessTimeoutMillis(ReciteDetailIntent reciteDetailIntent) {
        return reciteDetailIntent.getTimeoutMillis();
    }

    public static final int accessDefaultMode(ReciteDetailIntent reciteDetailIntent) {
        return reciteDetailIntent.getDefaultMode();
    }

    private final boolean isDebugBuild() {
        return ReciteDetailActivity.isDebugBuild();
    }

    private final int getDefaultMode() {
        return ReciteDetailActivity.getDefaultMode();
    }

    /**
     * Returned unchanged from ReciteDetailActivity; this class does not convert or bound it.
     */
    private final int getTimeoutMillis() {
        return ReciteDetailActivity.getTimeoutMillis();
    }

    private final String getArticleExtraKey() {
        return ReciteDetailActivity.getArticleExtraKey();
    }

    public final Intent createIntent(Context context, ReciteArticleDetail.Article article, int i) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(article, "article");
        Intent intent = new Intent(context, ReciteDetailActivity.class);
        // The article goes in as a Serializable, so the cast fails at run time unless the
        // article's type implements it.
        intent.putExtra(getArticleExtraKey(), (Serializable) article);
        // The int id travels under its own key, separate from the article object, so the receiver
        // can read it without the article.
        intent.putExtra(getArticleIdExtraKey(), i);
        return intent;
    }

    private final String getArticleIdExtraKey() {
        return ReciteDetailActivity.getArticleIdExtraKey();
    }
}
