/*
 * Login-screen twin of the bind flow's uid step: the uid from the reply selects the profile to
 * request. A UsersAPI built from the activity's accessToken sends that request with the activity's
 * requestListener_userinfo as its callback. IO and API errors are printed and logged, and nothing
 * further is requested.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.common.util.Log;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Second Weibo step: reads "uid" from the reply and requests that user's profile.
 */
class WeiboLoginUidListener // 获取uid weibo
		implements RequestListener {
	public void onIOException(IOException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo requestListener_uid IOexception:" + e.toString());
	}

	public void onError(WeiboException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo requestListener_uid WeiboException:" + e.toString());
	}

	public void onComplete(String value) {
		Log.e(activity.tag, "requestListener_uid onComplete value=" + value);
		try {
			// getLong throws when "uid" is missing or not a number; the chain then ends after the
			// stack trace.
			long uid = new JSONObject(value).getLong("uid");
			// Both fields are read when the reply arrives, not when the listener was made, so they
			// must still be set at that moment.
			new UsersAPI(activity.accessToken).show(uid, activity.requestListener_userinfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	WeiboLoginUidListener(UserLogINActivity activity) {
		this.activity = activity;
	}

	final UserLogINActivity activity;
}
