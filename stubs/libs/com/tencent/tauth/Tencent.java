/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which can't be had here. No QQ account can
 * sign in: login and reAuth report "cancelled", unless a test has given the stand-in an identity
 * with setTestIdentity. Then they open that identity's session for the app id, which the app's
 * QQAuth objects of the same app id share, and answer with its openid.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQAuth;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String testOpenId, testNickname;
	private final QQAuth auth;

	private Tencent(QQAuth auth) {
		this.auth = auth;
	}

	/** For tests only: the QQ identity that the next logins return, or null for "cancelled". */
	public static void setTestIdentity(String openId, String nickname) {
		testOpenId = openId;
		testNickname = nickname;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(QQAuth.createInstance(appId, context));
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		if (testOpenId == null) {
			listener.onCancel();
			return 0;
		}
		auth.getQQToken().open(testOpenId, testNickname);
		try {
			listener.onComplete(new JSONObject().put("ret", 0).put("openid", testOpenId));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return 0;
	}

	public int reAuth(Activity activity, String scope, IUiListener listener) {
		return login(activity, scope, listener);
	}
}
