/*
 * Stand-in for the QQ sign-in SDK (com.tencent.connect.auth), which can't be had here: see
 * com.tencent.tauth.Tencent.
 */
package com.tencent.connect.auth;

import android.content.Context;

/** The QQ session of one app id. */
public class QQAuth {
	private final QQToken token;

	private QQAuth(QQToken token) {
		this.token = token;
	}

	public static QQAuth createInstance(String appId, Context context) {
		return new QQAuth(QQToken.of(appId));
	}

	public boolean isSessionValid() {
		return token.getOpenId() != null;
	}

	public void logout(Context context) {
		token.close();
	}

	public QQToken getQQToken() {
		return token;
	}
}
