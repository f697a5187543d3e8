/*
 * Builds the Intent that opens ArticleDetailActivity, with the article id as an int extra under
 * the key that activity defines. The static accessor exposes that key to code outside this class.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.content.Intent;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ArticleDetailIntent {

    protected ArticleDetailIntent() {
    }

    public /* synthetic */ ArticleDetailIntent(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public static final String accessInputArticleIdKey(ArticleDetailIntent articleDetailIntent) {
        return articleDetailIntent.getInputArticleIdKey();
    }

    private final String getInputArticleIdKey() {
        return ArticleDetailActivity.getInputArticleIdKey();
    }

    public final Intent createIntent(Context context, int i) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        // The int is stored unchanged as the article id, under the same key the activity reads.
        intent.putExtra(getInputArticleIdKey(), i);
        return intent;
    }
}
