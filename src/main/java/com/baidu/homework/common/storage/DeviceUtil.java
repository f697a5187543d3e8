/*
 * Reads device identifiers, a screen size class and the mobile carrier name from Android system
 * services through the app's global context.
 */
package com.baidu.homework.common.storage;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.baidu.homework.base.AppContext;
import com.baidu.homework.common.ui.display.DisplayUtils;

/**
 * 设备相关信息获取的工具类
 * 
 */
public class DeviceUtil {
	/**
	 * 获取设备ID号
	 * 
	 * @return 设备ID号
	 */
	public static String getImei() {
		final TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 获取android id号
	 * 
	 * @return 设备ID号
	 */
	public static String getAndroidId() {
		return Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 获取屏幕分辨率等级
	 * 
	 * @return 0-正常;1-高清;2-低清
	 */
	public static int getScreenLevel() {
		int result = 0;

		int port = DisplayUtils.getScreenWidth();
		// port is the screen width in pixels and landscape the same width in dp: 600 dp or more
		// gives 1, otherwise a width under 240 px gives 2, else 0; for example, a 200 px width
		// that is under 600 dp gives 2.
		int landscape = DisplayUtils.pxToDp(port);
		if (landscape >= 600) {
			result = 1;
		} else if (port < 240) {
			result = 2;
		}

		return result;
	}

	/**
	 * 获取运营商信息
	 * 
	 * @return 运营商名称
	 */
	public static String getCarrierName() {
		String provider = "未知";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(
					Context.TELEPHONY_SERVICE);
			// The SIM operator code is checked first, and a matching subscriber id prefix then
			// overrides it; with no match, or on an exception, the default name is returned.
			String operator = telephonyManager.getSimOperator();
			if (operator != null) {
				if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
					provider = "中国移动";
				} else if (operator.equals("46001")) {
					provider = "中国联通";
				} else if (operator.equals("46003")) {
					provider = "中国电信";
				}
			}
			String imsi = telephonyManager.getSubscriberId();
			if (imsi != null) {
				if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007")) {
					provider = "中国移动";
				} else if (imsi.startsWith("46001")) {
					provider = "中国联通";
				} else if (imsi.startsWith("46003")) {
					provider = "中国电信";
				}
			}
			return provider;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return provider;
	}
}
