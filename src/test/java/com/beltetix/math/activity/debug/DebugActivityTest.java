package com.beltetix.math.activity.debug;

import static org.junit.Assert.assertEquals;

import android.preference.ListPreference;

import com.beltetix.math.base.HostConfig;
import com.beltetix.math.base.ServerEnvironment;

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
    public void choosingAnEnvironmentSwitchesTheServer() {
        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class).setup().get();
        ListPreference environments = (ListPreference) debug.findPreference("list_preference");
        assertEquals(ServerEnvironment.ONLINE.name(), environments.getSummary());

        environments.setValue(ServerEnvironment.TEST3.name());

        assertEquals(ServerEnvironment.TEST3, HostConfig.getEnvironment());
        assertEquals("https://test3.mathapp.example", HostConfig.getSecureHost());
        assertEquals(ServerEnvironment.TEST3.name(), environments.getSummary());
    }
}
