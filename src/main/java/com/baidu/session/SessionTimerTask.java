package com.baidu.session;

import android.content.Context;
import android.os.PowerManager;

import java.util.TimerTask;

/**
 * Checks whether the current session should be ended.
 * 
 * If the current page is the one where the session is active and the screen
 * is still on, the last active time is updated to
 * <code>System.currentTimeMillis()</code>; else, once more than the
 * "sessionTimeout" config value (in seconds) has passed since the last active
 * time, the current session is ended.
 */
final class SessionTimerTask extends TimerTask {
	@Override
	public void run() {
		// If screen light is on and current page(activity) is the one we
		//  are watching,
		// it means the session is still in alive!
		PowerManager powerManager = (PowerManager) SessionManager.getAppContext()
				.getSystemService(Context.POWER_SERVICE);
		// The active time refreshes only while the screen is on and the watched page is current.
		if (powerManager.isScreenOn()
				&& SessionManager.pageName.equals(SessionManager.getCurrentPageName())) {
			SessionManager.lastActiveTime = System.currentTimeMillis();
		}
		// Else the last active time of the page has reached to the session
		// timeout period,
		// current session should be ended!
		else if ((System.currentTimeMillis() - SessionManager.lastActiveTime) > SessionManager.getConfigValue("sessionTimeout") * 1000) {
			// For example, a sessionTimeout of 30 ends the session after more than 30000 ms
			// without a refresh.
			SessionManager.endSession();
		}
	}
}
