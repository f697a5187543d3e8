// Stand-in for the unavailable passport SDK's sex enum: the type numbers (0 unknown, 1 male, 2 female) follow the order.
package com.baidu.sapi2.social.config;

public enum Sex {
	UNKNOWN,
	MALE,
	FEMALE;

	public int getSexType() {
		return ordinal();
	}

	/** UNKNOWN for a number that names no sex. */
	public static Sex getSex(int sexType) {
		return sexType > 0 && sexType < values().length ? values()[sexType] : UNKNOWN;
	}
}
