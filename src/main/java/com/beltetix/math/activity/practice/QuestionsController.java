/*
 * Scores a practice one answer at a time. For each submitted answer and index, it compares against
 * the question's answer, tracks the right count and streaks, records the answer, then advances the
 * shown index or finishes. Finishing builds an Upload summary from the counts and the last elapsed
 * time the activity pushed, and opens the result screen with it encoded.
 */
package com.beltetix.math.activity.practice;

import android.text.TextUtils;

import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.net.core.media.GsonFactory;
import com.baidu.homework.common.storage.TextUtil;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;

import java.util.List;

public class QuestionsController {

    int currentIndex;
    List<PracticeQuestions.QuestionsItem> items;
    PracticeQuestions questionSet;
    String practiceId;
    PracticeMainActivity activity;

    private int rightCount;
    private int comboCount;
    private int maxCombo;

    private long elapsedMs;

    private GameAnswerRecorder recorder;

    Logger logger = Logger.getLogger("QuestionsController");

    public QuestionsController(PracticeMainActivity activity, PracticeQuestions questions, String practiceId) {
        this.questionSet = questions;
        this.practiceId = practiceId;
        this.items = questions.questions;
        this.activity = activity;
        recorder = new GameAnswerRecorder();
        recorder.start();
    }

    public List<PracticeQuestions.QuestionsItem> getQuestions() {
        return questionSet.questions;
    }

    public void submitAnswer(String inputAnswer, int questionIndex) {
        // A mismatch is only logged; scoring always uses the page's index, not currentIndex.
        if (currentIndex != questionIndex) {
            String msg = "error currentIndex = " + currentIndex + " questionIndex = " + questionIndex + " not match!!";
            logger.error(msg);
        }
        PracticeQuestions.QuestionsItem question = items.get(questionIndex);
        boolean isRight = TextUtils.equals(question.answer, inputAnswer);
        if (isRight) {
            rightCount++;
            comboCount++;
        } else {
            // A wrong answer banks the current streak in maxCombo before resetting it. E.g. right,
            // right, wrong, then three rights leaves maxCombo 2 and comboCount 3, so rightCombo is
            // 3.
            maxCombo = Math.max(comboCount, maxCombo);
            comboCount = 0;
        }
        // Time and score delta are passed as zero, so recorded scores stay at the recorder's
        // starting 1000.
        recorder.record(question, inputAnswer, isRight, 0, 0);
        int total = items.size();
        // With 10 questions, index 9 finishes the practice and indexes 0 to 8 advance the shown
        // position.
        if (questionIndex >= total - 1) {
            finishPractice();
        } else {
            currentIndex++;
            activity.updateIndex(currentIndex, total);
        }
    }

    public void setElapsed(long timeMs) {
        elapsedMs = timeMs;
    }

    private void finishPractice() {
        Upload upload = new Upload();
        upload.total = items.size();
        upload.right = rightCount;
        // Truncates to whole seconds: 65,432 ms becomes 65.
        upload.totalTime = (long) (elapsedMs / 1000f);//由 毫秒转换成秒
        // The longest streak: maxCombo holds those that broke, comboCount the one still running.
        upload.rightCombo = Math.max(maxCombo, comboCount);
        // The summary travels as encoded Gson JSON in the upload extra, and the practice activity
        // finishes right after launching the result screen.
        activity.startActivityForResult(
                PracticeResultActivity.createIntent(activity, practiceId, TextUtil.encode(GsonFactory.getGson().toJson(upload))),
                1);
        activity.finish();
    }

    public static class Upload {
        int total;
        int right;
        int rightCombo;
        long totalTime;
    }
}
