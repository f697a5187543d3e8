/*
 * Checks the debug settings screen. Picking a server environment from the list preference switches
 * HostConfig at once and updates the summary, and the choice survives a reset followed by
 * initHosts. Clearing the HTTPS checkbox makes built request URLs use http. tearDown sets the
 * environment back to ONLINE so later tests start from the default.
 */
package com.beltetix.math.activity.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import com.beltetix.math.base.HostConfig;
import com.beltetix.math.base.ServerEnvironment;
import com.beltetix.math.common.net.model.v1.PracticeMissionList;
import com.jztyzybs.math.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    @After
    public void tearDown() {
        HostConfig.setEnvironment(ServerEnvironment.ONLINE);
    }

    @Test
    public void choosingAnEnvironmentSwitchesTheServerAlsoAfterARestartAndHttpsCanBeTurnedOff() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ListPreference environments = (ListPreference) debug.findPreference("list_preference");
        assertEquals(ServerEnvironment.ONLINE.name(), environments.getSummary());

        environments.setValue(ServerEnvironment.TEST3.name());

        assertEquals(ServerEnvironment.TEST3, HostConfig.getEnvironment());
        assertEquals("https://test3.mathapp.example", HostConfig.getSecureHost());
        assertEquals(ServerEnvironment.TEST3.name(), environments.getSummary());

        // Resetting the environment in memory and then calling initHosts must bring back TEST3, so
        // initHosts restores the choice made through the preference.
        HostConfig.setEnvironment(ServerEnvironment.ONLINE);
        HostConfig.initHosts();
        assertEquals(ServerEnvironment.TEST3, HostConfig.getEnvironment());

        ((CheckBoxPreference) debug.findPreference(debug.getString(R.string.debug_key_https))).setChecked(false);
        // Any request input works here, because its URL string shows the scheme and host in use.
        assertTrue(PracticeMissionList.Input.buildInput(1, 8, 0, 30).toString().startsWith("http://test3.mathapp.example/"));
    }
}
