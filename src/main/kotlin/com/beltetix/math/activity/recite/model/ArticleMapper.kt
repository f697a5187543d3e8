/*
 * Builds a ReciteData from a network Article: title and author fields fill its four text fields,
 * and each sentence becomes a Sentence stored both in the flat chunks list and in its Paragraph in
 * entries.
 */
package com.beltetix.math.activity.recite.model

import com.beltetix.math.common.net.model.v1.ReciteArticleDetail.Article

class ArticleMapper {

    fun toArticle(netEntity: Article): ReciteData {
        val result = ReciteData()
        result.question = netEntity.aTitle.name
        result.solution = netEntity.aTitle.spell
        result.explanation = netEntity.author.name
        result.hint = netEntity.author.dynasty

        for (para in netEntity.paragraphs) {
            val paragraph = Paragraph()
            for (sentence in para.sentences) {
                val mSentence = Sentence(sentence.origin)
                // Trailing empty tokens are dropped, so "ni hao " yields [ni, hao].
                mSentence.displayPinyin = sentence.spell.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                result.chunks.add(mSentence)
                paragraph.addSentence(mSentence)
            }
            result.entries.add(paragraph)
        }

        return result
    }
}
