/*
 * Shows the wrong answers from the last saved game. It restores the game record and closes itself
 * when there is no record or no wrong answer. Otherwise it hands the wrong records to the embedded
 * review web view and loads the result page. The right title-bar button opens a web form in
 * WebActivity.
 */
package com.beltetix.math.activity.practice.review;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jztyzybs.math.R;
import com.beltetix.math.activity.base.TitleActivity;
import com.beltetix.math.activity.practice.AnswerRecord;
import com.beltetix.math.activity.practice.GameAnswerRecorder;
import com.beltetix.math.activity.practice.GameRecord;
import com.beltetix.math.activity.web.WebActivity;

import java.util.List;

public class GameReviewActivity extends TitleActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, GameReviewActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The record is restored before setContentView, so a missing or empty record finishes the
        // screen without inflating any layout.
        GameRecord gameRecord = GameAnswerRecorder.restore();
        if (gameRecord == null) {
            finish();
            return;
        }
        List<AnswerRecord> wrongRecordList = gameRecord.getWrongRecords();
        if (wrongRecordList == null || wrongRecordList.size() == 0) {
            finish();
            return;
        }
        setContentView(R.layout.game_pve_review_calculate_container_view);
        setTitleText("错题详情");
        setRightText("报错");
        // The cast requires the layout to declare this id as the PVE container type.
        GamePVEReviewQuestionCalculateContainerView calculateContainerView = (GamePVEReviewQuestionCalculateContainerView) findViewById(
                R.id.pve_review_layout);
        // setQuestions stores the list. Whichever comes second, this call or the page script's
        // data request, passes the list to the data action, so the order of these two lines is not
        // critical.
        calculateContainerView.setQuestions(wrongRecordList);
        calculateContainerView.loadResultPage();
    }

    @Override
    public void onRightButtonClicked(View view) {
        startActivity(WebActivity.createIntent(this, "http://cn.mikecrm.com/FORM_ID"));
    }
}
