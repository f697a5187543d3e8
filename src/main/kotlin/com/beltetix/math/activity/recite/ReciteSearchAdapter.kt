/*
 * Shows recitation article search results, putting each item's title, author name and brief into
 * the three TextViews of the recite_search_item layout. Every occurrence of the current keyword is
 * wrapped in a blue font tag and the text is rendered through Html.fromHtml.
 */
package com.beltetix.math.activity.recite

import android.content.Context
import android.text.Html
import android.text.Spanned
import android.view.View
import com.baidu.homework.adapter.ViewHolderAdapter
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.ReciteArticleSearch

class ReciteSearchAdapter(context: Context,
                          private val items: List<ReciteArticleSearch.ListItem>,
                          private var keyword:String = "") : ViewHolderAdapter<ReciteArticleSearch.ListItem, ResultViewHolder>(
    context, R.layout.recite_search_item
) {

    /**
     * Only stores the keyword, with no refresh; rows already on screen keep their old highlighting
     * until bindView runs for them again.
     */
    fun setKeyword(keyword: String) {
        this.keyword = keyword;
    }

    override fun getItem(position: Int): ReciteArticleSearch.ListItem {
       return items[position]
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun createViewHolder(view: View, position: Int): ResultViewHolder {
        val holder = ResultViewHolder()
        holder.titleTv = view.findViewById(R.id.recite_search_item_title)
        holder.authorTv = view.findViewById(R.id.recite_search_item_author)
        holder.briefTv = view.findViewById(R.id.recite_search_item_brief)
        return holder
    }

    override fun bindView(
        position: Int,
        holder: ResultViewHolder,
        item: ReciteArticleSearch.ListItem
    ) {
        holder.titleTv.text = highlight(item.title, keyword)
        holder.authorTv.text = highlight(item.authorName, keyword)
        holder.briefTv.text = highlight(item.brief, keyword)
    }

    /**
     * The replace is exact and case-sensitive, so for keyword "ab" in "cab" only the "ab" part is
     * wrapped and shown blue.
     */
    private fun highlight(info: String, keyWord: String): Spanned {
       val html = info.replace(keyWord, "<font color=\"#009bff\">$keyWord</font>");
        return Html.fromHtml(html)
    }

}
