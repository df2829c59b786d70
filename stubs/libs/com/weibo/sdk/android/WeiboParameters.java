/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: see Weibo.
 */
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

/** Parameters of the sign-in dialog. */
public class WeiboParameters {
	private final Map<String, String> values = new LinkedHashMap<>();

	public void add(String key, String value) {
		values.put(key, value);
	}
}
