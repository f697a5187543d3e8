/*
 * Shows the report for a finished practice. It reads the practice id and upload string from the
 * intent, requests the report, and fills in score, level, counts and times when the report
 * arrives. A state helper switches between loading, main and error views, and its retry click
 * reloads. Buttons either close the screen after setting a result type on StartPracticeAction or
 * open the wrong-answer review. Several of these actions send statistics events tagged with the
 * chosen and current grade.
 */
package com.beltetix.math.activity.practice;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.baidu.homework.common.net.ErrorListener;
import com.baidu.homework.common.net.NetException;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.ResponseListener;
import com.baidu.homework.common.statistics.StatisticsManager;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.baidu.homework.common.storage.ViewUtils;
import com.baidu.homework.common.ui.list.state.ViewState;
import com.baidu.homework.common.ui.list.state.StateViewHelper;
import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.practice.review.GameReviewActivity;
import com.beltetix.math.activity.practice.widget.CircleProgressView;
import com.beltetix.math.activity.web.actions.StartPracticeAction;
import com.beltetix.math.common.net.model.v1.PracticeReport;
import com.beltetix.math.utils.TimeFormatter;
import com.beltetix.math.widget.PencilImageListLayout;

public class PracticeResultActivity extends TitleActivity implements View.OnClickListener {

    private TextView correctText;
    private TextView wrongText;
    private TextView totalTimeText;
    private TextView avgTimeText;
    private TextView errorDetailText;
    private TextView levelText;
    private PencilImageListLayout pencilLayout;
    private TextView levelDetailText;

    CircleProgressView progressView;
    TextView scoreText;
    StateViewHelper stateView;
    String practiceId;
    String uploadFlag;

    /**
     * The upload flag is the encoded JSON summary that QuestionsController.finishPractice builds,
     * passed unchanged into the report request.
     */
    public static Intent createIntent(Activity context, String practiceId, String uploadFlag) {
        Intent i = new Intent(context, PracticeResultActivity.class);
        i.putExtra("INPUT_PID", practiceId);
        i.putExtra("INPUT_UPLOAD", uploadFlag);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the views so that practiceId and uploadFlag are set when bindViews starts
        // the first report load.
        readIntent();
        setContentView(R.layout.activity_practice_result);
        setTitleBarVisible(false);
        bindViews();
        StatisticsManager.sendEventTags("PRACTICE_RESULT", "grade",
                String.valueOf(PreferenceUtils.getInt(GamePreference.GAME_GRADE_CHOOSE)), "point",
                String.valueOf(PracticeListActivity.Companion.getSCurrentGrade()));
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            practiceId = intent.getStringExtra("INPUT_PID");
            uploadFlag = intent.getStringExtra("INPUT_UPLOAD");
        }
    }

    private void bindViews() {
        correctText = findViewById(R.id.apr_num_correct);
        wrongText = findViewById(R.id.apr_num_error);
        totalTimeText = findViewById(R.id.apr_total_time);
        avgTimeText = findViewById(R.id.apr_avg_time);
        errorDetailText = findViewById(R.id.apr_error_detail);
        levelText = findViewById(R.id.apr_level_text);
        pencilLayout = findViewById(R.id.apr_pencil_image);
        levelDetailText = findViewById(R.id.apr_level_detail_text);
        progressView = findViewById(R.id.apr_score_progress_view);
        scoreText = findViewById(R.id.apr_score_progress_text);
        // Starts with two pencils until a report sets the level's own count.
        pencilLayout.setCount(2);

        // A click passed on by the state helper reruns loadReport, which gives the error view a
        // retry.
        stateView = new StateViewHelper(this, findViewById(R.id.apr_root_container), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadReport();
            }
        });

        ViewUtils.setUnderline(errorDetailText);
        errorDetailText.setOnClickListener(this);

        findViewById(R.id.apr_again).setOnClickListener(this);
        findViewById(R.id.apr_complete).setOnClickListener(this);
        findViewById(R.id.apr_back).setOnClickListener(this);

        // The first load happens here, so every view above must already be bound.
        loadReport();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apr_again:
                // Type 2 is set for the again button and type 1 for back or complete, each written
                // to the shared static field just before finishing.
                StartPracticeAction.RESULT_TYPE = 2;
                StatisticsManager.sendEventTags("PRACTICE_AGAIN", "grade",
                        String.valueOf(PreferenceUtils.getInt(GamePreference.GAME_GRADE_CHOOSE)), "point",
                        String.valueOf(PracticeListActivity.Companion.getSCurrentGrade()));

                finish();
                break;
            case R.id.apr_back:
            case R.id.apr_complete:
                StartPracticeAction.RESULT_TYPE = 1;
                finish();
                break;
            case R.id.apr_error_detail:
                StatisticsManager.sendEventTags("PRACTICE_ERROR_DETAIL", "grade",
                        String.valueOf(PreferenceUtils.getInt(GamePreference.GAME_GRADE_CHOOSE)), "point",
                        String.valueOf(PracticeListActivity.Companion.getSCurrentGrade()));

                // Opens the review screen; no practice data is put into the intent here.
                startActivity(GameReviewActivity.createIntent(this));
                break;
        }
    }

    final void loadReport() {
        stateView.showState(ViewState.LOADING_VIEW);
        // Sends flag 0 with the upload string. The main screen's exit dialog sends the same
        // request type with 1 and an empty string.
        Net.request(this,
                PracticeReport.Input.buildInput(practiceId, uploadFlag, 0),
                new ResponseListener<PracticeReport>() {

                    @Override
                    public void onResponse(PracticeReport response) {
                        handleReport(response);
                    }

                    // Switches to the main view before filling it, so a retry after an error shows
                    // the content again.
                    public void handleReport(PracticeReport report) {
                        stateView.showState(ViewState.MAIN_VIEW);
                        showReport(report);
                    }
                }, new ErrorListener() {

                    @Override
                    public void onErrorResponse(NetException error) {
                        // The error view replaces the content and any waiting dialog is dismissed;
                        // a retry click starts loadReport again.
                        stateView.showState(ViewState.ERROR_VIEW);
                        getLoadingDialog().dismissWaitingDialog();
                    }
                });
    }

    void showReport(PracticeReport report) {
        // A null report leaves the screen as bound. The level part and the summary part are each
        // filled only when present.
        if (report != null) {
            animateScore(report.rightRatio);
            if (report.pLevel != null) {
                levelText.setText(report.pLevel.name);

                // A negative level hides the pencil row; otherwise the level value is passed as
                // the pencil count.
                if (report.pLevel.level < 0) {
                    pencilLayout.setVisibility(View.GONE);
                } else {
                    pencilLayout.setVisibility(View.VISIBLE);
                    pencilLayout.setCount(report.pLevel.level);
                }

                levelDetailText.setText(report.pLevel.tips);
            }

            if (report.summary != null) {
                correctText.setText(String.valueOf(report.summary.right));
                wrongText.setText(String.valueOf(report.summary.wrong));
                totalTimeText.setText(TimeFormatter.formatSeconds(report.summary.totalTime));
                avgTimeText.setText(TimeFormatter.formatSecondsFraction(report.summary.avgTime));
            }

            // A ratio of 100 or more hides the error-detail link, and anything lower shows it.
            if (report.rightRatio >= 100) {
                errorDetailText.setVisibility(View.GONE);
            } else {
                errorDetailText.setVisibility(View.VISIBLE);
            }
        }
    }

    private void animateScore(int targetScore) {
        // Zero is set directly without an animator. Otherwise the value counts up linearly over
        // 500 ms, and progress is score/100, so a target of 75 ends with "75" and 0.75.
        if (targetScore == 0) {
            scoreText.setText(String.valueOf(0));
            progressView.setProgress(0f);
            return;
        }

        ValueAnimator anim = ValueAnimator.ofInt(0, targetScore);
        anim.setDuration(500);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int score = (int) animation.getAnimatedValue();
                scoreText.setText(String.valueOf(score));
                progressView.setProgress(score / 100.f);
            }
        });
        anim.start();
    }
}
