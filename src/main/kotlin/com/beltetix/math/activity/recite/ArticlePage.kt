/*
 * Renders a recitation article as a title row plus one flow row of character views per sentence,
 * then recolors a window of those rows as the reader's score advances. setArticle stores the data,
 * and bindData builds the views, keyed by sentence in sentenceViews. updateProgress,
 * scrollToCurrent and showNext all go through renderRange. renderRange derives each character's
 * type from the sentence state and the score, counts wrong characters into wrongCount, and fires
 * onComplete once the last sentence is at its end. It dereferences article with !!, so setArticle
 * must run first.
 */
package com.beltetix.math.activity.recite

import android.content.Context
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.b.a.a.c
import com.baidu.homework.common.ui.display.DisplayUtils
import com.jztyzybs.math.R
import com.beltetix.math.extension.lazyView
import com.beltetix.math.activity.recite.model.ReciteData
import com.beltetix.math.activity.recite.model.Sentence
import com.beltetix.math.widget.flow.FlowLayout

class ArticlePage : FrameLayout {

    /**
     * Filled by bindData and read by renderRange. A sentence without an entry is skipped when
     * recoloring but can still trigger completion.
     */
    private val sentenceViews = ArrayMap<Sentence, FlowLayout>()
    /**
     * Read only while views are built, so it must be set before setArticle. With defaultOne, new
     * sentence rows start hidden and body characters start as the other type.
     */
    var displayMode = DEFAULT_ZERO
    private var article: ReciteData? = null
    var onComplete: (() -> Unit)? = null
    /**
     * Guards onComplete so it fires at most once until showNext clears it.
     */
    private var finished = false
    /**
     * Tail-state characters at or past the score, as counted by the last renderRange call;
     * updateProgress tests it.
     */
    private var wrongCount = 0

    private val titleContainer: FlowLayout by lazyView(R.id.fmr_title)
    private val contentContainer: LinearLayout by lazyView(R.id.fmr_content_container)
    val dynastyText: TextView by lazyView(R.id.fmr_dynasty)
    val dynastyContainer: View by lazyView(R.id.fmr_dynasty_container)
    val mScrollView: ScrollView by lazyView(R.id.rap_scroll)
    private val authorText: TextView by lazyView(R.id.fmr_author)

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, set: AttributeSet) : super(context, set) {
        init()
    }

    fun init() {
        View.inflate(context, R.layout.recite_article_page, this)
        // Indents the content by a quarter of largeSize on the left side only.
        contentContainer.setPadding(largeSize / 4, 0, 0, 0)
    }

    fun setArticle(data: ReciteData) {
        article = data
        bindData()
    }

    fun updateProgress(callback: ((Boolean) -> Unit)?) {
        // Exactly two wrong characters from the last render end the attempt with false, before
        // anything is scanned or re-rendered.
        if (wrongCount == 2) {
            callback?.invoke(false)
            return
        }
        val data = article ?: return
        // Count the characters after the current position, stopping as soon as two are found
        var unwrittenCount = 0
        outer@ for (i in data.score..data.chunks.lastIndex) {
            val value = data.chunks[i]
            for (j in value.lastSpanEnd() + 1 until value.text!!.length) {
                if (value.extendOpenSpan(j)) {
                    unwrittenCount += 1
                }
                if (unwrittenCount >= 2) {
                    break@outer
                }
            }
        }
        // For example, with wrongCount 1 and two open characters found, the callback gets true.
        // The view re-renders one sentence ahead whether or not the callback runs.
        if (unwrittenCount > wrongCount) {
            callback?.invoke(true)
        }
        scrollToCurrent(true)

    }

    fun scrollToCurrent(forward: Boolean = false) {
        article?.let {
            // The window starts 2 * contextRadius + 1 sentences before the score, clamped at 0.
            // With a radius of 2 and a score of 10, start is 5.
            val start = Math.max(0, it.score - 2 * SentenceMatcher.contextRadius - 1)
            var end = it.score
            if (forward) {
                // A forward render also covers the next sentence, clamped to the last index.
                end = Math.min(it.chunks.lastIndex, end + 1)
            }
            renderRange(start, end)
        }
    }

    fun showNext() {
        article?.let {
            val end = Math.min(it.chunks.lastIndex, it.score + 1)
            // The end is computed from the score before reset, so everything from 0 to one past
            // the old score is redrawn.
            it.reset()
            finished = false
            renderRange(0, end)
        }
    }

    fun getTotalCount(): Int {
        var totalCount = 0
        article?.let {
            for (value in it.chunks) {
                // Sums each sentence's position, which renderRange sets to its count of right
                // characters, so the total reflects only the last render.
                totalCount += value.position
            }
        }
        return totalCount
    }

    private fun renderRange(start: Int, end: Int) {
        // Reset here so that wrongCount covers only the range being rendered now.
        wrongCount = 0
        article!!.let {
            val score = it.score
            val last = it.chunks.last()
            for (i in start..end) {
                val value = it.chunks[i]
                val sentenceView = sentenceViews[value]
                if (sentenceView != null) {
                    // position is rebuilt from zero as right characters are counted below.
                    value.position = 0
                    val childCount = sentenceView.childCount
                    var allBlank = true
                    val text = value.text
                    if (text != null) {
                        for (j in text.indices) {
                            val state = value.stateAt(j)
                            if (j < childCount) {
                                // State decides first: none is blank and head is right. Tail is
                                // right in a sentence before the score, where its openSpan is also
                                // cleared, and wrong otherwise. Any other state is right before
                                // the score and other from the score on.
                                val type = when {
                                    state == Sentence.stateNone -> ReciteCharView.getTypeBlank()
                                    state == Sentence.stateHead -> {
                                        value.position += 1
                                        ReciteCharView.getTypeRight()
                                    }
                                    state == Sentence.stateTail -> {
                                        if (i < score) {
                                            value.openSpan = null
                                            ReciteCharView.getTypeRight()
                                        } else {
                                            wrongCount += 1
                                            ReciteCharView.getTypeWrong()
                                        }
                                    }
                                    i < score -> {
                                        value.position += 1
                                        ReciteCharView.getTypeRight()
                                    }
                                    else -> ReciteCharView.getTypeOther()
                                }
                                // A row ends up hidden only if none of its covered characters
                                // became blank, right or wrong.
                                if (type == ReciteCharView.getTypeBlank() || type == ReciteCharView.getTypeRight() || type == ReciteCharView.getTypeWrong()) {
                                    allBlank = false
                                }
                                (sentenceView.getChildAt(j) as ReciteCharView).setType(type)
                            }
                        }
                    }
                    sentenceView.visibility = if (allBlank) View.GONE else View.VISIBLE
                }
                // Checked even for sentences with no row, so completion does not depend on the
                // view existing.
                if (!finished && value == last && value.isAtEnd) {
                    finished = true
                    onComplete?.invoke()
                }
            }
        }
        // Posted to the view's queue so the scroll runs after this pass of view changes.
        mScrollView.post { mScrollView.fullScroll(View.FOCUS_DOWN) }
    }

    private fun bindData() {
        sentenceViews.clear()
        article!!.let {
            authorText.text = it.explanation
            if (TextUtils.isEmpty(it.hint)) {
                dynastyContainer.visibility = View.GONE
            } else {
                dynastyContainer.visibility = View.VISIBLE
                dynastyText.text = it.hint
            }
            titleContainer.setAlignment(FlowLayout.alignCenter)
            titleContainer.removeAllViews()
            contentContainer.removeAllViews()
            // The space-separated pieces of solution become the title's pinyin list, with trailing
            // empty pieces dropped.
            val split = it.solution.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            fillCharacters(it.question, split, titleContainer, true)
            it.entries.forEach {
                it.getSentences().forEach {
                    val sentenceView = FlowLayout(context)
                    sentenceView.setAlignment(FlowLayout.alignCenter)
                    val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    params.topMargin = smallSize
                    contentContainer.addView(sentenceView, params)
                    // displayMode is read here, so changing it later leaves rows that are already
                    // built unchanged.
                    if (displayMode == defaultOne) {
                        sentenceView.visibility = View.GONE
                    } else {
                        sentenceView.visibility = View.VISIBLE
                    }
                    fillCharacters(it.text!!, it.displayPinyin, sentenceView)
                    // renderRange looks rows up by the sentence objects in chunks, so a chunk not
                    // added here has no row.
                    sentenceViews[it] = sentenceView
                }
            }
        }
    }

    private fun fillCharacters(text: String, pinyins: Array<String>, parent: FlowLayout, title: Boolean = false) {
        // Index into pinyins; only characters that get a pinyin advance it
        var index = 0
        for (i in text.indices) {
            val char = text[i]
            val hzView = ReciteCharView(context)
            hzView.setHzTextSize(if (title) 22f else 20f)
            // Only characters for which c.b is true consume a pinyin and get the wide minimum
            // width. pinyins therefore needs at least as many entries as there are such
            // characters.
            if (c.b(char)) {
                hzView.minimumWidth = largeSize
                hzView.setText(pinyins[index], char.toString())
                index += 1
            } else {
                hzView.minimumWidth = 0
                hzView.setChar(char)
            }
            // Title characters never get the other type here, whatever the display mode.
            if (displayMode == defaultOne && !title) {
                hzView.setType(ReciteCharView.getTypeOther())
            }
            parent.addView(hzView)
        }
    }

    companion object {
        /**
         * Converted from dp once, when the companion object is initialized.
         */
        val largeSize = DisplayUtils.dp2px(35)
        val DEFAULT_ZERO = 0
        val smallSize = DisplayUtils.dp2px(15)
        var defaultOne = 1
    }
}
