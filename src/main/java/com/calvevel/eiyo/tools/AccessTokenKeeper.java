/*
 * Stores a Weibo token through Utils as two entries, a string under weibo_token and a long under
 * weibo_expires_time, and rebuilds a token from them. readAccessToken passes "0" as the expiry
 * argument and then overwrites the expiry with the stored time, so the saved value wins.
 */
package com.calvevel.eiyo.tools;

import android.content.Context;

import com.weibo.sdk.android.Oauth2AccessToken;

/**
 * Keeps the Weibo access token and its expiry time in the app's key store, so that a later logout
 * can end that Weibo session.
 */
public class AccessTokenKeeper {

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		Utils.saveString(context, "weibo_token", token.getToken());
		Utils.saveLong(context, "weibo_expires_time", token.getExpiresTime());
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		Oauth2AccessToken token = new Oauth2AccessToken(Utils.queryString(context, "weibo_token"), "0");
		token.setExpiresTime(Utils.queryLong(context, "weibo_expires_time"));
		return token;
	}

	public static void clear(Context context) {
		Utils.deleteString(context, "weibo_token");
		// The expiry is reset to 0 rather than deleted, so a read after clear sees expiry 0 with
		// whatever queryString returns for the removed token.
		Utils.saveLong(context, "weibo_expires_time", 0);
	}
}
