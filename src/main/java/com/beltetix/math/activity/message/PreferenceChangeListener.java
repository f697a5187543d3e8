/*
 * Callback receiving a message preference's new and previous integer values.
 */
package com.beltetix.math.activity.message;

public interface PreferenceChangeListener {

    void onPreferenceChanged(int newValue, int oldValue);
}
