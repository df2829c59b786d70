/*
 * Handles the Weibo profile reply on the login screen: every reply, readable or not, leads to a
 * UserInfoUpdater posted to the activity's UI thread with this listener and a JSONObject. Only IO
 * and API failures end without posting, so nothing on screen changes for them.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.common.util.Log;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Last Weibo step: the profile is handed to UserInfoUpdater on the UI thread, because it touches
 * dialogs and views.
 */
class WeiboLoginUserInfoListener // 获取userinfo weibo
		implements RequestListener {
	public void onIOException(IOException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo userinfo IOexception:" + e.toString());
	}

	public void onError(WeiboException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo userinfo WeiboException:" + e.toString());
	}

	public void onComplete(String value) {
		Log.e(activity.tag, "requestListener_userinfo onComplete value=" + value);

		try {
			// Any exception while parsing, not only JSONException, goes to the empty-object
			// branch.
			JSONObject json = new JSONObject(value);
			activity.runOnUiThread(new UserInfoUpdater(this, json));
		} catch (Exception e) {
			// A reply that can't be read holds no id either: the updater shows the Weibo error.
			activity.runOnUiThread(new UserInfoUpdater(this, new JSONObject()));
		}
	}

	WeiboLoginUserInfoListener(UserLogINActivity activity) {
		this.activity = activity;
	}

	final UserLogINActivity activity;
}
