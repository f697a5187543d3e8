// Stand-in for the unavailable analytics SDK: records what it is given and runs init's handlers; nothing is sent.
package com.baidu.tracker.session;

import android.content.Context;

import com.baidu.session.SessionManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {
	/** The context and the settings given to init, handlers included, keys without a trailing "=". */
	public static volatile Context context;
	public static volatile Map<String, Object> settings = Collections.emptyMap();
	/** Each command in order: its name, then its arguments. */
	public static final List<Object[]> commands = new CopyOnWriteArrayList<Object[]>();
	/** The data of each "zuoye.send" command (the pairs after its kind), as the onReport handler left it. */
	public static final List<Map<String, Object>> reports = new CopyOnWriteArrayList<Map<String, Object>>();
	/** Page calls in order, as "onResume:name" or "onPause:name". */
	public static final List<String> pages = new CopyOnWriteArrayList<String>();

	public static boolean isStarted() {
		return context != null;
	}

	public static void init(Context appContext, Object... keyValues) {
		settings = toMap(keyValues);
		context = appContext;
	}

	public static void command(String name, Object... args) {
		Object[] entry = new Object[args.length + 1];
		entry[0] = name;
		System.arraycopy(args, 0, entry, 1, args.length);
		commands.add(entry);
		if ("zuoye.send".equals(name) && args.length > 0) {
			Map<String, Object> data = toMap(Arrays.copyOfRange(args, 1, args.length));
			SessionManager.handle("onReport", "data", data);
			reports.add(data);
		}
	}

	/** Pairs to a map; a trailing "=" on a key is dropped, and an odd last key is ignored. */
	public static Map<String, Object> toMap(Object[] keyValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			String key = String.valueOf(keyValues[i]);
			map.put(key.endsWith("=") ? key.substring(0, key.length() - 1) : key, keyValues[i + 1]);
		}
		return map;
	}

	/** The value as the type of def (String, Integer, Long or Double); def when it is null or not a number. */
	@SuppressWarnings("unchecked")
	public static <T> T convert(Object value, T def) {
		if (value == null || def == null || def.getClass().isInstance(value)) {
			return value == null ? def : (T) value;
		}
		if (def instanceof String) {
			return (T) value.toString();
		}
		try {
			Number n = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
			if (def instanceof Integer) {
				return (T) Integer.valueOf(n.intValue());
			}
			if (def instanceof Long) {
				return (T) Long.valueOf(n.longValue());
			}
			if (def instanceof Double) {
				return (T) Double.valueOf(n.doubleValue());
			}
		} catch (NumberFormatException e) {
		}
		return def;
	}

	public static void onResume(Object target, String name) {
		pages.add("onResume:" + name);
		SessionManager.resume(name);
	}

	public static void onPause(Object target, String name) {
		pages.add("onPause:" + name);
		SessionManager.pause(name);
	}
}
