/*
 * Shows the result of a recitation: the user's avatar and name, the result text, the error, tip
 * and time counts, and an animated score. onCreate reads a ReciteResultInfo from the launching
 * intent first, because initViews, bindResultData and every analytics call read it. The score
 * progress widget reports each step through a listener that updates the score text and, once,
 * fades in a badge chosen by score band. The bottom button sets resultCode before finishing, while
 * the back path only logs an event.
 */
package com.beltetix.math.activity.recite

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jztyzybs.math.R
import com.beltetix.math.extension.lazyActivityView
import com.beltetix.math.activity.recite.widget.ScoreProgress
import com.beltetix.math.stat.StatEvent
import com.beltetix.math.stat.logEvent
import com.beltetix.math.user.LoginManager
import com.beltetix.math.utils.ImageUrlUtil
import com.beltetix.math.widget.NoDecorAvatarView

class ReciteResultActivity : BaseReciteActivity(), View.OnClickListener {
    private val avatarView by lazyActivityView<NoDecorAvatarView>(R.id.recite_result_avatar_view)

    private val nameView by lazyActivityView<TextView>(R.id.recite_result_name)

    private val showTextView by lazyActivityView<TextView>(R.id.recite_result_show_text)

    private val errTextView by lazyActivityView<TextView>(R.id.recite_result_err_text)

    private val tipsTextView by lazyActivityView<TextView>(R.id.recite_result_tips_text)

    private val timeTextView by lazyActivityView<TextView>(R.id.recite_result_time_text)

    private val scoreTextView by lazyActivityView<TextView>(R.id.arr_score)

    private val scoreProgressView by lazyActivityView<ScoreProgress>(R.id.recite_result_score_progress)

    private val scoreLevelView by lazyActivityView<ImageView>(R.id.arr_recite_score_level)

    private lateinit var resultInfo: ReciteResultInfo

    /**
     * Makes the badge animation run only once, though the progress listener fires many times.
     */
    private var scoreAnimated = false

    companion object : ReciteResultIntent() {
        // 返回时的结果码
        @JvmField
        var resultCode = 1
        @JvmField
        var inputResultInfoKey = "INPUT_RESULT_INFO"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recite_result)
        setTitleBarVisible(false)

        // The extra must hold a ReciteResultInfo under inputResultInfoKey, since the cast accepts
        // nothing else.
        if (intent != null) {
            resultInfo =
                (intent.getSerializableExtra(inputResultInfoKey)
                        as ReciteResultInfo)
        }

        initViews()

        bindResultData()

        logEvent( StatEvent.instance.getResultpageShow(),
            "gradeId",
            GradeData.Companion.getGradeInfo()?.gradeId.toString(),
            "articleId",
            resultInfo.articleId.toString()
            )

    }

    private fun initViews() {
        // The badge starts invisible and stays so until animateScoreLevel reveals it.
        scoreLevelView.alpha = 0.toFloat()
        scoreLevelView.setImageResource(getScoreLevelDrawable(resultInfo.score))
        findViewById<View>(R.id.recite_result_back)!!.setOnClickListener(this)
        findViewById<View>(R.id.recite_result_bottom_btn)!!.setOnClickListener(this)

        // post queues setScore on the UI thread, so it runs after onCreate returns and the view is
        // attached.
        scoreProgressView.post {
            scoreProgressView.setScore(resultInfo.score)
        }

        // Called with each score step; the first time the second value reaches 45, the badge
        // animation starts.
        scoreProgressView.listener = { score, duration ->
            scoreTextView.text = score.toString()
            if (!scoreAnimated && duration >= 45) {
                scoreAnimated = true
                animateScoreLevel()
            }
        }

    }

    private fun getScoreLevelDrawable(score: Int): Int {
        // Bands: 100 gives the top badge, 95 the 90–99 badge, 85 the 80–89 badge; anything else,
        // such as 79, a negative value or a value above 100, falls to recite_score_80.
        return when {
            score == 100 -> R.drawable.recite_score_100
            score in 90..99 -> R.drawable.recite_score_90_99
            score in 80..89 -> R.drawable.recite_score_80_89
            else -> R.drawable.recite_score_80
        }
    }

    private fun animateScoreLevel() {
        // Fades the badge in over 300 ms while moving it 8 pixels below its layout position.
        val animator = scoreLevelView.animate()
            .alpha(1f)
            .translationY(8f)

        animator.duration = 300
        animator.start()
    }

    private fun bindResultData() {
        if (LoginManager.getInstance().isLoggedIn()) {
            val user = LoginManager.getInstance().user
            avatarView.loadAvatar(ImageUrlUtil.toImageUrl(user.avatar), user.sex)
            nameView.text = user.uname
        } else {
            // Logged-out users get an empty avatar URL, and the name view keeps its layout text.
            avatarView.loadAvatar("")
        }
        showTextView.text = resultInfo.showText
        errTextView.text = resultInfo.errNum.toString()
        tipsTextView.text = resultInfo.tipsNum.toString()
        timeTextView.text = resultInfo.time.toString()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        logEvent( StatEvent.instance.getReciteBackClick(),
            "gradeId",
            GradeData.Companion.getGradeInfo()?.gradeId.toString(),
            "articleId",
            resultInfo.articleId.toString()
            )

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.recite_result_back -> {
                // Routed through onBackPressed, so the on-screen back button logs the same event
                // as the system back key.
                onBackPressed()
            }

            R.id.recite_result_bottom_btn -> {
                // Set before finish so the caller receives it; the back path sets no result here.
                setResult(resultCode)
                logEvent( StatEvent.instance.getResultpageReciteClick(),
                    "gradeId",
                    GradeData.Companion.getGradeInfo()?.gradeId.toString(),
                    "articleId",
                    resultInfo.articleId.toString()
                    )

                finish()
            }

        }
    }
}
