/*
 * Arranges children left to right, skipping GONE children and starting a new row whenever the next
 * child plus its horizontal margins would exceed the width inside padding. onMeasure walks the
 * children once to find the widest row and the sum of row heights. onLayout repeats the same
 * wrapping to fill lineViews, lineHeights and lineWidths, then places each row aligned to start,
 * center or end. Margins are honored because the generateLayoutParams overrides give every child
 * MarginLayoutParams, which both passes cast to.
 */
package com.beltetix.math.widget.flow

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.jztyzybs.math.R

/**
 * 自动排列子布局的FlowLayout
 * <br></br><br></br>
 * 兼容View的gone，visible标签及margin属性
 */
open class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ViewGroup(context, attrs, defStyleAttr) {
    /**
     * The getters expose the alignment codes -1, 0 and 1 that setAlignment and the XML attribute
     * use.
     */
    companion object {
        private val TAG = "FlowLayout"
        private var ALIGN_START = -1
        private val ALIGN_CENTER = 0
        private var ALIGN_END = 1

        val alignStart: Int
            get() = ALIGN_START

        val alignCenter: Int
            get() = ALIGN_CENTER

        val alignEnd: Int
            get() = ALIGN_END
    }

    /**
     * 存储所有的View，按行记录
     */
    private val lineViews = mutableListOf<MutableList<View>>()
    /**
     * 记录每一行的最大高度
     */
    private val lineHeights = mutableListOf<Int>()

    /**
     * 每一行的宽度
     */
    private val lineWidths = mutableListOf<Int>()

    /**
     * 当前indext行的view集合
     */
    private var currentLine: MutableList<View> = mutableListOf()

    /**
     * 对齐方式
     */
    private var alignment: Int

    /**
     * Only stores the value, so it takes effect on the next layout pass.
     */
    fun setAlignment(alignment: Int) {
        this.alignment = alignment
    }

    init {
        // Reads alignment from the TagFlowLayout styleable at attribute index 2, defaulting to
        // start.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout)
        // 读取对齐方式属性
        alignment = a.getInt(2, alignStart)
        a.recycle()
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        /**測量三部曲 之 第一部 获取测量模型*/
        val sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val modeWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        val sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        val modeHeight = View.MeasureSpec.getMode(heightMeasureSpec)

        /**
         * 记录如果是WRAP_CONTENT，设置为的高度
         * 记录如果是WRAP_CONTENT，width设置为的宽度
         */
        var width = 0
        var height = 0
        /**
         * 每一行的宽度、高度
         */
        var lineWidth = 0
        var lineHeight = 0

        val cCount = childCount

        // Example: with 300 px available and children taking 120, 120 and 100 px with margins, the
        // first two share a row of 240 and the third wraps, so width is 240 and height is the two
        // row heights added.
        for (i in 0 until cCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                if (i == cCount - 1) {//如果是最后一个视图 ，这个还得累加宽高
                    width = Math.max(lineWidth, width)//取最大的一行作为宽。
                    height += lineHeight
                }
                continue
            }
            //测量子view 的宽高
            measureChild(child, widthMeasureSpec, heightMeasureSpec)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            //子view 占的有效空间的宽度
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            val childWidthSpace = childWidth + lp.leftMargin + lp.rightMargin
            val childHeightSpace = childHeight + lp.topMargin + lp.bottomMargin

            // A child wider than the whole row also lands here with lineWidth 0, closing an empty
            // row of zero height before it.
            if (lineWidth + childWidthSpace > sizeWidth - (paddingLeft + paddingRight))//一行超过了父view 的宽度，需要换行了
            {
                width = Math.max(width, lineWidth)//取最大的一行作为宽。
                height += lineHeight //换行，更新总高度
                lineWidth = childWidthSpace //开启新行
                lineHeight = childHeightSpace
            } else //一行未超过父view 继续加载
            {
                lineWidth += childWidthSpace
                lineHeight = Math.max(lineHeight, childHeightSpace)
            }

            if (i == cCount - 1) {//如果是最后一个视图 ，这个还得累加宽高
                width = Math.max(lineWidth, width)//取最大的一行作为宽。
                height += lineHeight
            }
        }
        /**
         * 如果是wrap_content，设置为我们 测量得到的值
         */
        val modewidth = if (modeWidth == View.MeasureSpec.EXACTLY) sizeWidth else paddingLeft + width + paddingRight

        val modeheight = if (modeHeight == View.MeasureSpec.EXACTLY) sizeHeight else paddingTop + height + paddingBottom

        // Each dimension uses the spec size only under EXACTLY; AT_MOST and UNSPECIFIED both take
        // content plus padding, not clamped to the spec size.
        setMeasuredDimension(modewidth, modeheight)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The row lists are rebuilt on every layout, since row breaks depend on the current width.
        lineViews.clear()
        lineHeights.clear()
        lineWidths.clear()
        currentLine.clear()
        val width = getWidth()

        var lineWidth = 0
        var lineHeight = 0
        val cCount = childCount

        for (i in 0 until cCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) continue
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight

            //checkLinewidth  需要特殊处理一下 如果当前行在加上的子
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - (paddingLeft + paddingRight))//需要换行了
            {
                //换行，开启下一行
                lineHeights.add(lineHeight)
                //记录当前行的views
                lineViews.add(currentLine)

                // The row's list object itself is stored, so the next row must get a new list
                // rather than a cleared one, which would empty the stored row.
                lineWidths.add(lineWidth)
                //开启新行，创建新的list承装视图
                currentLine = ArrayList()

                //准备下一个新行
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin
                // lineWidth restarts at 0 because the shared add below counts this child's width,
                // while lineHeight already holds this child's height.
                lineWidth = 0
            }

            lineWidth += childWidth + lp.leftMargin + lp.rightMargin
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin)

            currentLine.add(child)
        }

        /**
         * 处理最后一行
         */
        this.lineHeights.add(lineHeight)
        // The row still open after the loop is stored here, so lineViews always holds at least one
        // row, which is empty when no child is visible.
        this.lineWidths.add(lineWidth)
        this.lineViews.add(currentLine)

        var left = paddingLeft
        var top = paddingTop

        val lineNum = this.lineViews.size

        for (i in 0 until lineNum) {
            currentLine = this.lineViews[i]
            lineHeight = this.lineHeights[i]
            lineWidth = this.lineWidths[i]
            // Example for width 400, no padding and a row width of 240: start gives left 0, center
            // gives 80 and end gives 160.
            if (alignment == alignStart) {
                left = paddingLeft
            } else if (alignment == alignCenter) {
                left = (width - paddingLeft - paddingRight - lineWidth) / 2 + paddingLeft
            } else if (alignment == alignEnd) {
                left = width - paddingRight - lineWidth
            }
            val viewSize = currentLine.size

            for (j in 0 until viewSize) {
                val child = currentLine[j]

                if (child.visibility == View.GONE) {
                    continue
                }

                val lc = child.layoutParams as ViewGroup.MarginLayoutParams

                val lc_leftMargin = lc.leftMargin
                val lc_topMargin = lc.topMargin

                //计算childView的left，top，right，bottom
                val leftChild = left + lc_leftMargin
                // x is the child's top edge: the row top plus the child's top margin.
                val x = top + lc_topMargin

                //for support margin

                child.layout(leftChild, x, leftChild + child.measuredWidth, x + child.measuredHeight)
                left += child.measuredWidth + lc.leftMargin + lc.rightMargin
            }
            // Rows stack by their tallest child, vertical margins included.
            top += lineHeight
        }
    }

    /**
     * Reading margins from XML attributes lets both passes use leftMargin and the other margins.
     */
    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams {
        return MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT)
    }

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
        return MarginLayoutParams(p)
    }
}
