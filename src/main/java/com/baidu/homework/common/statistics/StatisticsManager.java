/*
 * Wraps the session Tracker for the app's event reporting. init copies URLs from a
 * StatisticsCallback and app info from AppContext, starts the Tracker with session and report
 * handlers, and then marks the class initialized. The report methods build flat key/value arrays
 * and pass them through send, which drops them until initialization has succeeded. The onReport
 * handler stamps each report's data map, when present, with the paid state and, once known, the
 * user id, fetching both from the callback lazily. Page lifecycle calls run init on demand, hand
 * the page to the Tracker and then forward to the callback.
 */
package com.baidu.homework.common.statistics;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.baidu.homework.base.AppContext;
import com.baidu.session.ParamsHandler;
import com.baidu.tracker.session.Tracker;

import java.util.Map;

/**
 * Fe埋点统计的公共类
 * 
 */
public class StatisticsManager {
	private static String appVersion;
	private static String channel;
	/**
	 * Reassigned by every init call, even after initialization, and read later by the report
	 * handler and the lifecycle forwards, each of which skips the callback while it is null.
	 */
	static StatisticsCallback callback;
	private static String deviceId;
	private static boolean enabled = true; // 控制页面统计的开关
	/**
	 * Set only after the Tracker has been initialized and started without throwing; volatile so
	 * the unlocked checks in init and send see the write made inside the lock.
	 */
	private static volatile boolean initialized = false; // 是否已初始化的标志
	static String paidState = "0"; // 付费状态标识，默认为"0"，上报参数为paid
	/**
	 * Replaced by the callback's values inside init before the Tracker is given them.
	 */
	private static String postUrl = "https://log.example/nlogtj/ctj/homework";
	private static String ruleUrl = "https://log.example/nlogtj/rule/homework_android_1.0.0.rule";
	/**
	 * Public and mutable; the report handler treats an empty value as not yet known and asks the
	 * callback again on the next report.
	 */
	public static String unionId = ""; // 登录用户标识，fe埋点里面参数为un

	/**
	 * 以1%的概率返回true
	 */
	public static boolean hitOnePercent() {
		// Math.random returns values in [0, 1), so the scaled value falls below 1 with probability
		// one in a hundred; for example 0.0099 becomes 0.99 and passes.
		return Math.random() * 100 < 1.0d;
	}

	/**
	 * 以5%的概率返回true
	 */
	public static boolean hitFivePercent() {
		return Math.random() * 100 < 5.0d;
	}

	/**
	 * 初始化埋点统计
	 * 
	 * @param _callback
	 *            统计回调
	 */
	public static void init(StatisticsCallback _callback) {
		callback = _callback;
		// Double-checked locking: the volatile check skips the lock once initialized, and the
		// second check inside the lock stops two threads from starting the Tracker twice.
		if (!initialized && callback != null) {
			synchronized (StatisticsManager.class) {
				if (!initialized) {
					postUrl = callback.getPostUrl();
					ruleUrl = callback.getRuleUrl();
					channel = AppContext.getChannel();
					appVersion = AppContext.getVersionName();
					deviceId = AppContext.getDeviceId();
					if (!Tracker.isStarted()) {
						try {
							// Arguments are alternating name/value pairs that register the rule
							// URL, session settings and four ParamsHandler callbacks, which the
							// Tracker invokes with a parameter map.
							Tracker.init(AppContext.getContext(), "ruleUrl=", ruleUrl,
									"sessionTimeout", 30, "sendMaxLength", 200,
									"onCreateSession=", new ParamsHandler() {

										@Override
										public void handle(
												Map<String, Object> param) {
											Tracker.command("zuoye.send", "appview",
													"act", "start");
										}
									}, "onDestorySession=", new ParamsHandler() {

										@Override
										public void handle(
												Map<String, Object> param) {
											// The shutdown timing is sent with syncSave= true, and
											// its duration goes through Tracker.convert with 0 as
											// the fallback argument.
											Tracker.command("zuoye.send", "timing",
													"syncSave=", true, "act=",
													"shutdown", "duration=",
													Tracker.convert(param.get("duration"),
															0), "time=",
													param.get("time"));
										}
									}, "onFollow=", new ParamsHandler() {

										@Override
										public void handle(
												Map<String, Object> param) {
											String method = "onResume";
											// Only notifications whose method is onResume and
											// whose page name is non-empty produce a view timing
											// event; other methods are ignored.
											if (method.equals(param
													.get("method"))) {
												String name = Tracker.convert(
														param.get("name"), "");
												if (!"".equals(name)) {
													Tracker.command("zuoye.send",
															"timing", "act=",
															"view", "name=",
															name);
												}
											}
										}
									}, "onReport", new ParamsHandler() {

										@Override
										public void handle(
												Map<String, Object> param) {
											@SuppressWarnings("unchecked")
											Map<String, Object> params = (Map<String, Object>) param
													.get("data");
											// User info is fetched lazily: while unionId is empty,
											// each report asks the callback again, so a login
											// after init is picked up on the next report.
											if (TextUtils.isEmpty(unionId)
													&& callback != null) {
												setUserInfo(
														callback.getUnionId(),
														callback.getPaidState());
											}
											// The data map is changed in place: paid is always
											// added, and un is added only when a user id is known.
											if (params != null) {
												params.put("paid", paidState);
												if (!TextUtils
														.isEmpty(unionId)) {
													params.put("un", unionId);
												}
											}
										}
									});
							// Starts the sender with the upload URL, a map renaming the standard
							// protocol fields to short keys, and fixed fields carrying the
							// channel, app version and device id read above.
							Tracker.command("zuoye.start", new Object[] { "postUrl=",
									postUrl, "protocolParameter=",
									Tracker.toMap(new Object[] { "ht=", null,
											"time=", "t", "eventAction=", "act",
											"operator=", "op", "appVer=", "av",
											"sysVer=", "sv", "display=", "s",
											"model=", "mc", "network=", "l" }),
									"aid", 10, "v", 1, "c", channel, "av",
									appVersion, "i", deviceId, "fr", "android" });
							// Reached only if both Tracker calls returned normally.
							initialized = true;
						} catch (Throwable e1) {
							// On any throwable the failure is only printed and initialized stays
							// false, so send keeps dropping events.
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * 设置登录用户的信息
	 * 
	 * @param _unionId
	 *            用户标识，为空时置为""
	 * @param _paidState
	 *            付费状态，为空时置为"0"
	 */
	static void setUserInfo(String _unionId, String _paidState) {
		unionId = TextUtils.isEmpty(_unionId) ? "" : _unionId;
		paidState = TextUtils.isEmpty(_paidState) ? "0" : _paidState;
	}

	public static void reportState(String name) {
		send(name, "state");
	}

	public static void reportStateTag(String name, String tag) {
		send(name, "state", "tag", tag);
	}

	public static void reportStateTags(String name, String... tags) {
		send(name, "state", tags);
	}

	/**
	 * 上报事件，不带“点击动作”字段
	 * 
	 * @param eventName
	 *            事件名称
	 * @param extraValues
	 *            key/value对，追加在事件名称之后
	 */
	public static void sendEvent(String eventName, String... extraValues) {
		// sendEvent and sendEventTags build the same command, with no act entry.
		send(eventName, null, extraValues);
	}

	public static void sendEventTag(String eventName, String key, String value) {
		send(eventName, null, key, value);
	}

	public static void sendEventTags(String eventName, String... extraValues) {
		send(eventName, null, extraValues);
	}

	/**
	 * 上报含有“点击动作”和多个额外参数的事件
	 * 
	 * @param eventName
	 *            事件名称
	 * @param activeVal
	 *            点击动作字段的value，为null时不上报act
	 * @param extraValues
	 *            追加在事件参数之后的额外参数
	 */
	private static void send(String eventName, String activeVal,
			String... extraValues) {
		// Calls made before init succeeds are discarded, not queued.
		if (initialized) {
			// The fixed entries come first, then the extras in order: reportStateTags("x", "k",
			// "v") sends event, name, x, act, state, k, v; sendEventTags("x", "k", "v") sends
			// event, name, x, k, v.
			int fixed = activeVal == null ? 3 : 5;
			String params[] = new String[fixed + extraValues.length];
			params[0] = "event";
			params[1] = "name";
			params[2] = eventName;
			if (activeVal != null) {
				params[3] = "act";
				params[4] = activeVal;
			}
			System.arraycopy(extraValues, 0, params, fixed, extraValues.length);
			// An exception from the Tracker is swallowed, so a failed report does not reach the
			// caller.
			try {
				Tracker.command("zuoye.send", params);
			} catch (Exception e) {
			}
		}
	}

	/*************************************** 以下方法为页面统计的内容 **************************************/
	/**
	 * 记录resume模式的页面
	 * 
	 * @param target
	 *            页面对象
	 */
	private static void trackResume(Object target) {
		if (enabled) {
			// init runs on every page event so tracking starts as soon as a callback exists; once
			// initialized it returns at the volatile check.
			init(callback);
			if (initialized) {
				// The page's simple class name is its tracked name, so renaming a page class
				// changes what is reported.
				Tracker.onResume(target, target.getClass().getSimpleName());
			}
		}
	}

	public static void onResume(Fragment target) {
		// Tracking runs before the callback is notified, and the callback is notified even when
		// tracking is disabled or not initialized.
		StatisticsManager.trackResume(target);
		if (callback != null) {
			callback.onResume(target);
		}
	}

	public static void onResume(Context context) {
		StatisticsManager.trackResume(context);
		if (callback != null) {
			callback.onResume(context);
		}
	}

	public static void onPause(Fragment target) {
		StatisticsManager.trackPause(target);
		if (callback != null) {
			callback.onPause(target);
		}
	}

	public static void onPause(Context context) {
		StatisticsManager.trackPause(context);
		if (callback != null) {
			callback.onPause(context);
		}
	}

	/**
	 * 记录pause模式的页面
	 * 
	 * @param target
	 *            页面对象
	 */
	private static void trackPause(Object target) {
		if (enabled) {
			init(callback);
			if (initialized) {
				Tracker.onPause(target, target.getClass().getSimpleName());
			}
		}
	}
}
