package com.baidu.session;

import java.util.Map;

/**
 * Event params handler.
 */
public abstract class ParamsHandler {
	/**
	 * Subscribers implement this method to handle an arguments map.
	 * 
	 * @param args
	 *            The arguments map
	 */
	public abstract void handle(Map<String, Object> args);
}
