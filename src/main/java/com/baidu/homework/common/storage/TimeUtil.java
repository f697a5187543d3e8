/*
 * Keeps a stored offset between the local and server clocks and derives server time from it.
 */
package com.baidu.homework.common.storage;

import com.dradenor.lib.LibPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间相关的工具类，包含：服务器基于手机时间的时差计算等。
 * 
 *
 */
public class TimeUtil {
	private static final String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec" };

	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * 更新时间差服务器时间
	 *
	 * 本地系统时间差：系统当前时间 与 云端服务器时间的差值
	 *
	 * @param serverTimeStampInMillis
	 *            服务器时间戳（毫秒）
	 */
	public static void setTimeOffset(long serverTimeStampInMillis) {
		long currentTimeStampInMillis = System.currentTimeMillis();
		// The offset is local minus server: local 1,000,500 with server 1,000,000 stores 500.
		PreferenceUtils.putLong(LibPreference.KEY_LOCAL_TIME_OFFSET,
				currentTimeStampInMillis - serverTimeStampInMillis);
	}

	/**
	 * 获取基于服务器时间
	 */
	public static Date getServerDate() {
		return new Date(getServerTime());
	}

	/**
	 * 获取服务器基准时间戳
	 * 
	 * @return 时间戳
	 */
	public static long getServerTime() {
		// Subtracting the stored offset maps the local clock to server time: with offset 500,
		// local 2,000,500 gives 2,000,000.
		long serverTime = System.currentTimeMillis() - PreferenceUtils.getLong(LibPreference.KEY_LOCAL_TIME_OFFSET);
		return serverTime;
	}

}
