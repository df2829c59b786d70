/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android.net), which can't be had here: see
 * com.weibo.sdk.android.Weibo.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

/** Receives the JSON reply of a Weibo API request. */
public interface RequestListener {
	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
