package com.beltetix.math.activity.practice;

import com.c.a.a.a_2;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;

/**
 * One answered question; correct is "Y" or "N" and timeMs is rounded down to 100 ms.
 */
public class AnswerRecord {
    @a_2
    public String questionId;

    @a_2
    public long timeMs;

    @a_2
    public int score;

    @a_2
    public String correct;

    @a_2(a = false, b = false)
    public String userAnswer;

    @a_2(a = false, b = false)
    public PracticeQuestions.QuestionsItem question;
}
