/*
 * Shows the result of a password change on the UI thread. It receives a map of strings from
 * PasswordChangeTask and picks a dialog or toast based on the status.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class PasswordChangeHandler extends Handler{
	final UserChangePassWordActivity activity;


	PasswordChangeHandler(UserChangePassWordActivity userChangePassWordActivity) {
		activity=userChangePassWordActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.appMsg.cancelProgress();
		Map<String, String> userChange = (Map<String, String>) msg.obj;
		switch (msg.what) {
		// Status 0 shows the server message in a plain dialog and leaves the screen open.
		case 0:
			activity.appMsg
					.createDialog(activity,
							userChange.get("msg")).show();
			break;
		// On success, the dialog's button leads on to the logged-in screen, and the new password
		// is stored encrypted under "password".
		case 1:
			activity.appMsg
					.createDialog(
							activity,
							userChange.get("msg"),
							new PasswordChangeSuccessClickListener(this))
					.show();
			Utils.saveString(activity, "password",
					Utils.getEncryptor(activity.setPsw));
			break;
		case -8:
		case -5:
			// Statuses -8 and -5 restart the login service and then show the message.
			LogInDataUtils.startLoginService(activity);
			ToastUt.showL(activity,
					userChange.get("msg"));
			break;

		default:
			// A missing or empty message falls back to the ioerror string.
			if (userChange.get("msg") != null
					&& !userChange.get("msg").equals("")) {
				ToastUt.showL(activity,
						userChange.get("msg"));
			} else {
				ToastUt.showL(activity,
						activity.getString(R.string.ioerror));
			}
			break;
		}
		super.handleMessage(msg);
	}

}
