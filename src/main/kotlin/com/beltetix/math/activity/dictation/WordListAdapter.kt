/*
 * Shows dictation word groups as a list where each row has a title and a flow of word tags the
 * user taps to include or exclude. One list of excluded word ids lives here and is handed by
 * reference to every WordTagAdapter. A tap recorded by TagClickListener therefore changes how that
 * row's tags draw once its tag adapter is notified. Words start out selected, and getSelectedWords
 * turns the shared exclusions back into the chosen word objects.
 */
package com.beltetix.math.activity.dictation

import android.content.Context
import android.view.View
import android.widget.TextView
import com.baidu.homework.adapter.ViewHolder
import com.baidu.homework.adapter.ViewHolderAdapter
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.DictationTextWords
import com.beltetix.math.common.net.model.v1.DictationTextWords.ListItem
import com.beltetix.math.common.net.model.v1.DictationTextWords.ListItem.WordsItem
import com.beltetix.math.widget.flow.FlowLayout
import com.beltetix.math.widget.flow.OnTagClickListener
import com.beltetix.math.widget.flow.TagFlowLayout

class WordListAdapter(context: Context, private val mData: MutableList<DictationTextWords.ListItem>)
    : ViewHolderAdapter<DictationTextWords.ListItem, WordListAdapter.DictationTagViewHolder>(context, R.layout.dictation_word_list_item) {

    /**
     * Word ids the user has deselected; any word absent from it counts as selected, so an empty
     * list means every word is chosen.
     */
    private val mUnSelectList = mutableListOf<String>()
    var selectionListener: DictationWordsCallback? = null

    override fun getItem(position: Int): Any {
        return getListItem(position)
    }

    fun getListItem(position: Int): DictationTextWords.ListItem {
        return mData[position]
    }

    override fun getCount(): Int {
        return mData.size
    }


    override fun createViewHolder(view: View, position: Int): DictationTagViewHolder {
        val holder = DictationTagViewHolder()
        holder.titleView = view.findViewById(R.id.dictation_word_item_title)!!
        holder.tagFlowLayout = view.findViewById(R.id.dictation_word_item_tag_flow)!!
        return holder
    }

    /**
     * A recycled holder keeps its WordTagAdapter and only swaps the word list, while the click
     * listener is replaced on every bind so it refers to the item now shown.
     */
    override fun bindView(position: Int, holder: DictationTagViewHolder, item: DictationTextWords.ListItem) {
        holder.titleView.text = item.textName
        when (holder.adapter == null) {
            true -> {
                holder.adapter = WordTagAdapter(item.words, mUnSelectList)
                holder.tagFlowLayout.setAdapter(holder.adapter!!)
            }
            false -> {
                holder.adapter?.let {
                    it.setData(item.words)
                }
            }
        }
        holder.tagFlowLayout.setOnTagClickListener(TagClickListener(this@WordListAdapter, item, holder))
    }

    /**
     * Walks every group in order and keeps words whose id is not excluded; e.g. groups [a, b] and
     * [c] with b excluded give [a, c]. A word whose id appears in two groups is returned twice.
     */
    fun getSelectedWords(): ArrayList<WordsItem>{
        val selected = arrayListOf<WordsItem>()
        mData?.forEach {
            it.words.forEach {
                if (!mUnSelectList.contains(it.wordId)) {
                    selected.add(it)
                }
            }
        }
        return selected;
    }

    private class TagClickListener(private val adapter: WordListAdapter, private val item: ListItem, private val holder: DictationTagViewHolder)
        : OnTagClickListener {
        /**
         * Toggles the tapped word's id in the shared exclusion list, redraws this row's tags, then
         * passes the whole exclusion list, not the selected words, to selectionListener. Because
         * ids are shared, words with the same id in other rows flip too once they redraw. Returns
         * true even for out-of-range positions, which change nothing.
         */
        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
            val itemSize = item.words.size
            if (position in 0 until itemSize) {// 检查范围
                val ref = item.words[position]
                if (adapter.mUnSelectList.contains(ref.wordId)) {
                    adapter.mUnSelectList.remove(ref.wordId)
                } else {
                    adapter.mUnSelectList.add(ref.wordId)
                }
                holder.adapter?.notifyDataChanged()

                adapter.selectionListener?.onWordsLoaded(adapter.mUnSelectList)
            }
            return true
        }
    }

    class DictationTagViewHolder : ViewHolder {
        lateinit var titleView: TextView
        lateinit var tagFlowLayout: TagFlowLayout
        var adapter: WordTagAdapter? = null
    }

}
