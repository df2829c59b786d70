/*
 * Takes the Weibo profile reply during binding, and in onComplete every reply posts a
 * WeiboUserInfoUiTask to the activity's UI thread, carrying this listener and either the parsed
 * JSON or an empty object. Only IO and API failures end without posting, after logging.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.common.util.Log;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import org.json.JSONObject;

/**
 * Third step of the Weibo chain. It parses the profile reply and hands it to the UI thread.
 */
class WeiboBindUserInfoListener implements RequestListener {

	/**
	 * Supplies the log tag and the thread that runOnUiThread posts to.
	 */
	final UserBindActivity activity;

	WeiboBindUserInfoListener(UserBindActivity userBindActivity) {
		activity = userBindActivity;
	}

	@Override
	public void onIOException(IOException e) {
		e.printStackTrace();
		Log.e(activity.tag,
				"weibo userinfo IOexception:" + e.toString());
	}

	@Override
	public void onError(WeiboException e) {
		e.printStackTrace();
		Log.e(activity.tag,
				"weibo userinfo WeiboException:" + e.toString());
	}

	@Override
	public void onComplete(String value) {

		Log.e(activity.tag, "requestListener_userinfo onComplete value="
				+ value);

		// Any exception during parsing, not only JSONException, falls to the empty-object branch.
		try {
			final JSONObject userJson = new JSONObject(value);
			// The task shows a progress dialog, so it is posted to the main thread.
			activity.runOnUiThread(new WeiboUserInfoUiTask(this,userJson));

		} catch (Exception e) {
			// A reply that can't be read holds no id either: the task shows the Weibo error.
			activity.runOnUiThread(new WeiboUserInfoUiTask(this, new JSONObject()));
		}

	}

}
