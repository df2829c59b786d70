/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android.api), which can't be had here: see
 * com.weibo.sdk.android.Weibo.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

/** User profiles: the stand-in knows only the signed-in user's. */
public class UsersAPI {
	private final Oauth2AccessToken token;

	public UsersAPI(Oauth2AccessToken token) {
		this.token = token;
	}

	public void show(long uid, RequestListener listener) {
		String[] identity = Weibo.session(token);
		if (identity == null || !identity[0].equals(String.valueOf(uid))) {
			listener.onError(new WeiboException("no such user"));
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("id", uid).put("screen_name", identity[1]).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
