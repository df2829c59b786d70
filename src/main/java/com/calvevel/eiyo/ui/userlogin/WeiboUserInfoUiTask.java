/*
 * Runs on the UI thread with the Weibo user JSON. It shows a progress dialog, stores the user's id
 * and screen_name on the activity and saves the nickname. It then builds a request map with the
 * token, userId, openId, time and loginType 1, and starts RetriveUserInfoTask on a new thread.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class WeiboUserInfoUiTask implements Runnable {
	final JSONObject userJson;
	final WeiboBindUserInfoListener parent;

	WeiboUserInfoUiTask(WeiboBindUserInfoListener userInfoListener,
			JSONObject jsonObject) {
		parent=userInfoListener;
		userJson=jsonObject;
	}

	@Override
	public void run() {
		parent.activity.appMsg.showProgress(parent.activity.mContext,
				parent.activity.getString(R.string.str_login_ing));
		// If "id" or "screen_name" is missing, the progress dialog gives way to the Weibo error.
		try {
			// The Weibo id becomes mOpenID, which LoginMergeHandler later saves for status 110.
			parent.activity.mOpenID = userJson.getString("id");
			parent.activity.mNickName = userJson.getString("screen_name");

			Utils.saveString(parent.activity.mContext, "mNickNmae", parent.activity.mNickName);

			Map<String, Object> map = new HashMap<String, Object>();

			map.put("token", Cache.getInstance()
					.getToken(parent.activity.mContext));
			map.put("userId",
					Cache.getInstance().getUserId(parent.activity.mContext));
			map.put("openId", parent.activity.mOpenID);
			map.put("time", DeviceInfoUtils.getSystemTime());
			// loginType is set to 1 before the worker starts, so ThirdPartyDismissListener and the
			// merge handler treat this as a Weibo bind.
			parent.activity.loginType = 1;
			map.put("loginType", parent.activity.loginType);
			// The progress dialog stays up; LoginMergeHandler cancels it when a reply reaches it.
			new Thread(new RetriveUserInfoTask(this,map)).start();
		} catch (Exception e) {
			e.printStackTrace();
			parent.activity.appMsg.cancelProgress();
			parent.activity.appMsg.createDialog(parent.activity.mContext,
					parent.activity.getString(R.string.str_bind_weibo_error)).show();
		}

	}
}
