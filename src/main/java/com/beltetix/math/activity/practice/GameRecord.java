package com.beltetix.math.activity.practice;

import android.text.TextUtils;

import com.c.a.a.a_2;
import com.c.a.f;

import java.util.LinkedList;
import java.util.List;

/**
 * A stored round: the score plus one entry per answer, in answer order.
 */
public class GameRecord {
    @a_2(a = false)
    public int score = 1000;
    @a_2
    public List<AnswerRecord> records = new LinkedList<>();

    @a_2(a = true, b = false)
    public List<Object> extras = new LinkedList<>();

    public List<AnswerRecord> getWrongRecords() {
        List<AnswerRecord> errors = new LinkedList<>();
        for (AnswerRecord record : this.records) {
            // Every record must have its question set, since its answer is read here.
            if (!TextUtils.equals(record.userAnswer, record.question.answer)) {
                errors.add(record);
            }
        }
        return errors;
    }

    /**
     * Returns null for an empty string or any parse failure, so callers must check for null.
     */
    public static GameRecord fromJson(String json) {
        if (!TextUtils.isEmpty(json)) {
            f gson = new f();
            try {
                return (GameRecord) gson.a(json, new com.c.a.c.a_2<GameRecord>() {
                }.b());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
