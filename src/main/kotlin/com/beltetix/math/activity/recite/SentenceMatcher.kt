/*
 * Follows a reciter through a list of Sentence objects by matching speech tokens against the
 * pinyin of a sliding window of contextRadius*2+1 sentences. loadSentences must run first to fill
 * the window. Each matchSpeech call then filters the tokens and picks the best run of consecutive
 * matches with findMatch and findLongestRange. It marks that run on the sentences it covers with
 * expandSpan, and slides the window forward once the current sentence is finished. The window, the
 * flattened pinyinList and the offset of the last match carry over between calls.
 */
package com.beltetix.math.activity.recite

import com.b.a.a.c
import com.beltetix.math.activity.recite.model.IntRange
import com.beltetix.math.activity.recite.model.Sentence

class SentenceMatcher {

    /**
     * 句子拼音匹配工具
     *
     * ********                 ********
     * 前一组句子|当前句子|后一组句子
     * ********  ********  ********
     *
     * */

    private var currentSentence: Sentence? = null

    private var middleIndex = 0

    private var totalLength = 0

    /**
     * Index in allSentences of the last sentence in the window; sliding appends
     * allSentences[lastIndex + 1].
     */
    private var lastIndex = 0

    lateinit var allSentences: List<Sentence>

    /**
     * Invoked at the end of any matchSpeech call in which at least one range passed the distance
     * checks.
     */
    var onReady: (() -> Unit)? = null

    /**
     * Called only when the last sentence holding spans differs, by equals, from the previous one.
     */
    var onSentenceChanged: ((Sentence) -> Unit)? = null

    private var activeSentence: Sentence? = null

    // 上一轮匹配最后一个拼音结束的坐标
    private var offset = 0

    // 滑动窗口循环使用的句子
    private val windowSentences = mutableListOf<Sentence>()

    // 一组句子的拼音串
    private val pinyinList: MutableList<String> = ArrayList(20)

    // 语音转文字之后的拼音串
    private val matchedPinyin = mutableListOf<String>()

    // 连续匹配上的坐标对
    private val matchRanges = mutableListOf<IntRange>()

    /**
     * Takes the first contextRadius*2+1 sentences, or all if fewer; with 10 sentences and radius 1
     * the window holds 3 and lastIndex is 2. allSentences[0] is read, so the list must not be
     * empty.
     */
    fun loadSentences(allSentences: List<Sentence>) {
        this.allSentences = allSentences
        val windowSize = contextRadius * 2 + 1
        if (windowSize > allSentences.size) {
            windowSentences.addAll(allSentences)
        } else {
            windowSentences.addAll(allSentences.subList(0, windowSize))
        }
        lastIndex = windowSentences.size - 1
        allSentences.forEach {
            totalLength += it.textLength
        }
        currentSentence = allSentences[0]
        refreshWindow()
    }

    /**
     * Drops the oldest sentence to keep the window size, then recomputes anchors and pinyinList so
     * positions count from the new first sentence.
     */
    fun appendSentence(newItem: Sentence) {
        windowSentences.add(newItem)
        if (windowSentences.size > contextRadius * 2 + 1) {
            windowSentences.removeAt(0)
        }
        refreshWindow()
    }

    fun matchSpeech(speak: String) {
        // The string from c.a is split on single spaces, and trailing empty pieces are dropped.
        // Only tokens found exactly in pinyinList are kept, and matching runs over that filtered
        // list.
        val speechArray = c.a(speak, " ").split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        matchedPinyin.clear()
        for (item in speechArray) {
            if (pinyinList.contains(item)) {
                matchedPinyin.add(item)
            }
        }
        var notFound = true
        var end = -1
        var i = 0
        val speechSize = matchedPinyin.size
        while (i < speechSize) {
            val range = findMatch(i)
            if (range == null) {
                ++i
                continue
            }

            i += range.length()

            // One entry, or two ending in punctuation, is short enough to be accidental, so such a
            // range is only kept near the previous match.
            var valid = range.length() == 1

            if (range.length() == 2 && pinyinList[range.end].let { it.length == 1 && !it[0].isLetter() }) {
                valid = true
            }

            // With offset 5, a short range starting at 9 gives 4 > 2 and is skipped. One starting
            // at 6 is kept unless it begins before end, the furthest end accepted this round.
            if (valid
                    && ((range.start - offset).let { it < 0 || it > 2 } // 排除距离上次匹配位置太远的坐标范围
                    || (end != -1) && (range.start - end) < 0) // 排除起点坐标小于已有连续匹配范围的坐标范围
            ) { continue }

            if (end < range.end) {
                end = range.end
            }

            // Uses the summed textLength of earlier sentences as each sentence's start. With
            // lengths 4, 5, 3 and range 3..6, the first sentence gets span 3..3 and the second
            // 0..2. The third ends the loop because 6 < 9, and currentSentence becomes the second.
            var sentence: Sentence? = null
            var start = 0
            for (index in windowSentences.indices) {
                val sentence_ = windowSentences[index]
                val left = start
                val right = start + sentence_.textLength
                if (range.start <= start && range.end >= start) {
                    if (range.end >= right) {
                        sentence_.expandSpan(IntRange(0, sentence_.textLength - 1))
                    } else {
                        sentence_.expandSpan(IntRange(0, range.end - start))
                    }
                    sentence = sentence_
                } else if (range.start in left until right) {
                    val l = range.start - start
                    if (range.end < right) {
                        sentence_.expandSpan(IntRange(l, l + range.length() - 1))
                    } else {
                        sentence_.expandSpan(IntRange(l, l + right - range.start - 1))
                    }
                    sentence = sentence_
                } else if (range.end < start) {
                    break
                }
                if (sentence != null && sentence !== currentSentence) {
                    currentSentence = sentence
                }
                start += sentence_.textLength
            }

            notFound = false

            // While the current sentence isAtEnd and sits at or past the window middle, the next
            // sentence is appended and the cursor moves on one entry, stopping at the window's
            // last sentence. Appending shifts every position, hence end = -1.
            if (currentSentence != null) {
                // 当前提词句子匹配完毕,替换一句后面的句子
                var index = windowSentences.indexOf(currentSentence!!)
                while (currentSentence!!.isAtEnd && index >= contextRadius ) {
                    // 滑动窗口往后继续追加一句(不是中间句子了,往后追加需要注意一下数组越界)
                    if (lastIndex < allSentences.size - 1) {
                        lastIndex += 1
                        appendSentence(allSentences[lastIndex])
                        end = -1
                    }
                    val nextIndex = windowSentences.indexOf(currentSentence!!)
                    if (nextIndex < windowSentences.size - 1) {
                        currentSentence = windowSentences[nextIndex + 1]
                    } else {
                        break
                    }
                    index = nextIndex + 1
                }
            }
        }

        // offset becomes the pinyin count before the last sentence with spans plus its
        // lastSpanEnd(). For pinyin sizes 4, 5, 3 with spans only on the second sentence, that is
        // 9 − 5 = 4 plus lastSpanEnd().
        if (!notFound) {
            // 取最后一个有匹配的句子, 记录本轮匹配结束的坐标
            var activeSentence: Sentence? = null
            var offset = 0
            var total = 0
            windowSentences.forEach {
                total += it.pinyin.size
                if (it.spans.isNotEmpty()) {
                    offset = total
                    activeSentence = it
                }
            }
            offset -= activeSentence?.pinyin?.size ?: 0
            activeSentence.let {
                if (it != null) {
                    this@SentenceMatcher.offset = offset + it.lastSpanEnd()
                }
            }
            if (this.activeSentence != activeSentence) {
                this.activeSentence = activeSentence
                this.activeSentence?.let { onSentenceChanged?.invoke(it) }
            }
            onReady?.invoke()
        }
    }

    // 查找连续匹配上的范围
    private fun findMatch(offset: Int): IntRange? {
        // From each position matching matchedPinyin[offset] under isSameText, extends while tokens
        // keep matching. Single non-letter entries count toward the run without using a token.
        // Each run is recorded and the search resumes after it; window ni, hao, ",", shi with
        // speech ni, hao, shi gives 0..3.
        matchRanges.clear()
        val speechSize = matchedPinyin.size
        val pinyinSize = pinyinList.size
        val firstChar = matchedPinyin[offset]
        var from = 0
        while (from < pinyinSize) {
            val indexBegin = run {
                for (i in from until pinyinSize) {
                    if (ArticleController.Companion.isSameText(pinyinList[i], firstChar))
                        return@run i
                }
                -1
            }
            if (indexBegin <= -1) {
                break
            }
            var match = 0
            var m = offset
            var i = indexBegin
            var next = indexBegin
            while (i < pinyinSize) {
                // 句中标点
                if (pinyinList[i].let {it.length == 1 && !it[0].isLetter() }) {
                    ++match
                    ++i
                    if (i == pinyinSize) {
                        matchRanges.add(IntRange(indexBegin, indexBegin + match - 1))
                        next += match
                    }
                    continue
                }
                val charMatch = ArticleController.Companion.isSameText(pinyinList[i], matchedPinyin[m])
                if (!charMatch) {
                    if (match > 0) {
                        matchRanges.add(IntRange(indexBegin, indexBegin + match - 1))
                    }
                    next += match
                    break
                }
                ++match
                ++i
                ++m
                // 窗口超界将匹配范围放到集合里
                if (m >= speechSize || i >= pinyinSize) {
                    matchRanges.add(IntRange(indexBegin, indexBegin + match - 1))
                    next += match
                    break
                }
            }
            from = next
        }
        return findLongestRange(matchRanges)
    }

    // 找最长的匹配范围
    // 相同长度的情况下优先选择匹配上文字更多的
    private fun findLongestRange(matchRanges: MutableList<IntRange>): IntRange? {
        // Keeps the first longest range. An equal-length later one wins only with a strictly
        // higher scoreMatch, judged on the sentence holding each start. An empty list returns
        // null.
        var best: IntRange? = null
        matchRanges.forEach {
            if (best == null || it.length() > best!!.length()) {
                best = it
            }
            if ((best != null && it.length() == best!!.length())) {
                val bestSentence = findSentenceAt(best!!.start)
                val itSentence = findSentenceAt(it.start)
                if (bestSentence != null && itSentence != null) {
                    if (scoreMatch(itSentence, it) > scoreMatch(bestSentence, best!!)) {
                        best = it
                    }
                }
            }
        }
        return best
    }

    // 匹配上的文字字数是主要考量
    private fun scoreMatch(sentence: Sentence, range: IntRange): Int {
        // Converts each position to sentence-local form by subtracting anchor and counts those
        // whose state is not stateNone.
        var count = 0
        val base = sentence.anchor
        for (i in range.start..range.end) {
            if (sentence.stateAt(i - base) != Sentence.stateNone) {
                ++count
            }
        }
        return count
    }

    private fun findSentenceAt(pos: Int): Sentence? {
        // Subtracts text lengths, with null text counting as 0, until the remainder is negative.
        // With lengths 4 and 5, pos 6 gives the second sentence and pos 9 gives null.
        var remaining = pos
        for (sentence in windowSentences) {
            remaining -= sentence.text?.length ?: 0
            if (remaining < 0) {
                return sentence
            }
        }
        return null
    }

    private fun refreshWindow() {
        // Each anchor is the summed textLength of earlier window sentences, which scoreMatch
        // relies on.
        pinyinList.clear()
        var offset = 0
        windowSentences.forEach {
            it.apply { anchor = offset }
            offset += it.textLength
            pinyinList.addAll(it.pinyin.toList())
        }

        when {
            windowSentences.size >= contextRadius * 2 + 1 -> middleIndex = pinyinList.size / 2
            windowSentences.size <= contextRadius -> middleIndex = 0
            else -> middleIndex = contextRadius
        }
    }

    companion object {

        /**
         * Shared by all instances; it sets the window size (3 by default) and how far in a
         * finished sentence must sit before the window slides.
         */
        var contextRadius = 1
    }
}
