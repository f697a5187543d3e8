/*
 * Pairs any data object with a Long timestamp and a string tag.
 */
package com.baidu.session;

public class TimedValue {
	public Long timestamp;
	public Object data;
	public String tag;

	TimedValue(Long timestamp, Object data, String tag) {
		this.timestamp = timestamp;
		this.data = data;
		this.tag = tag;

	}
}
