package com.baidu.session;

/**
 * EventParams model class. Holds an event's name, value and array of extra
 * arguments.
 */
class EventParams {
	/** event name */
	public String name;
	/** event value */
	public String value;
	/** event arguments */
	public Object[] args;

	/**
	 * Setup constructor for EventParams
	 * 
	 * @param name
	 *            event name
	 * @param value
	 *            event value
	 * @param args
	 *            event arguments
	 */
	EventParams(String name, String value, Object[] args) {
		// The args array reference is kept as is, so later changes by the caller are visible here.
		this.name = name;
		this.value = value;
		this.args = args;
	}

}
