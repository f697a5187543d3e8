/*
 * Builds one tag view per word for a row's flow layout and styles it as selected or not by
 * checking the exclusion list shared with WordListAdapter. The list is read each time a view is
 * created, so a refresh after a toggle restyles the tags.
 */
package com.beltetix.math.activity.dictation

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords.ListItem.WordsItem
import com.beltetix.math.widget.flow.FlowLayout
import com.beltetix.math.widget.flow.TagAdapter

class WordTagAdapter(datas: MutableList<WordsItem>, private val mUnSelectList: MutableList<String>)
    : TagAdapter<WordsItem>(datas) {

    override fun createView(parent: FlowLayout, position: Int, bean: WordsItem): View {
        val inflater = LayoutInflater.from(parent.context)
        val tv = inflater.inflate(R.layout.dictation_word_tag_item, parent, false) as TextView
        tv.text = bean.wordInfo
        if (isSelected(bean)) {
            tv.setBackgroundResource(R.drawable.dictation_word_tag_select_bg)
            tv.setTextColor(tv.resources.getColor(R.color.math_wz_3))
        } else {
            tv.setBackgroundResource(R.drawable.dictation_word_tag_normal_bg)
            tv.setTextColor(tv.resources.getColor(R.color.black_30))
        }
        return tv
    }

    /**
     * Selected means the word's id is absent from the shared exclusion list.
     */
    private fun isSelected(bean: WordsItem): Boolean {
        return !mUnSelectList.contains(bean.wordId)
    }
}
