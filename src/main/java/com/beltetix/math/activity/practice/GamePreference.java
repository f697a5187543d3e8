/*
 * Preference keys for pending game data, all in the "GamePreference" namespace; each constant
 * carries the default that is returned when nothing is stored.
 */
package com.beltetix.math.activity.practice;

import com.baidu.homework.common.storage.PreferenceKey;

public enum GamePreference implements PreferenceKey {
    PendingPVPRoomId(""),
    /**
     * The empty default makes restore return null when no record has been saved.
     */
    PendingPVPRecord(""),
    RECORD_UPLOAD_FINISHED(false),
    GAME_GRADE_CHOOSE(0);

    private Object dft;

    @Override
    public String getNameSpace() {
        return "GamePreference";
    }

    @Override
    public Object getDefaultValue() {
        return this.dft;
    }

    GamePreference(Object defaultValue) {
        this.dft = defaultValue;
    }
}
