/*
 * Login listener used after QQ re-authorization: once a login result arrives, it asks the activity
 * to fetch the QQ user info again.
 */
package com.calvevel.eiyo.ui.userlogin;

import org.json.JSONObject;

class QqUserInfoCallback extends UserLogINActivity.BaseLoginListener {
	final UserLogINActivity activity;

	QqUserInfoCallback(UserLogINActivity userLogINActivity) {
		userLogINActivity.super();
		activity=userLogINActivity;
	}

	@Override
	protected void onLoginResult(JSONObject response) {
		activity.getQQUserInfo();
	}
}
