/*
 * Shows the words of the texts passed in the launching intent so the user can pick which ones to
 * dictate, then starts the dictation screen with the picked words. onCreate reads the text ids and
 * the book, builds the views and calls loadWords. The response callback refills the shared
 * wordList, switches the state view and recomputes the total count. The adapter later reports
 * unselected words through onWordsLoaded, which sets the shown count and whether the start button
 * is enabled. Retry, pull-to-load and the first request all go through loadWords, and a one-time
 * spotlight guide over the settings icon is placed on the first pre-draw pass.
 */
package com.beltetix.math.activity.dictation

import android.graphics.BitmapFactory
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.baidu.homework.common.net.ErrorListener
import com.baidu.homework.common.net.NetException
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.ResponseListener
import com.baidu.homework.common.statistics.StatisticsManager
import com.baidu.homework.common.storage.PreferenceUtils
import com.baidu.homework.common.storage.ViewUtils
import com.baidu.homework.common.ui.display.DisplayUtils
import com.baidu.homework.common.ui.list.state.StateViewHelper
import com.baidu.homework.common.ui.list.ListPullView
import com.baidu.homework.common.ui.list.LoadMoreListener
import com.baidu.homework.common.ui.list.state.ViewState
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords
import com.beltetix.math.widget.OnDismissListener
import com.beltetix.math.widget.SpotlightView
import org.json.JSONArray

class DictationWordListActivity : BaseDictationActivity(), View.OnClickListener, DictationWordsCallback {
    
    /**
     * Holds the extra key for the text id list; the launching intent must carry it, because
     * initIntentData unwraps it with !!.
     */
    companion object : DictationWordListIntents() {
        private val INPUT_TEXT_LIST = "INPUT_TEXT_LIST"

        /**
         * Lets Java callers get, as a static call, the key under which to put the integer list of
         * text ids.
         */
        @JvmStatic
        fun getIntegerListExtraKey(): String = INPUT_TEXT_LIST
    }
    
    
    /**
     * Holds the text ids from the intent, sent as a JSON array with every word request.
     */
    private lateinit var mTextList: ArrayList<Int>
    private var bookId: Int = 0
    private lateinit var mPullListView: ListPullView
    private lateinit var mAdapter: WordListAdapter
    /**
     * The same list instance is handed to WordListAdapter, so the response callback refills it in
     * place and then notifies the adapter rather than replacing it.
     */
    private val wordList = mutableListOf<DictationTextWords.ListItem>()
    private lateinit var mSwitchViewUtil: StateViewHelper
    private lateinit var mStartBtn: TextView
    private lateinit var mWordCountView: TextView
    /**
     * Holds the sum of word entries over all items of the loaded list; the shown count subtracts
     * the unselected words from it.
     */
    private var totalWordCount: Int = 0
    
    /**
     * Set when the guide is built; onBackPressed checks its parent to tell whether the guide is
     * still on screen.
     */
    private var guideView: SpotlightView? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        setContentView(R.layout.activity_dictation_word_list)
        
        // Must run before initViews, since loadWords reads bookId and mTextList.
        initIntentData()
        setTitleRes(R.string.dictation_word_list_title)
        setRightImageRes(R.drawable.dictation_settings_icon)
        
        initViews()
    }
    
    private fun initIntentData() {
        if (intent != null) {
            // Throws if the extra is missing: only the intent itself is null-checked.
            mTextList = intent.getIntegerArrayListExtra(INPUT_TEXT_LIST)!!
        }
        // Falls back to 0 when there is no current book.
        bookId = currentBook?.bookId ?: 0
    }
    
    override fun onRightButtonClicked(button: View) {
        startActivity(DictationSettingsActivity.createIntent(this))
        // Zero animation resources make the settings screen appear without a transition.
        overridePendingTransition(0, 0)
        
        StatisticsManager.sendEventTags("DICTATION_SETTINGS_CLICK",
                "gradeId", gradeId.toString(),
                "bookId", bookId.toString())
    }
    
    private fun initViews() {
        mSwitchViewUtil = StateViewHelper(this,
                findViewById(R.id.dictation_word_list_container),
                RetryClickListener(this))
        // The loading state stays until a response or an error switches it.
        mSwitchViewUtil.showState(ViewState.LOADING_VIEW)
        
        mPullListView = findViewById(R.id.dictation_word_list_pull)!!
        mPullListView.setFullScreen(false)
        mPullListView.listView.setVerticalScrollBarEnabled(false)
        mAdapter = WordListAdapter(this, wordList)
        mPullListView.listView.adapter = mAdapter
        // The adapter reports selection changes back through onWordsLoaded.
        mAdapter.selectionListener = this
        
        // Every load-more call reruns the full request rather than fetching a next page.
        mPullListView.setLoadMoreListener(PullRefreshListener(this))
        mStartBtn = findViewById(R.id.dictation_word_list_start_btn)!!
        mWordCountView = findViewById(R.id.dictation_word_list_count)!!

        mStartBtn.setOnClickListener(this)

        showGuideIfNeeded()
        
        loadWords()
    }
    
    
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.dictation_word_list_start_btn -> {
                // The words come from the adapter's selection state, not straight from wordList.
                val words = mAdapter.getSelectedWords()
                startActivity(DictationActivity.createIntent(this, words))

                StatisticsManager.sendEventTags("DICTATION_WORD_START_CLICK",
                        "gradeId", gradeId.toString(),
                        "bookId", bookId.toString())
            }
        }
    }
    
    override fun onBackPressed() {
        // While the guide is attached, back only removes it and the activity stays open.
        if (guideView != null && guideView?.parent != null) {
            ViewUtils.removeFromParent(guideView)
        } else {
            super.onBackPressed()
        }
    }
    
    private fun showGuideIfNeeded() {
        if (!PreferenceUtils.getBoolean(DictationPreference.KEY_SETTING_GUIDE_SHOWED)) {
            // Waits for a pre-draw pass so the settings icon has been laid out and its on-screen
            // bounds are known.
            rightView.viewTreeObserver.addOnPreDrawListener(GuideShowPreDrawListener(this))
        }
    }
    
    /**
     * Example: with totalWordCount 12 and 3 unselected, the count shows 9 and start is enabled;
     * with all 12 unselected it shows 0 and start is disabled.
     */
    override fun onWordsLoaded(unSelectList: List<String>) {
        mStartBtn.isEnabled = totalWordCount != unSelectList.size
        updateWordCount(totalWordCount - unSelectList.size)
    }
    
    private fun updateWordCount(count: Int) {
        mWordCountView.text = getString(R.string.dictation_word_list_count, count.toString())
    }
    
    
    private fun loadWords() {
        val input = DictationTextWords.Input.buildInput(bookId, buildTextListJson())
        // Results arrive on the callbacks below, which reach the activity through the reference
        // they hold.
        Net.request(this, input, WordsResponseCallback(this), WordsErrorCallback(this))
    }
    
    /**
     * Retrying from the error view repeats the same request.
     */
    private class RetryClickListener(private val activity: DictationWordListActivity) : View.OnClickListener {
        override fun onClick(v: View?) {
            activity.loadWords()
        }
    }
    
    private class PullRefreshListener(private val activity: DictationWordListActivity) : LoadMoreListener {
        /**
         * Ignores isLoading, so any call reloads everything.
         */
        override fun setLoading(isLoading: Boolean) {
            activity.loadWords()
        }
    }
    
    private class WordsResponseCallback(private val activity: DictationWordListActivity) : ResponseListener<DictationTextWords>() {
        override fun onResponse(response: DictationTextWords?) {
            if (response != null) {
                // Clears before adding, so a reload replaces the list rather than appending to it.
                activity.wordList.clear()
                activity.wordList.addAll(response.list)
                activity.mAdapter.notifyDataSetChanged()
                
                activity.mSwitchViewUtil.showState(ViewState.MAIN_VIEW)
            } else {
                // A null body shows the error view but leaves the previous wordList in place.
                activity.mSwitchViewUtil.showState(ViewState.ERROR_VIEW)
            }
            
            // Also runs for a null response, in which case the count reflects the previously
            // loaded list.
            activity.totalWordCount = activity.countWords()
            activity.updateWordCount(activity.totalWordCount)
        }
    }
    
    private class WordsErrorCallback(private val activity: DictationWordListActivity) : ErrorListener() {
        override fun onErrorResponse(error: NetException?) {
            activity.mSwitchViewUtil.showState(ViewState.ERROR_VIEW)
        }
    }
    
    private class GuideShowPreDrawListener(private val activity: DictationWordListActivity) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // Removed first so the guide is built only once, even though the icon is drawn again.
            activity.rightView.viewTreeObserver.removeOnPreDrawListener(this)
            
            val bound = Rect()
            val titleBound = Rect()
            
            // The top of the visible display frame is subtracted from the icon's global rect
            // below, so its y values are measured from that top.
            activity.window.decorView.getWindowVisibleDisplayFrame(titleBound)
            
            activity.rightView.getGlobalVisibleRect(bound)
            
            bound.top -= titleBound.top
            bound.bottom -= titleBound.top
            
            // Padding is trimmed so the center taken next is that of the drawn icon, not of the
            // whole button.
            bound.left += activity.rightView.paddingLeft
            bound.right -= activity.rightView.paddingRight
            
            val size = DisplayUtils.dpToPx(20F)
            
            val cx = bound.centerX()
            val cy = bound.centerY()
            
            // Replaces the bounds with a square of side 2*size around the icon's center; e.g.
            // center (1000, 150) and size 60 px give left 940, right 1060, top 90 and bottom 210.
            bound.left = cx - size
            bound.right = cx + size
            bound.top = cy - size
            bound.bottom = cy + size
            
            val rect = RectF(bound)
            
            // Any failure while decoding the image or building or adding the view is swallowed, so
            // the guide is simply not shown.
            try {
                val dismissListener = GuideDismissListener()
                
                activity.guideView = SpotlightView(activity, arrayOf(rect),
                        arrayOf(BitmapFactory.decodeResource(activity.resources, R.drawable.dictation_settings_guide)),
                        SpotlightView.getPositionBottomLeft(),
                        -size / 2, DisplayUtils.dpToPx(5F), size.toFloat(), dismissListener)
                
                // -1 for both width and height is MATCH_PARENT, so the guide covers the whole
                // content container.
                activity.contentContainer.addView(activity.guideView, -1, -1)
            } catch (t: Throwable) {
                // Ignore
            }
            
            // Returning false cancels the current drawing pass.
            return false
        }
        
        private class GuideDismissListener : OnDismissListener {
            override fun onDismiss() {
                // Saved only on dismiss, so the guide shows again on later visits until the user
                // dismisses it.
                PreferenceUtils.putBoolean(DictationPreference.KEY_SETTING_GUIDE_SHOWED, true)
            }
        }
    }
    
    private fun countWords(): Int {
        var words = 0
        // Items with null words add 0; e.g. items with 5, null and 7 words give 12.
        wordList.forEach { item ->
            words += item.words?.size ?: 0
        }
        
        return words
    }
    
    private fun buildTextListJson(): String {
        var json: String
        try {
            // For example, ids [3, 7] become "[3,7]"; any exception during conversion falls back
            // to an empty string.
            json = JSONArray(mTextList).toString()
        } catch (ex: Exception) {
            json = ""
        }
        
        return json
    }
}
