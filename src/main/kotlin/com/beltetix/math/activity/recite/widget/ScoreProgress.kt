/*
 * Draws an animated ring gauge for a score from 0 to 100, with a faint track arc and a colored
 * progress arc sharing one square rectangle centered in the view. setScore clamps the score and
 * restarts a ValueAnimator that runs progress from 0 to maxProgress. On each frame the update
 * listener stores progress, derives the displayed score, reports both through listener and
 * invalidates, so onDraw recomputes both arcs from progress and score. arcRect is built in
 * onSizeChanged, so a size pass must come before the first draw.
 */
package com.beltetix.math.activity.recite.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import com.baidu.homework.common.ui.display.DisplayUtils

class ScoreProgress : View {

    private var progressPaint: Paint? = null
    private var trackPaint: Paint? = null
    private var arcRect: RectF? = null

    private var score = 0
    private var progress = 0
    private var displayScore = 0
    private var runningAnimator: ValueAnimator? = null
    var listener: ((score:Int, progress:Int) -> Unit)? = null

    /**
     * The animation range is 10000 steps, and listener receives progress / 100, which runs from 0
     * to 100.
     */
    private var maxProgress = 100 * 100f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaints()
    }

    private fun initPaints() {
        progressPaint = Paint()
        progressPaint!!.style = Paint.Style.STROKE
        progressPaint!!.strokeWidth = DisplayUtils.dp2px(8f).toFloat()
        progressPaint!!.isAntiAlias = true
        progressPaint!!.color = 0xFF009BFF.toInt()

        trackPaint = Paint()
        trackPaint!!.style = Paint.Style.STROKE
        trackPaint!!.strokeWidth = DisplayUtils.dp2px(8f).toFloat()
        trackPaint!!.isAntiAlias = true
        trackPaint!!.color = 0x19000000

    }


    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        computeArcRect(w, h)
    }

    /**
     * Fits the largest centered square into the view, inset by half the stroke width so the stroke
     * stays inside it; e.g. w=300, h=200 with a half stroke of 12 gives left 62, right 238, top
     * 12, bottom 188.
     */
    private fun computeArcRect(w: Int, h: Int) {
        var left = 0
        var right = 0
        var top = 0
        var bottom = 0

        val halfWidth = (progressPaint!!.strokeWidth / 2).toInt()
        if (w > h) {
            left = w / 2 - h / 2 + halfWidth
            right = w / 2 + h / 2 - halfWidth
            top = halfWidth
            bottom = (h - halfWidth)
        } else {
            left = halfWidth
            right = (w - halfWidth)
            top = h / 2 - w / 2 + halfWidth
            bottom = (h / 2 + w / 2 - halfWidth)
        }
        arcRect = RectF(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())
    }

    /**
     * Out-of-range input is clamped, e.g. 130 becomes 100 and -5 becomes 0.
     */
    fun setScore(score: Int) {
        var s = 0
        if (score < 0) {
            s = 0
        } else if (score > 100) {
            s = 100
        } else {
            s = score
        }
        this.score = s
        startAnimation()
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With f = progress / maxProgress, the start angle moves from 0 to 30 degrees, the track
        // reaches 300 degrees at f = 1/1.2 and stays there, and the progress arc ends at score*3
        // degrees; e.g. score 80 at f = 0.5 gives start 15, track 180 and arc 120.
        var maxProgressReal = progress * 1.2f
        var maxProgressForChart = Math.min(maxProgress, maxProgressReal)
        var startAngle = 30 * (progress / maxProgress)
        var sweepAngle = maxProgressForChart / maxProgress * 300
        var sweepAngle2 = progress / maxProgress * score * 3

        canvas.drawArc(arcRect!!,startAngle,sweepAngle,false,trackPaint!!)
        canvas.drawArc(arcRect!!,startAngle,sweepAngle2,false,progressPaint!!)

        Log.d("jdoe","progress = " + sweepAngle2)
    }

    fun startAnimation() {
        // Cancelling first keeps two animators from writing progress at the same time.
        runningAnimator?.cancel()
        val animator = ValueAnimator.ofInt(0, maxProgress.toInt())
        runningAnimator = animator
        animator.duration = 1740
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener(ProgressAnimatorListener(this))
        animator.start()
    }

    private class ProgressAnimatorListener internal constructor(private val owner: ScoreProgress) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedValue as Int
            owner.progress = value
            // The shown score scales with progress, e.g. value 5000 of 10000 with score 80 gives
            // 40.
            owner.displayScore = (value / owner.maxProgress * owner.score).toInt()
            owner.listener?.invoke(owner.displayScore, owner.progress / 100)
            owner.invalidate()
        }
    }
}
