/*
 * The words are shown in a ViewPager and advanced by the audio callbacks. playWord starts a word's
 * audio, onFinished or onError posts nextRunnable after the interval, and showNext moves the
 * pager, whose listener updates the label and plays the new word. The playing flag, set in
 * onResume and cleared in onPause, gates both auto-advance and playback on page change. playWord,
 * onFinished and onPause each remove any pending nextRunnable first, so at most one advance is
 * queued.
 */
package com.beltetix.math.activity.dictation

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.baidu.homework.common.storage.PreferenceUtils
import com.jztyzybs.math.R
import com.beltetix.math.activity.dictation.player.PlaybackCallback
import com.beltetix.math.common.net.model.v1.DictationTextWords

/**
 * Plays the chosen words one page at a time with the saved settings: each word is read
 * readCount times, the next one follows after the interval, and the last one leads to the
 * finish screen.
 */
class DictationActivity : BaseDictationActivity(), View.OnClickListener, PlaybackCallback {
    private lateinit var words: ArrayList<DictationTextWords.ListItem.WordsItem>
    private lateinit var pager: ViewPager
    private lateinit var pagerAdapter: SpellPagerAdapter
    private lateinit var progressText: TextView
    /**
     * These are defaults only; onCreate overwrites both from the saved settings.
     */
    private var readCount = 3
    private var intervalMs = 5000L
    private var playing = false
    private val nextRunnable = Runnable { showNext() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dictation)
        setTitleRes(R.string.dictation_title)
        val list = intent.getSerializableExtra(INPUT_LIST) as ArrayList<DictationTextWords.ListItem.WordsItem>
        readCount = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_COUNT)
        // The interval is stored in seconds, so a saved 5 becomes 5000 ms.
        intervalMs = PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_INTERVAL_TIME) * 1000L
        // Order 1 is 随机, light 0 is 是 (the screen stays on).
        words = if (PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_ORDER) == 1) {
            DictationAudioConfig.companion.partiallyShuffle(list, 0)
        } else {
            list
        }
        if (PreferenceUtils.getInt(DictationPreference.KEY_SETTING_READ_LIGHT) == 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        DictationAudioConfig.companion.downloadAllAudio(words)

        progressText = findViewById<TextView>(R.id.dictation_progress_text)!!
        pager = findViewById<ViewPager>(R.id.dictation_pager)!!
        // Keeps nearby pages built so they are not recreated while stepping through the words.
        pager.offscreenPageLimit = MAX_PAGE_COUNT
        pagerAdapter = SpellPagerAdapter(words)
        pager.adapter = pagerAdapter
        pager.addOnPageChangeListener(PageListener(this))
        findViewById<View>(R.id.dictation_prev_btn)!!.setOnClickListener(this)
        findViewById<View>(R.id.dictation_next_btn)!!.setOnClickListener(this)
        // ViewPager does not report the first page through onPageSelected, so page 0's label is
        // set here.
        updateProgress(0)
    }

    override fun onResume() {
        super.onResume()
        playing = true
        // Resuming restarts the current word from the beginning, because onPause dropped any
        // pending advance.
        playWord(pager.currentItem)
    }

    override fun onPause() {
        super.onPause()
        playing = false
        pager.removeCallbacks(nextRunnable)
        // Stops the audio while the screen is hidden; release waits until onDestroy.
        DictationAudioConfig.companion.recordHelper.stop()
    }

    override fun onDestroy() {
        super.onDestroy()
        DictationAudioConfig.companion.cancelDownloads()
        DictationAudioConfig.companion.recordHelper.release()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Going back plays the previous word through the page listener; on the first page the
            // button does nothing.
            R.id.dictation_prev_btn -> if (pager.currentItem > 0) pager.currentItem = pager.currentItem - 1
            R.id.dictation_next_btn -> showNext()
        }
    }

    override fun onFinished() {
        // A callback that arrives after onPause is ignored, so the activity never advances while
        // hidden.
        if (playing) {
            pager.removeCallbacks(nextRunnable)
            pager.postDelayed(nextRunnable, intervalMs)
        }
    }

    /**
     * A word whose audio cannot be played is skipped after the same interval.
     */
    override fun onError(error: Exception?) {
        onFinished()
    }

    private fun playWord(position: Int) {
        pager.removeCallbacks(nextRunnable)
        // An out-of-range position, such as any position with an empty list, plays nothing.
        if (position in words.indices) {
            DictationAudioConfig.companion.downloadWordAudio(words[position].audioUrl, readCount, this)
        }
    }

    private fun showNext() {
        // With 10 words, positions 0 to 8 advance and position 9 opens the finish screen. An empty
        // list also goes straight there.
        if (pager.currentItem < words.size - 1) {
            pager.currentItem = pager.currentItem + 1
        } else {
            startActivity(DictationFinishActivity.createIntent(this, words))
            finish()
        }
    }

    private fun updateProgress(position: Int) {
        // The position is shown one-based, so page 0 of 10 words is formatted with 1 and 10.
        progressText.text = getString(R.string.dictation_progress, position + 1, words.size)
        pagerAdapter.setCurrentPosition(position)
    }

    /**
     * This is a nested, not inner, class, so the activity is passed in explicitly and its private
     * members are reached through it.
     */
    private class PageListener(private val activity: DictationActivity) : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            activity.updateProgress(position)
            if (activity.playing) {
                activity.playWord(position)
            }
        }
    }

    companion object : DictationActivityIntents() {
        // Intent extra key under which the word list is passed in
        private const val INPUT_LIST = "INPUT_LIST"
        // Pages kept on each side of the current one
        private const val MAX_PAGE_COUNT = 3

        /**
         * JvmStatic exposes the keys as static methods for Java callers.
         */
        @JvmStatic
        fun getListExtraKey(): String = INPUT_LIST

        @JvmStatic
        fun getMaxPageCount(): Int = MAX_PAGE_COUNT
    }
}
