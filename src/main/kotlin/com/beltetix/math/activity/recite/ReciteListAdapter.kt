/*
 * Shows a list of recite articles, one row per item from recite_list_item, with the list size and
 * items by position given to the base adapter. createHolder looks up each row's title, dynasty,
 * author and brief views once and keeps them in an ArticleViewHolder. bindView casts the holder
 * and the data back to those types, then bindHolder fills the views from the item.
 */
package com.beltetix.math.activity.recite

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.baidu.homework.adapter.ViewHolder
import com.baidu.homework.adapter.ViewHolderAdapter
import com.jztyzybs.math.R
import com.beltetix.math.common.net.model.v1.ReciteAritcleList

class ReciteListAdapter(context: Context, private val mData: List<ReciteAritcleList.ListItem>) :
    ViewHolderAdapter<Any, ViewHolder>(context, R.layout.recite_list_item) {

    override fun createViewHolder(view: View, position: Int): ViewHolder {
        return createHolder(view, position)
    }

    override fun bindView(position: Int, holder: ViewHolder?, data: Any?) {
        // These casts hold only while createViewHolder returns an ArticleViewHolder and getItem
        // returns a ListItem from mData.
        bindHolder(position, holder as ArticleViewHolder, data as ReciteAritcleList.ListItem)
    }

    override fun getItem(position: Int): ReciteAritcleList.ListItem {
        return mData[position]
    }

    override fun getCount(): Int {
        return mData.size
    }

    protected fun createHolder(view: View, position: Int): ArticleViewHolder {
        return ArticleViewHolder().apply {
            titleTv = view.findViewById(R.id.recite_list_item_title)
            dynastyTv = view.findViewById(R.id.recite_list_item_dynasty)
            dynastyContainer = view.findViewById(R.id.recite_list_item_dynasty_container)

            authorTv = view.findViewById(R.id.recite_list_item_author)
            briefTv = view.findViewById(R.id.recite_list_item_brief)
        }
    }

    protected fun bindHolder(position: Int, holder: ArticleViewHolder, item: ReciteAritcleList.ListItem) {
        holder.run {
            // The title is wrapped in 《》 book-title brackets.
            titleTv.text = "《${item.title}》"
            // A null or empty dynasty hides the whole dynasty container. Setting VISIBLE in the
            // other branch brings back a container that an earlier item hid, in case the row view
            // is reused.
            if (TextUtils.isEmpty(item.dynasty)) {
                dynastyContainer.visibility = View.GONE
            } else {
                dynastyContainer.visibility = View.VISIBLE
                dynastyTv.text = item.dynasty
            }

            authorTv.text = item.authorName
            briefTv.text = item.brief
        }
    }


}
