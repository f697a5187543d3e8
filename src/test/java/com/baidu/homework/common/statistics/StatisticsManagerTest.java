/*
 * Drives StatisticsManager's static event, state and page calls and reads back what reached
 * Tracker through its commands, reports and pages lists. It checks the exact argument order of
 * each command and the fields added to each report. The second test sets a user id, expects it as
 * "un" in the next report, and resets it in finally so that the first test, in whichever order
 * they run, sees no "un" key.
 */
package com.baidu.homework.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.baidu.tracker.session.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsManagerTest {
	/**
	 * Wraps the newest command array as a list so that assertEquals compares it element by
	 * element; an empty command list makes this throw.
	 */
	private static List<Object> lastCommand() {
		return Arrays.asList(Tracker.commands.get(Tracker.commands.size() - 1));
	}

	private static Map<String, Object> lastReport() {
		return Tracker.reports.get(Tracker.reports.size() - 1);
	}

	@Test
	public void appEventsAndPagesReachTheTracker() {
		StatisticsManager.sendEventTags("X", "k1", "v1", "k2", "v2");
		// The key/value arguments follow "name" and the event name in the order they were passed.
		assertEquals(Arrays.asList("zuoye.send", "event", "name", "X", "k1", "v1", "k2", "v2"), lastCommand());
		// With no user info set, the report still carries paid as "0".
		assertEquals("0", lastReport().get("paid"));
		assertFalse(lastReport().containsKey("un"));

		StatisticsManager.reportState("S");
		assertEquals(Arrays.asList("zuoye.send", "event", "name", "S", "act", "state"), lastCommand());
		StatisticsManager.reportStateTag("T", "t1");
		assertEquals(Arrays.asList("zuoye.send", "event", "name", "T", "act", "state", "tag", "t1"), lastCommand());

		// The activity is built but not started; onResume is called directly, and the page entry
		// uses the class's simple name.
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		StatisticsManager.onResume(activity);
		assertEquals("onResume:Activity", Tracker.pages.get(Tracker.pages.size() - 1));
		assertEquals("view", lastReport().get("act"));
		assertEquals("Activity", lastReport().get("name"));
	}

	@Test
	public void reportHookAddsTheKnownUser() {
		StatisticsManager.setUserInfo("42", null);
		try {
			StatisticsManager.sendEvent("E");
			assertEquals("42", lastReport().get("un"));
			assertEquals("0", lastReport().get("paid"));
		} finally {
			StatisticsManager.setUserInfo("", "");
		}
	}
}
