/*
 * Checks the launch flow: the launcher intent resolves to InitActivity, the first launch opens the
 * guide video after the splash delay, and a later launch waits out the splash before opening the
 * index with FLAG_ACTIVITY_CLEAR_TOP. Both launches run in one Robolectric application, so
 * whatever the first launch records carries into the second.
 */
package com.beltetix.math.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.beltetix.math.activity.guide.GuideVideoActivity;
import com.beltetix.math.activity.index.IndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Test
    public void theLauncherShowsTheSplashThenTheGuideOnceAndTheIndexAfterThat() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertEquals(InitActivity.class.getName(), launcher.activityInfo.name);

        InitActivity first = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // 400 ms of clock is enough for the splash to hand over. The second launch below narrows
        // the delay to more than 300 ms and at most 400 ms.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(GuideVideoActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // A second launch in the same test sees what the first one recorded, so it goes to the
        // index instead of the guide.
        InitActivity splash = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        // Another 100 ms brings the total to 400 ms, the time the first launch needed, so the
        // index must be started by now.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent index = shadowOf(splash).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), index.getComponent().getClassName());
        assertTrue((index.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(splash.isFinishing());
    }
}
