package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.tools.Utils;

import org.json.JSONObject;

/**
 * Runs on the UI thread. It saves the Weibo id and nickname, sets login type 1, then logs in.
 */
class UserInfoUpdater implements Runnable {

	public void run() {

		owner.activity.appMsg.showProgress(owner.activity,
				owner.activity.getString(R.string.str_login_ing));

		try {
			// If "id" or "screen_name" is missing, getString throws and nothing below runs,
			// including login: the progress dialog gives way to the Weibo error.
			owner.activity.mOpenID = userInfo.getString("id");
			owner.activity.mNickName = userInfo.getString("screen_name");
			// 最初昵称保存
			Utils.saveString(owner.activity, "mNickNmae", owner.activity.mNickName);
			// 保存KEY_LOGINTYPE ：1 weibo
			Utils.saveInt(owner.activity, "KEY_LOGINTYPE", 1);
			// 保存基础登录信息
			Utils.saveString(owner.activity, "KEY_OPENID", owner.activity.mOpenID);

			owner.activity.login();

		} catch (Exception e) {
			e.printStackTrace();
			owner.activity.appMsg.cancelProgress();
			owner.activity.appMsg.createDialog(owner.activity,
					owner.activity.getString(R.string.str_bind_weibo_error)).show();
		}

	}

	final WeiboLoginUserInfoListener owner;
	final JSONObject userInfo;

	UserInfoUpdater(WeiboLoginUserInfoListener listener, JSONObject json) {
		owner = listener;
		userInfo = json;
	}
}
