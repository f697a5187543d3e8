package com.beltetix.math.activity.user;

/**
 * One profile row: code is the row's label string id, enabled puts a section divider under it.
 */
public class UserStatus {
	public int code;
	public boolean enabled;

	public UserStatus(int code, boolean enabled) {
		this.code = code;
		this.enabled = enabled;
	}
}
