/*
 * Fetches the retrieved user's information on a worker thread and posts the ServiceData to the
 * activity's retriveHandler. The activity is reached through two parent links. Every failure
 * becomes -99999.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class RetriveUserInfoTask implements Runnable {
	final WeiboUserInfoUiTask parent;
	Message message;
	ServiceData result;
	final Map params;
	RetriveUserInfoTask(WeiboUserInfoUiTask uiTask, Map map) {
		parent=uiTask;
		params=map;
		// The message and a default ServiceData are made up front, so the finally block always has
		// something to send.
		message = parent.parent.activity.retriveHandler.obtainMessage();
		result = new ServiceData();
	}

	@Override
	public void run() {
		try {
			result = new Controler().getRetriveUserInfo(Utils
					.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
			if (result != null) {
				// A nonzero status is passed on as it is; status 0 is treated as a failure and
				// given the ioerror message.
				if (result.getStatus() != 0) {
					message.what = result.getStatus();
				} else {
					message.what = -99999;
					result.setMsg(parent.parent.activity.getString(R.string.ioerror));
				}
			} else {
				message.what = -99999;
			}
		} catch (Exception e) {
			message.what = -99999;
			// After an exception, result still holds the value from before the call, so the
			// message is set on that object.
			if (result != null) {
				result.setMsg(parent.parent.activity.getString(R.string.ioerror));
			}
		} finally {
			// obj is null when the server call returned null.
			message.obj = result;
			parent.parent.activity.retriveHandler.sendMessage(message);
		}
	}

}
