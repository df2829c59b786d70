/*
 * Stand-in for the QQ sign-in SDK (com.tencent.connect), which can't be had here: see
 * com.tencent.tauth.Tencent.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

/** The profile of the signed-in QQ user: ret 0 and the nickname, or "cancelled" with no session. */
public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token.getOpenId() == null) {
			listener.onCancel();
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("ret", 0).put("nickname", token.getNickname()));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
