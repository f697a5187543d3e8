/*
 * Shows a segmented choice as a horizontal row of equal-width TextViews, one per string passed to
 * setData, separated by a divider drawable. The selected item gets white text and a background
 * chosen by its position, while the others go back to the main text color with no background. A
 * tap runs updateSelection before calling listener, so the callback already sees the new
 * selectedIndex. setData must run before any selection, because getBackgroundRes reads the
 * lateinit mData.
 */
package com.beltetix.math.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jztyzybs.math.R

class RatioGroup : LinearLayout {

    var selectedIndex = 0
        private set
    lateinit var mData: List<String>

    var listener: ((pos: Int, view: TextView) -> Unit)? = null


    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }


    fun initView() {
        orientation = HORIZONTAL
        setBackgroundResource(R.drawable.main_line_2_rount10)
        dividerDrawable = resources.getDrawable(R.drawable.main_vertical_divider_2)
        setShowDividers(SHOW_DIVIDER_MIDDLE)

        if (isInEditMode) {
            setData(listOf("一个","两个","三个"))
        }
    }

    /**
     * Fewer than two items throws; an index outside the data leaves no item highlighted while
     * selectedIndex still stores it.
     */
    fun setData(data: List<String>, index: Int = 0) {
        removeAllViews()

        mData = data
        if (mData.size <= 1) {
            throw RuntimeException("data size is ${mData.size}")
        }

        var i = 0
        mData.forEach {
            val view = TextView(context)
            view.gravity = Gravity.CENTER
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            view.setTextColor(resources.getColor(R.color.main_color))
            view.text = it
            view.setOnClickListener(ItemClickListener(i))
            val lp = LayoutParams(0, LayoutParams.MATCH_PARENT)
            lp.weight = 1f
            addView(view, lp)
            i++
        }
        updateSelection(index)
    }

    /**
     * Each item captures its own index when setData creates it.
     */
    private inner class ItemClickListener(private val position: Int) : View.OnClickListener {

        override fun onClick(v: View?) {
            updateSelection(position)
            listener?.invoke(position, v as TextView)
        }

    }

    /**
     * The two ends get the left and right shapes and inner items get the middle one; with two
     * items, index 0 is left and 1 is right.
     */
    private fun getBackgroundRes(index: Int): Int {
        if (index == 0) {
            return R.drawable.ratiogroup_left_sel_bg
        } else if (index == mData.size - 1) {
            return R.drawable.ratiogroup_right_sel_bg
        } else {
            return R.drawable.ratiogroup_middle_sel_bg
        }
    }

    private fun updateSelection(index: Int) {
        selectedIndex = index
        val n = childCount
        for (i in 0 until n) {
            val child = this.getChildAt(i) as TextView
            if (i == index) {
                child.setTextColor(Color.WHITE)
                child.setBackgroundResource(this.getBackgroundRes(index))
            } else {
                child.setTextColor(resources.getColor(R.color.main_color))
                child.setBackgroundResource(0)
            }
        }
    }
}
