/*
 * Sends a password change off the UI thread. The parameters are turned into JSON, encrypted and
 * passed to modifyPassword. The reply map goes to the activity's changePwdHandler, with its status
 * in what.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class PasswordChangeTask implements Runnable {
	final UserChangePassWordActivity activity;
	Map<String, String> userChange;
	Message message;
	final Map params;

	PasswordChangeTask(UserChangePassWordActivity userChangePassWordActivity, Map map) {

		activity = userChangePassWordActivity;
		params=map;
		userChange = new HashMap<String, String>();
		// The message is taken in the constructor, so changePwdHandler must already exist when the
		// task is built.
		message = activity.changePwdHandler.obtainMessage();
	}

	@Override
	public void run() {
		try {
			userChange = new Controler().modifyPassword(Utils
					.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
			if (userChange.get("status") != null
					&& userChange.get("status") != "") {
				// A status that is not numeric throws here, is caught, and becomes -99999.
				message.what = Integer.valueOf(userChange.get("status"));
			} else {
				message.what = -99999;

			}
		} catch (Exception e) {
			message.what = -99999;

		} finally {
			// The finally block sends exactly one message on every path; obj holds whatever
			// userChange was last assigned, which is the empty map if the call threw.
			message.obj = userChange;
			activity.changePwdHandler.sendMessage(message);
		}
	}

}
