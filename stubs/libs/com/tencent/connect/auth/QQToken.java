/*
 * Stand-in for the QQ sign-in SDK (com.tencent.connect.auth), which can't be had here: see
 * com.tencent.tauth.Tencent. One QQToken is the session of one app id, shared by every Tencent and
 * QQAuth object made with that id.
 */
package com.tencent.connect.auth;

import java.util.HashMap;
import java.util.Map;

public class QQToken {
	private static final Map<String, QQToken> SESSIONS = new HashMap<>();
	private String openId, nickname;

	static synchronized QQToken of(String appId) {
		QQToken token = SESSIONS.get(appId);
		if (token == null) {
			token = new QQToken();
			SESSIONS.put(appId, token);
		}
		return token;
	}

	/** Opens a session for the signed-in identity. */
	public synchronized void open(String openId, String nickname) {
		this.openId = openId;
		this.nickname = nickname;
	}

	synchronized void close() {
		openId = nickname = null;
	}

	public synchronized String getOpenId() {
		return openId;
	}

	public synchronized String getNickname() {
		return nickname;
	}
}
