// Stand-in for the unavailable analytics SDK: the session state that SessionTimerTask reads, and init's handlers run.
package com.baidu.session;

import android.content.Context;

import com.baidu.tracker.session.Tracker;

import java.util.Timer;

public class SessionManager {
	/** The page the session is active on, and when it was last seen active. */
	static String pageName;
	static long lastActiveTime;
	private static String currentPageName;
	private static long sessionStart;
	private static Timer timer;

	public static Context getAppContext() {
		return Tracker.context;
	}

	public static String getCurrentPageName() {
		return currentPageName;
	}

	public static long getConfigValue(String key) {
		return Tracker.convert(Tracker.settings.get(key), 0L);
	}

	/** Runs the handler given to init under key with the given pairs, if there is one. */
	public static void handle(String key, Object... keyValues) {
		Object handler = Tracker.settings.get(key);
		if (handler instanceof ParamsHandler) {
			((ParamsHandler) handler).handle(Tracker.toMap(keyValues));
		}
	}

	/** A resume starts a session if none is running, and is followed as "onResume". */
	public static synchronized void resume(String name) {
		long now = System.currentTimeMillis();
		pageName = currentPageName = name;
		lastActiveTime = now;
		if (sessionStart == 0) {
			sessionStart = now;
			timer = new Timer(true);
			timer.schedule(new SessionTimerTask(), 1000, 1000);
			handle("onCreateSession", "time", now);
		}
		handle("onFollow", "method", "onResume", "name", name);
	}

	public static synchronized void pause(String name) {
		currentPageName = null;
		lastActiveTime = System.currentTimeMillis();
		handle("onFollow", "method", "onPause", "name", name);
	}

	/** Ends the running session: its duration runs from its start to the last activity. */
	public static synchronized void endSession() {
		if (sessionStart != 0) {
			timer.cancel();
			handle("onDestorySession", "duration", lastActiveTime - sessionStart, "time", System.currentTimeMillis());
			sessionStart = 0;
		}
	}
}
