/*
 * Applies a logout result code from msg.what on the logged-in screen, with the reply in msg.obj.
 * The progress dialog is cancelled first for every code. Codes 1, -8 and -5 all end the session,
 * clear cached data and return to the login screen, and other codes only report an error.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.DeleteCacheData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

class LogoutResultHandler extends Handler {

	LogoutResultHandler(UserLoggedINActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		activity.appMsg.cancelProgress();
		ServiceData result = (ServiceData) msg.obj;

		switch (msg.what) // what是判断返回成功或失败的标志
		{
		// Covers every code except 0, 1, -8 and -5, including -99999 from LogoutTask. The server
		// message is shown only when it is non-empty, otherwise a generic I/O error.
		default:
			if ((result != null) && (result.getMsg() != null) && (!result.getMsg().equals(""))) {
				ToastUt.showL(activity, result.getMsg()); // 注销时失败Toast
			} else {
				ToastUt.showL(activity, activity.getString(R.string.ioerror));
			}
			break;
		case 0:
			// A null result shows no dialog at all for code 0.
			if (result != null) {
				activity.appMsg.createDialog(activity, result.getMsg()).show(); // 注销是返回失败的模态对话框
			}
			break;
		case -8:
		case -5:
		case 1:
			// Read before the calls below run, so the "logoutType" extra carries the login type
			// held at the moment of logout.
			int oldKEY_LOGINTYPE = Utils.queryInt(activity, "KEY_LOGINTYPE");

			LogInDataUtils.setInfo(activity, result, true);
			// 清除缓存
			DeleteCacheData.logoutUser2DelCache(activity); // 注销成功时清缓存

			Utils.saveBoolean(activity, "user_loggedin", false);
			LogInDataUtils.setLogInOutInfo(activity);
			activity.startActivity((new Intent(activity, UserLogINActivity.class)).putExtra(
					"logoutType", oldKEY_LOGINTYPE));
			activity.finish();
			break;
		}

		super.handleMessage(msg);
	}

	final UserLoggedINActivity activity;
}
