/*
 * Holds one paragraph's Sentences in insertion order; getSentences returns the backing list itself
 * typed as List, and toString prints them in bracketed array form plus a newline.
 */
package com.beltetix.math.activity.recite.model

import java.io.Serializable

class Paragraph : Serializable {

    private val sentences: MutableList<Sentence> = ArrayList()

    fun getSentences(): List<Sentence> {
        return sentences
    }

    fun addSentence(sentence: Sentence) {
        sentences.add(sentence)
    }

    override fun toString(): String {
        val sb = StringBuilder()
        sb.append(sentences.toTypedArray().contentToString())
        sb.append("\n")
        return sb.toString()
    }
}
