// Stand-in for the unavailable Weibo SDK: a request's parameters, text or pictures (Bitmap), in order.
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class WeiboParameters {
	final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public void put(String key, Object value) {
		if (value != null) {
			params.put(key, value);
		}
	}
}
