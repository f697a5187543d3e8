/*
 * Checks PreferenceUtils against keys whose defaults come from the preference enums. Getters
 * return the default until a value is put. resetToDefault stores the default again rather than
 * removing the key. Objects are saved and read back by class, read as null when absent, and are
 * removed by putting null.
 */
package com.baidu.homework.common.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beltetix.math.base.CommonPreference;
import com.dradenor.lib.LibPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilsTest {
    static class Profile {
        String name;
        int grade;
    }

    @Test
    public void readsDefaultsThenStoredValuesAndObjects() {
        // 800 is the default taken from CommonPreference.PHOTO_WIDTH, since nothing has been
        // stored yet.
        assertEquals(800, PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH));
        // The cast unboxes the Long that getLong returns, so the call is assertEquals(long, long)
        // and not an ambiguous mix with the Object overload.
        assertEquals(0L, (long) PreferenceUtils.getLong(LibPreference.KEY_LOCAL_TIME_OFFSET));

        PreferenceUtils.putInt(CommonPreference.PHOTO_WIDTH, 1200);
        PreferenceUtils.putLong(LibPreference.KEY_LOCAL_TIME_OFFSET, 500L);
        assertEquals(1200, PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH));
        assertEquals(500L, (long) PreferenceUtils.getLong(LibPreference.KEY_LOCAL_TIME_OFFSET));

        PreferenceUtils.resetToDefault(CommonPreference.PHOTO_WIDTH);
        // The key is still present after the reset, so the default is written back, not removed.
        assertTrue(PreferenceUtils.contains(CommonPreference.PHOTO_WIDTH));
        assertEquals(800, PreferenceUtils.getInt(CommonPreference.PHOTO_WIDTH));

        assertNull(PreferenceUtils.getObject(CommonPreference.KEY_USER_INFO, Profile.class));
        Profile profile = new Profile();
        profile.name = "Lin";
        profile.grade = 3;
        PreferenceUtils.putObject(CommonPreference.KEY_USER_INFO, profile);
        Profile stored = PreferenceUtils.getObject(CommonPreference.KEY_USER_INFO, Profile.class);
        assertEquals("Lin", stored.name);
        assertEquals(3, stored.grade);
        // Putting null removes the key instead of storing a null value.
        PreferenceUtils.putObject(CommonPreference.KEY_USER_INFO, null);
        assertFalse(PreferenceUtils.contains(CommonPreference.KEY_USER_INFO));
    }
}
