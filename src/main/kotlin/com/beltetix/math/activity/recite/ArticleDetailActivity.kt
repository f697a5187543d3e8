/*
 * Shows one recite article fetched by the id passed in the launching intent, as a two-page pager
 * with a dot indicator and two tab titles. onCreate checks the id, wires the views and listeners,
 * then calls loadArticle; the request's response listener fills mArticle, installs the adapter and
 * binds the indicator, and the error listener shows a retry view that calls loadArticle again. The
 * nested listeners hold the activity and use its fields directly, so mSwitchViewUtil and mPager
 * must be set before any request returns.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetException
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.storage.ViewUtils
import com.baidu.homework.common.ui.dialog.CommonDialogHelper
import com.baidu.homework.common.ui.list.state.StateViewHelper
import com.baidu.homework.common.ui.list.state.ViewState
import com.jztyzybs.math.R
import com.beltetix.math.extension.lazyActivityView
import com.beltetix.math.activity.base.TitleActivity
import com.beltetix.math.activity.web.WebActivity
import com.beltetix.math.stat.StatEvent
import com.beltetix.math.stat.logEvent
import com.beltetix.math.base.BaseApplication
import com.beltetix.math.common.net.model.v1.ReciteArticleDetail
import com.beltetix.math.widget.IndicatorView

class ArticleDetailActivity : TitleActivity() {
    companion object : ArticleDetailIntent() {
        private var inputArticleIdKey = "INPUT_ARTICLE_ID"

        @JvmStatic
        fun getInputArticleIdKey(): String = inputArticleIdKey
    }

    val mIndicator by lazyActivityView<IndicatorView>(R.id.aad_indicator)
    val mFeedErrorText by lazyActivityView<TextView>(R.id.aad_feed_error)
    val titleA by lazyActivityView<TextView>(R.id.aad_title_a)
    val titleB by lazyActivityView<TextView>(R.id.aad_title_b)

    lateinit var mPager: ViewPager
    lateinit var mSwitchViewUtil: StateViewHelper
    /**
     * Stays -1 when the intent carries no id, and onCreate then closes the screen.
     */
    var articleId: Int = -1
        private set
    /**
     * Null until a request succeeds, and ReciteClickListener does nothing while it is null.
     */
    var mArticle: ReciteArticleDetail? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)
        setTitleBarVisible(false)

        articleId = intent.getIntExtra(
                inputArticleIdKey, -1)
        // The early return skips all view setup, so the lateinit mPager and mSwitchViewUtil stay
        // unset and loadArticle is never reached on this path.
        if (articleId < 0) {
            finish()
            CommonDialogHelper.showToastWithDuration(
                    BaseApplication.getApplication(),
                    "找不到相关文章，请查证后重试！",
                    Toast.LENGTH_SHORT)
            return
        }

        findViewById<View>(R.id.aad_back)!!.setOnClickListener(BackClickListener(this))
        val retryClickListener = RetryClickListener(this)
        mSwitchViewUtil = StateViewHelper(this, findViewById<View>(R.id.aad_page_container),
                retryClickListener)
        mPager = findViewById<View>(R.id.aad_pager) as ViewPager
        mIndicator.setNormalColor(resources.getColor(R.color.main_color_30))
        mIndicator.setSelectedColor(resources.getColor(R.color.main_color))

        ViewUtils.removeFromParent(mFeedErrorText)
        mFeedErrorText.setOnClickListener(FeedbackClickListener(this))
        findViewById<View>(R.id.aad_recite)!!.setOnClickListener(ReciteClickListener(this))

        loadArticle()
    }

    /**
     * Colors the active title darker and logs a view event for pages 0 and 1, and ignores any
     * other position. If getGradeInfo() returns null, the Kotlin nullable toString sends the
     * literal text "null" as gradeId.
     */
    private fun selectTab(position: Int) {
        when (position) {
            0 -> {
                logEvent(StatEvent.instance.getDetailpageOrginShow(),
                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                        "articleId", articleId.toString())
                titleA.setTextColor(resources.getColor(R.color.black_90))
                titleB.setTextColor(resources.getColor(R.color.black_50))
            }
            1 -> {
                logEvent(StatEvent.instance.getDetailpageTranslateShow(),
                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                        "articleId", articleId.toString())
                titleA.setTextColor(resources.getColor(R.color.black_50))
                titleB.setTextColor(resources.getColor(R.color.black_90))
            }
            else -> {}
        }
    }

    private fun loadArticle() {
        // The loading view stays up until one of the two listeners replaces it.
        mSwitchViewUtil.showState(ViewState.LOADING_VIEW)
        Net.request(this,
                ReciteArticleDetail.Input.buildInput(articleId),
                ArticleDetailResponseListener(this),
                ArticleDetailErrorListener(this))
    }

    private class ArticleDetailResponseListener(val activity: ArticleDetailActivity)
        : ResponseListener<ReciteArticleDetail>() {

        /**
         * A null response changes nothing, so the loading view remains on screen with no error or
         * retry shown.
         */
        override fun onResponse(response: ReciteArticleDetail?) {
            val detail: ReciteArticleDetail? = response
            if (detail != null) {
                activity.mArticle = detail
                activity.mSwitchViewUtil.showState(ViewState.MAIN_VIEW)
                // Each successful load, including one after a retry, builds a new adapter for the
                // same pager.
                activity.mPager.adapter = ArticlePagerAdapter(activity.supportFragmentManager, detail)
                // The indicator is bound after the adapter is set, so it sees the article's pages.
                activity.mIndicator.setViewPager(activity.mPager)
                // The page listener is set on the indicator rather than the pager, so page changes
                // reach selectTab through it.
                activity.mIndicator.setOnPageChangeListener(PageChangeListener(this))

                // Setting the adapter does not send the first page through onPageSelected, so page
                // 0 is highlighted and logged here.
                activity.selectTab(0)
            }
        }

        // Switches the highlighted title when the pager changes page
        private class PageChangeListener(val responseListener: ArticleDetailResponseListener) : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageSelected(position: Int) {
                // The activity is reached through the enclosing response listener's reference.
                responseListener.activity.selectTab(position)
            }

        }
    }

    private class ArticleDetailErrorListener(val activity: ArticleDetailActivity)
        : ErrorListener() {

        override fun onErrorResponse(e: NetException) {
            // The error view's retry control is wired in onCreate to RetryClickListener, which
            // restarts the request.
            activity.mSwitchViewUtil.showState(ViewState.ERROR_VIEW)
        }
    }

    private class BackClickListener(private val activity: ArticleDetailActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.onBackPressed()
        }
    }

    private class RetryClickListener(private val activity: ArticleDetailActivity)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.loadArticle()
        }
    }

    private class FeedbackClickListener(private val activity: ArticleDetailActivity)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            // A fixed feedback page, opened in a web screen with no title bar.
            val uri = "http://cn.mikecrm.com/0MyvkjK"
            activity.startActivity(WebActivity.createNoTitleBarIntent(activity, uri))
        }
    }

    private class ReciteClickListener(private val activity: ArticleDetailActivity)
        : View.OnClickListener {
        override fun onClick(v: View?) {
            // A tap before the article has loaded is ignored, and no event is logged.
            activity.mArticle?.let {
                logEvent(StatEvent.instance.getDetailpageReciteClick(),
                        "gradeId", GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                        "articleId", activity.articleId.toString())
                // Passes the loaded article's content along with its id to the recite screen.
                activity.startActivity(ReciteDetailActivity.createIntent(activity, it.article, activity.articleId))
            }
        }
    }
}
