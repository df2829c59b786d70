/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here. No Weibo
 * account can sign in: startDialog reports "cancelled", unless a test has given the stand-in an
 * identity with setTestIdentity. Then it issues an access token for that identity, which
 * api.AccountAPI and api.UsersAPI answer for until its session is ended.
 */
package com.weibo.sdk.android;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Weibo {
	/** Access token to the identity {uid, screen name} it was issued for. */
	private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();
	private static String[] testIdentity;

	/** For tests only: the Weibo identity that the next sign-ins return, or null for "cancelled". */
	public static void setTestIdentity(String uid, String screenName) {
		testIdentity = uid == null ? null : new String[] { uid, screenName };
	}

	/** The identity {uid, screen name} that the token's open session belongs to, or null. */
	public static String[] session(Oauth2AccessToken token) {
		return token == null || token.getToken() == null ? null : SESSIONS.get(token.getToken());
	}

	public static void endSession(Oauth2AccessToken token) {
		if (token != null && token.getToken() != null) {
			SESSIONS.remove(token.getToken());
		}
	}

	public static Weibo getInstance(String appKey, String redirectUrl) {
		return new Weibo();
	}

	public void startDialog(Context context, WeiboParameters parameters, WeiboAuthListener listener) {
		String[] identity = testIdentity;
		if (identity == null) {
			listener.onCancel();
			return;
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		SESSIONS.put(token, identity);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		values.putString("expires_in", "86400");
		listener.onComplete(values);
	}
}
