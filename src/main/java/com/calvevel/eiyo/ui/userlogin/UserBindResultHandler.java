/*
 * Handles the bind reply, a map of strings, on the looper it is given. Status 1 continues straight
 * into the login. Every other status cancels the progress dialog, restores info from loginMap and
 * shows a message.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.LogInDataUtils;

import java.util.Map;

class UserBindResultHandler extends Handler {
	final UserBindActivity activity;

	UserBindResultHandler(UserBindActivity userBindActivity,
			Looper mainlooper) {
		// Binding to the given looper decides which thread runs handleMessage.
		super(mainlooper);
		activity=userBindActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Map<String, String> map = (Map<String, String>) msg.obj;
		Log.e("userbind", map.toString() + msg.what);

		// The status is set back to 1 before any branch runs.
		activity.data.setStatus(activity.getApplicationContext(), 1);
		switch (msg.what) {
		case 1:
			// Setting count_type to 1 makes a later status 110 from LoginMergeHandler continue
			// with userlogin; the progress dialog stays up while that runs.
			activity.count_type = 1;
			activity.userlogin();
			break;
		case 115:
			activity.appMsg.cancelProgress();
			// Passing loginMap with true restores the user info as it was before the bind attempt.
			LogInDataUtils.setInfo(activity.mContext,
					activity.loginMap, true);
			activity.appMsg.createDialog(activity.mContext, map.get("msg"))
					.show();
			break;
		case -99999:
			activity.appMsg.cancelProgress();
			LogInDataUtils.setInfo(activity.mContext,
					activity.loginMap, true);
			ToastUt.showL(activity.mContext,
					activity.mContext.getString(R.string.ioerror));
			break;
		default:
			activity.appMsg.cancelProgress();
			LogInDataUtils.setInfo(activity.mContext,
					activity.loginMap, true);
			ToastUt.showL(activity.mContext, map.get("msg"));

			break;
		}
		super.handleMessage(msg);
	}

}
