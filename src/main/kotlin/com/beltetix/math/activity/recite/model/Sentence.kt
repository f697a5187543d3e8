/*
 * Tracks which character positions of one sentence's text are covered, as a list of index ranges.
 * expandSpan snaps each incoming range to punctuation and neighbouring characters, then merges it
 * into spans, while extendOpenSpan grows a separate in-progress range, openSpan. stateAt
 * classifies an index against both and trims openSpan as it goes. reset clears this progress so
 * the same Sentence can be reused.
 */
package com.beltetix.math.activity.recite.model

import com.b.a.a.c
import java.io.Serializable
import java.util.Arrays

class Sentence(val text: String?) : Serializable {
    /**
     * Range grown by extendOpenSpan; stateAt reports positions inside it as stateTail, and
     * updateOpenSpan trims it from either edge.
     */
    var openSpan: IntRange? = null
    var position: Int = 0
    var anchor: Int = 0
    /**
     * Filled in init from c.a's output split on spaces; it stays unset for null text, so reading
     * it then throws.
     */
    lateinit var pinyin: Array<String>
    val spans: MutableList<IntRange> = ArrayList()
    private var atEnd = false

    val isAtEnd: Boolean
        get() = atEnd

    val textLength: Int
        get() = text?.length ?: 0

    lateinit var displayPinyin: Array<String>

    init {
        if (text != null) {
            val processed = c.a(text, " ")
            pinyin = processed.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
    }

    /**
     * 按标点调整片段边界，并与已有片段合并
     */
    fun expandSpan(span: IntRange?) {
        // Spans that are null, inverted, or end past the last index are ignored entirely.
        if (span == null || span.start > span.end || span.end >= textLength) {
            return
        }

        var ch: Char

        // Skip leading opening punctuation, e.g. a span starting on 《 moves start to the next
        // character.
        for (i in span.start until text!!.length - 1) {
            ch = text[i]
            if (openPunctuation.contains(ch)) {
                span.start = i + 1
            } else {
                break
            }
        }

        // Likewise pull end back over closing punctuation; the do-while stops after checking index
        // 1.
        var i = span.end
        if (i >= 1) {
            do {
                ch = text[i]
                if (closePunctuation.contains(ch)) {
                    span.end = i - 1
                } else {
                    break
                }
            } while (i-- != 1)
        }

        // Widen start leftward until a character for which c.b holds or an opening mark.
        i = span.start
        if (i > 0) {
            i -= 1
            while (i >= 0) {
                ch = text[i]
                if (c.b(ch) || openPunctuation.contains(ch)) {
                    break
                }
                span.start = i

                if (i == 0) {
                    break
                }

                i--
            }
        }

        // Widen end rightward the same way, stopping at c.b characters or closing marks.
        i = span.end
        if (i < text.length - 1) {
            i += 1
            while (i < text.length) {
                ch = text[i]
                if (c.b(ch) || closePunctuation.contains(ch)) {
                    break
                }
                span.end = i

                i++
            }
        }

        if (span.end == textLength - 1) {
            atEnd = true
        }

        // Merge into the first stored span it overlaps or touches, e.g. stored [2,4] with new
        // [5,7] becomes [2,7]; other stored spans are not rejoined.
        var existed = false
        for (span1 in spans) {
            if (mergeSpan(span, span1)) {
                existed = true
                break
            }
        }

        if (!existed) {
            spans.add(span)
        }
    }

    private fun mergeSpan(span1: IntRange, span2: IntRange): Boolean {
        var existed = false
        if (span1.start <= span2.end + 1 && span1.end + 1 >= span2.start) {
            if (span1.start <= span2.start) {
                span2.start = span1.start
            }

            if (span1.end >= span2.end) {
                span2.end = span1.end
            }

            existed = true
        }

        return existed
    }

    fun reset() {
        spans.clear()
        atEnd = false
        openSpan = null
        position = 0
    }

    /**
     * 当前句子可朗读内容的结尾位置
     *
     * @return 结尾位置的下标
     */
    fun lastSpanEnd(): Int {
        // Returns -1 when spans is empty.
        var lastSpanIndex = -1
        for (span in spans) {
            if (span.end > lastSpanIndex) {
                lastSpanIndex = span.end
            }
        }
        return lastSpanIndex
    }

    /**
     * 某个位置所处的片段
     *
     * @param pos 位置
     * @return 该位置的状态
     */
    fun stateAt(pos: Int): Int {
        // With spans [0,3] and [6,8], pos 2 gives stateNone; pos 4 gives stateHead and pos 9
        // stateMiddle, either becoming stateTail if openSpan still covers it after trimming.
        var lastSpanIndex = 0
        var state = stateMiddle
        for (span in spans) {
            if (pos >= span.start && pos <= span.end) {
                state = stateNone
                updateOpenSpan(pos)
                return state
            }

            if (span.end > lastSpanIndex) {
                lastSpanIndex = span.end
            }
        }

        if (pos < lastSpanIndex) {
            state = stateHead
            updateOpenSpan(pos)
        }

        val openSpan = openSpan
        if (openSpan != null && openSpan.start <= pos && openSpan.end >= pos) {
            state = stateTail
        }

        return state
    }

    /**
     * 更新 ongoing span
     */
    fun updateOpenSpan(pos: Int) {
        // Only edge positions shrink the range: [5,7] at pos 5 becomes [6,7]; [5,5] at pos 5
        // empties and openSpan is cleared.
        if (openSpan != null) {
            if (openSpan!!.start == pos) {
                openSpan!!.start += 1
            }

            if (openSpan!!.end == pos) {
                openSpan!!.end -= 1
            }

            if (openSpan!!.start > openSpan!!.end) {
                openSpan = null
            }
        }
    }

    /**
     * 累积 ongoing
     *
     * @param pos 读句子的第几个字
     * @return ongoing 是累积成功还是不成功
     */
    fun extendOpenSpan(pos: Int): Boolean {
        // Start is fixed by the first call; later calls only move end forward, so a smaller pos
        // changes nothing yet returns true.
        if (text != null && pos < text.length) {
            if (openSpan == null) {
                openSpan = IntRange(pos, pos)
            }
            if (openSpan!!.end < pos) {
                openSpan!!.end = pos
            }
            return true
        } else {
            return false
        }
    }

    override fun toString(): String {
        return text.toString()
    }

    companion object {
        val stateNone = 0
        var stateHead = 1
        var stateMiddle = 2
        var stateTail = 3

        private val openPunctuation = Arrays.asList('《', '‘', '（', '(')
        private val closePunctuation = Arrays.asList('》', '’', '）', ')')
    }
}
