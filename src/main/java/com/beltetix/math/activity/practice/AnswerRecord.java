/*
 * One answered question as kept by the game recorder: the running score, a Y/N correctness flag,
 * the rounded time and, in memory, the user's answer and its question.
 */
package com.beltetix.math.activity.practice;

import com.google.gson.annotations.Expose;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;

public class AnswerRecord {
    @Expose
    public String questionId;

    @Expose
    public long timeMs;

    @Expose
    public int score;

    @Expose
    public String correct;

    @Expose(serialize = false, deserialize = false)
    public String userAnswer;

    @Expose(serialize = false, deserialize = false)
    public PracticeQuestions.QuestionsItem question;
}
