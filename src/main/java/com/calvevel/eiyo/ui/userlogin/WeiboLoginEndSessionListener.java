/*
 * Listener given to the Weibo SDK when the login screen ends a Weibo session; it keeps the login
 * activity only for its tag, under which each of the three outcomes is logged.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.common.util.Log;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/**
 * Every outcome of ending the Weibo session is only logged; nothing on screen changes, whether it
 * succeeds or fails.
 */
class WeiboLoginEndSessionListener // 结束注销 weibo
		implements RequestListener {
	@Override
	public void onIOException(IOException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo requestListener_endSession IOException:" + e.toString());

	}

	@Override
	public void onError(WeiboException e) {
		e.printStackTrace();
		Log.e(activity.tag, "weibo requestListener_endSession WeiboException:" + e.toString());
	}

	@Override
	public void onComplete(String value) {
		Log.e(activity.tag, "requestListener_uid onComplete value=" + value);
	}

	/**
	 * No member of the activity other than tag is touched.
	 */
	WeiboLoginEndSessionListener(UserLogINActivity activity) {
		this.activity = activity;
	}

	final UserLogINActivity activity;
}
