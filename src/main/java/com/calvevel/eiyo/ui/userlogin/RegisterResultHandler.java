/*
 * Applies a registration result on the registration screen, where msg.obj is the reply map and
 * msg.what its status.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;

import java.util.Map;

class RegisterResultHandler extends Handler {

	RegisterResultHandler(UserRegisteredActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Map map = (Map) msg.obj;
		Log.e(activity.TAG, "registeredHandler:" + map.toString());
		switch (msg.what) // what是判断返回成功或失败的标志
		{
		case 0:
			activity.appMsg.cancelProgress();

			activity.appMsg.createDialog(activity.mContext, (String) map.get("msg")).show();
			break;
		// Progress is not cancelled in this branch; it stays up while the automatic login started
		// by userlogin runs.
		case 1:
			activity.count_type = 1;
			activity.userlogin();
			break;
		default:
			activity.appMsg.cancelProgress();
			ToastUt.showL(activity.mContext, activity.getString(R.string.info_serverbusy_after));
			break;
		}
		super.handleMessage(msg);
	}

	final UserRegisteredActivity activity;
}
