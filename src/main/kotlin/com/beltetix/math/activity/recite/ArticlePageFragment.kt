/*
 * Hosts a single ArticlePage. onCreate reads the serialized Article from the arguments under
 * articleKey, and initViews converts it with ReciteData.toArticle and hands the result to the
 * page.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import com.jztyzybs.math.R
import com.beltetix.math.extension.lazyFragmentView
import com.beltetix.math.activity.base.BaseFragment
import com.beltetix.math.activity.recite.model.ReciteData
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail.Article

class ArticlePageFragment : BaseFragment() {

    val mArticlePage: ArticlePage by lazyFragmentView(R.id.fap_article)
    lateinit var mArticle: Article

    override fun getLayoutId(): Int {
        return R.layout.fragment_article_page
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Arguments are required: without them, or with a different type stored under the key,
        // this line throws.
        mArticle = arguments!!.getSerializable(articleKey) as Article
    }

    override fun initViews() {
        mArticlePage.setArticle(ReciteData.Companion.toArticle(mArticle))
    }

    companion object : ArticlePageFragmentFactory() {
        @JvmField
        var articleKey = "INPUT_ARTICLE"
    }

}
