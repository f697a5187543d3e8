/*
 * A session's answers plus its running score, which starts at 1000 to match the recorder's reset.
 * getWrongRecords picks the entries to review, and fromJson rebuilds a record from the JSON stored
 * in preferences.
 */
package com.beltetix.math.activity.practice;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.Gson;

import java.util.LinkedList;
import java.util.List;

public class GameRecord {
    @Expose(serialize = false)
    public int score = 1000;
    @Expose
    public List<AnswerRecord> records = new LinkedList<>();

    @Expose(serialize = true, deserialize = false)
    public List<Object> extras = new LinkedList<>();

    public List<AnswerRecord> getWrongRecords() {
        List<AnswerRecord> errors = new LinkedList<>();
        for (AnswerRecord record : this.records) {
            // A record without its question has no answer to review and is left out.
            if (record.question != null && !TextUtils.equals(record.userAnswer, record.question.answer)) {
                errors.add(record);
            }
        }
        return errors;
    }

    public static GameRecord fromJson(String json) {
        // Null or empty input and any parse failure both give null rather than an exception.
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            try {
                return (GameRecord) gson.fromJson(json, new com.google.gson.reflect.TypeToken<GameRecord>() {
                }.getType());
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
