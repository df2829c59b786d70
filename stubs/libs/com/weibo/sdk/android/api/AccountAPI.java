/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android.api), which can't be had here: see
 * com.weibo.sdk.android.Weibo.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

/** The signed-in account: its uid, and signing out. */
public class AccountAPI {
	private final Oauth2AccessToken token;

	public AccountAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void getUid(RequestListener listener) {
		String[] identity = Weibo.session(token);
		if (identity == null) {
			listener.onError(new WeiboException("invalid access token"));
		} else {
			listener.onComplete("{\"uid\":" + identity[0] + "}");
		}
	}

	public void endSession(RequestListener listener) {
		String[] identity = Weibo.session(token);
		Weibo.endSession(token);
		if (identity == null) {
			listener.onError(new WeiboException("invalid access token"));
		} else {
			listener.onComplete("{\"id\":" + identity[0] + "}");
		}
	}
}
