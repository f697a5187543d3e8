/*
 * Records one practice session's answers and writes the whole record to preferences after every
 * change, so restore can read back the latest snapshot. start must run first. It resets the score,
 * room id and record, persists the empty record and sets the upload-finished flag. Each record
 * call then appends an entry and persists again.
 */
package com.beltetix.math.activity.practice;

import com.baidu.homework.common.log.Logger;
import com.baidu.homework.common.storage.PreferenceUtils;
import com.google.gson.Gson;
import com.beltetix.math.common.net.model.v1.PracticeQuestions;

public class GameAnswerRecorder {

    Logger logger = Logger.getLogger("GameAnswerRecorder");

    int score = 1000;
    GameRecord record;
    boolean recording = false;
    Gson gson = new Gson();
    String roomId;

    public void start() {
        recording = true;
        score = 1000;
        roomId = "";
        record = new GameRecord();
        persist(roomId, record);
        PreferenceUtils.putBoolean(GamePreference.RECORD_UPLOAD_FINISHED, true);
    }

    public void record(PracticeQuestions.QuestionsItem question, String userAnswer, boolean isRight, long timeMs, int scoreDelta) {
        if (!recording) return;
        if (record == null) return;
        // Rounds the time down to a multiple of 100 ms, e.g. 1234 becomes 1200.
        timeMs = (timeMs / 100) * 100;

        // The score is a running total that starts at 1000, and each entry stores the total after
        // this answer rather than the delta.
        score += scoreDelta;

        record.score = score;
        AnswerRecord answerRecord = new AnswerRecord();
        answerRecord.score = score;
        answerRecord.correct = isRight ? "Y" : "N";
        answerRecord.timeMs = timeMs;
        if (question != null) {
            answerRecord.questionId = question.tid;
            answerRecord.userAnswer = userAnswer;
            answerRecord.question = question;
        }
        record.records.add(answerRecord);

        persist(roomId, record);
    }

    private void persist(String roomId, GameRecord record) {
        if (record != null) {
            logger.debug("localize, score: " + record.score);
            PreferenceUtils.putString(GamePreference.PendingPVPRoomId, roomId == null ? "" : roomId);
            String json = gson.toJson(record);
            logger.debug("localize, record: " + json);
            PreferenceUtils.putString(GamePreference.PendingPVPRecord, json);
        }
    }

    /**
     * Static, so it needs no recorder. Returns null when nothing is stored or the stored JSON
     * fails to parse.
     */
    public static GameRecord restore() {
        String jsonString = PreferenceUtils.getString(GamePreference.PendingPVPRecord);
        return GameRecord.fromJson(jsonString);
    }
}
