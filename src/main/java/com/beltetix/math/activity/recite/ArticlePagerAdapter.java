/*
 * Backs a two-page FragmentPagerAdapter for one article detail. Position 0 shows the article
 * itself, built by ArticlePageFragmentFactory, and any other position shows the translation page
 * built from the detail's page string.
 */
package com.beltetix.math.activity.recite;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import kotlin.jvm.internal.Intrinsics;

import com.beltetix.math.common.net.model.v1.ReciteArticleDetail;

public final class ArticlePagerAdapter extends FragmentPagerAdapter {
    private ReciteArticleDetail mData;

    public ArticlePagerAdapter(FragmentManager fragmentManager, ReciteArticleDetail reciteArticleDetail) {
        super(fragmentManager);
        Intrinsics.checkParameterIsNotNull(reciteArticleDetail, "data");
        this.mData = reciteArticleDetail;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment newInstance;
        // getCount is 2, so in normal use the default branch is reached only for position 1; any
        // other index would also get a translation page.
        switch (i) {
            case 0:
                ArticlePageFragmentFactory articlePageFragmentFactory = ArticlePageFragment.Companion;
                ReciteArticleDetail.Article article = this.mData.article;
                // Throws if the detail has no article, instead of creating a fragment with null
                // arguments.
                Intrinsics.checkExpressionValueIsNotNull(article, "mData.article");
                newInstance = articlePageFragmentFactory.createFragment(article);
                break;
            default:
                TranslateFragmentFactory translateFragmentFactory = TranslatePageFragment.Companion;
                String str = this.mData.page;
                // The same fail-fast check applies to a missing page string.
                Intrinsics.checkExpressionValueIsNotNull(str, "mData.page");
                newInstance = translateFragmentFactory.newInstance(str);
                break;
        }
        return newInstance;
    }

    @Override
    public int getCount() {
        // The count is fixed and does not depend on the data.
        return 2;
    }
}
