/*
 * Creates an ArticlePageFragment whose arguments Bundle holds the given article under the
 * fragment's own article key, so the fragment can read it back with that same key.
 */
package com.beltetix.math.activity.recite;

import android.os.Bundle;

import com.beltetix.math.common.net.model.v1.ReciteArticleDetail;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public class ArticlePageFragmentFactory {

    protected ArticlePageFragmentFactory() {
    }

    public /* synthetic */ ArticlePageFragmentFactory(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }

    public final String getArticleKey() {
        return ArticlePageFragment.articleKey;
    }

    public final ArticlePageFragment createFragment(ReciteArticleDetail.Article article) {
        Intrinsics.checkParameterIsNotNull(article, "article");
        Bundle bundle = new Bundle();
        // This cast needs the article's runtime type to implement Serializable, otherwise a
        // ClassCastException is thrown here.
        bundle.putSerializable(getArticleKey(), (Serializable) article);
        ArticlePageFragment articlePageFragment = new ArticlePageFragment();
        articlePageFragment.setArguments(bundle);
        return articlePageFragment;
    }
}
