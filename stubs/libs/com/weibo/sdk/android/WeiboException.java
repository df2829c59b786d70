/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: see Weibo.
 */
package com.weibo.sdk.android;

/** A refused Weibo request. */
public class WeiboException extends Exception {
	public WeiboException(String message) {
		super(message);
	}
}
