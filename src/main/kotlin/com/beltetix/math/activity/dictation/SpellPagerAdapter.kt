/*
 * Pages through dictation words, each page showing a word's spell and the name of its text in 《》
 * brackets, and runs the marquee only on the page named by setCurrentPosition. Page views are
 * cached by position and reused when a page is instantiated again. destroyItem detaches a view but
 * keeps it in the cache.
 */
package com.beltetix.math.activity.dictation

import android.support.v4.view.PagerAdapter
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jztyzybs.math.R
import com.beltetix.math.activity.dictation.widget.MarqueeTextView
import com.beltetix.math.common.net.model.v1.DictationTextWords

class SpellPagerAdapter(private var words: ArrayList<DictationTextWords.ListItem.WordsItem>?) : PagerAdapter() {
    
    private val viewCache = SparseArray<View>()
    private var currentPosition: Int = 0

    /**
     * instantiateItem returns the page view itself as its key, so a plain comparison is enough
     * here.
     */
    override fun isViewFromObject(view: View, result: Any): Boolean {
        return view == result
    }

    override fun getCount(): Int {
        return words?.size ?: 0
    }
    
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A reused view must already have been detached by destroyItem, since the addView below
        // fails for a view that still has a parent.
        var view = viewCache.get(position, null)
        if (view == null) {
            view = LayoutInflater.from(container.context).inflate(R.layout.dictation_pager_item, container, false)
        }
        
        val spell = view.findViewById<MarqueeTextView>(R.id.dictation_pager_spell)!!
        val text = view.findViewById<TextView>(R.id.dictation_pager_text)!!
        
        val size = words?.size
        // Leaves the view's old texts when the list is null or the position is out of range.
        if (size != null && position >= 0 && size > position) {
            val item = words!![position]
            spell.text = item.spell
            text.text = "《${item.textName}》"
        }
        
        // Pages other than the first start with the marquee stopped; setCurrentPosition starts it
        // on whichever page becomes current.
        if (position != 0) {
            spell.stopMarquee()
        }
        
        container.addView(view)
        viewCache.put(position, view)
        
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, result: Any) {
        container.removeView(viewCache.get(position))
    }

    override fun getItemPosition(result: Any): Int {
        // POSITION_NONE makes notifyDataSetChanged rebuild every page.
        return POSITION_NONE
    }
    
    fun setCurrentPosition(position: Int) {
        // The null-safe calls skip pages that were never instantiated.
        viewCache.get(currentPosition, null)
                ?.findViewById<MarqueeTextView>(R.id.dictation_pager_spell)
                ?.stopMarquee()
        
        currentPosition = position
        viewCache.get(currentPosition, null)
                ?.findViewById<MarqueeTextView>(R.id.dictation_pager_spell)
                ?.startMarquee(400L)
    }
}
