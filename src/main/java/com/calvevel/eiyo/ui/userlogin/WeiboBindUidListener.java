/*
 * Handles the Weibo reply that carries the signed-in user's uid while an account is being bound.
 * On success it builds a UsersAPI from the activity's accessToken and passes the activity's
 * requestListener_userinfo, so the next step's callbacks arrive through that field. Any failure
 * ends the chain here.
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
 * Second step of the Weibo bind chain. It reads the uid and requests that user's profile with the
 * same token.
 */
class WeiboBindUidListener implements RequestListener {
	final UserBindActivity activity;

	WeiboBindUidListener(UserBindActivity userBindActivity) {
		activity = userBindActivity;
	}

	/**
	 * IO and API errors are only logged, so the bind flow stops without telling the user.
	 */
	@Override
	public void onIOException(IOException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo requestListener_uid IOexception:"
				+ e.toString());
	}

	@Override
	public void onError(WeiboException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo requestListener_uid WeiboException:"
				+ e.toString());
	}

	@Override
	public void onComplete(String value) {

		Log.e(activity.tag, "requestListener_uid onComplete value="
				+ value);
		// A reply without a numeric "uid" is only printed, and no user-info request is sent.
		try {
			JSONObject json = new JSONObject(value);
			// getLong also accepts a numeric string such as "123", but a missing key or text like
			// "abc" throws JSONException.
			long uid = json.getLong("uid");
			UsersAPI mUsersAPI = new UsersAPI(activity.accessToken);

			mUsersAPI.show(uid, activity.requestListener_userinfo);
		} catch (JSONException e) {
			e.printStackTrace();

		}

	}

}
