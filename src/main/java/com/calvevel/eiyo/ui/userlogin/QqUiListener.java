package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.tools.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Handles the QQ user-info reply. Errors and cancel are ignored.
 */
class QqUiListener implements IUiListener {
	final UserLogINActivity activity;

	QqUiListener(UserLogINActivity userLogINActivity) {
		activity = userLogINActivity;
	}

	@Override
	public void onError(UiError e) {

	}

	@Override
	public void onComplete(Object response) {
		try {
			JSONObject jo = (JSONObject) response;
			// The nickname is saved when the reply has one. A reply that lacks the scopes carries
			// only ret and msg, and its ret is read all the same.
			if (jo.has("nickname")) {
				activity.mNickName = jo.getString("nickname");
				Utils.saveString(activity, "mNickNmae", activity.mNickName);
			}
			int ret = jo.getInt("ret");
			// ret 100030 re-authorizes and 0 starts login or merge; both run on the UI thread.
			// Other values do nothing.
			if (ret == 100030) {
				QqReAuthTask task = new QqReAuthTask(this);
				activity.runOnUiThread(task);
			} else if (ret == 0) {
				QqLoginMergeTask task = new QqLoginMergeTask(this);
				activity.runOnUiThread(task);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onCancel() {

	}

}
