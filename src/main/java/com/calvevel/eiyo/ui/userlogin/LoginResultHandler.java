/*
 * Runs on the handler's thread and turns a login result code in msg.what into UI and stored state,
 * with the ServiceData reply in msg.obj. Every branch cancels the progress dialog. Success codes
 * (1, 111, 109) clear both input fields and store the session through LogInDataUtils before
 * navigating or showing a dialog. Failure codes reset the stored KEY_OPENID and KEY_LOGINTYPE and
 * show a message.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.EiyoMainActivity;
import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.LogInMergeDialog;

class LoginResultHandler extends Handler {

	LoginResultHandler(UserLogINActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		ServiceData serviceData = (ServiceData) msg.obj;
		int saveOrIsClearData;
		Utils.queryInt(activity, "KEY_LOGINTYPE");

		// Codes in use: 1 goes to the main screen, 111 stays and shows a merge dialog, 110 hands
		// off to registration, 109 goes to registration, and 0, -8, -5, -115, 112 and any other
		// value report failure.
		switch (msg.what) {
		case 1:
			activity.edt_userName.setText("");
			activity.edt_userPwd.setText("");

			LogInDataUtils.setLogInOutInfo(activity);
			saveOrIsClearData = 1;
			// The flag was just set to 1, so setInfo always receives true here.
			LogInDataUtils.setInfo(activity, serviceData, saveOrIsClearData == 1);
			activity.appMsg.cancelProgress();
			activity.startActivity(new Intent(activity, EiyoMainActivity.class));
			activity.finish();
			break;
		case 111:
			activity.edt_userName.setText("");
			activity.edt_userPwd.setText("");

			LogInDataUtils.setLogInOutInfo(activity);
			saveOrIsClearData = 1;
			LogInDataUtils.setInfo(activity, serviceData, saveOrIsClearData == 1);
			activity.appMsg.cancelProgress();
			// The login screen is not finished in this branch, so the dialog shows over it and its
			// dismissListener decides what happens next.
			LogInMergeDialog loginmergedialog_success = new LogInMergeDialog(activity, // 提示框
					serviceData.getMsg(), R.style.LogInMessage, activity.dismissListener);
			loginmergedialog_success.setCanceledOnTouchOutside(false);
			loginmergedialog_success.show();
			break;
		case 110:
			// The current login type and open id must be copied to the "merged" keys before the
			// next two lines reset them; in the other order the merged type would be stored as 0.
			Utils.saveInt(activity, "mergedLoginType", Utils.queryInt(activity, "KEY_LOGINTYPE"));
			Utils.saveString(activity, "mergedOpenId", activity.mOpenID);

			Utils.saveString(activity, "KEY_OPENID", "");
			Utils.saveInt(activity, "KEY_LOGINTYPE", 0);
			activity.edt_userName.setText("");
			activity.edt_userPwd.setText("");

			Intent intent_110 = new Intent();
			Bundle bundle_110 = new Bundle();
			String status_110 = "110";
			bundle_110.putString("status", status_110);
			bundle_110.putString("msg", serviceData.getMsg());

			// The registration screen reads the "status" extra "110" and the server message from
			// this bundle.
			intent_110.setClass(activity, UserRegisteredActivity.class);
			intent_110.putExtras(bundle_110);
			activity.appMsg.cancelProgress();
			activity.startActivity(intent_110);
			activity.finish();
			break;
		case 109:
			activity.edt_userName.setText("");
			activity.edt_userPwd.setText("");

			LogInDataUtils.setLogInOutInfo(activity);
			saveOrIsClearData = 1;
			LogInDataUtils.setInfo(activity, serviceData, saveOrIsClearData == 1);

			activity.appMsg.cancelProgress();
			activity.startActivity(new Intent(activity, UserRegisteredActivity.class));
			activity.finish();
			break;
		case 0:
			// Only the password is cleared here, so the user can retry with the same name.
			activity.edt_userPwd.setText("");

			Utils.saveString(activity, "KEY_OPENID", "");
			Utils.saveInt(activity, "KEY_LOGINTYPE", 0);

			activity.appMsg.cancelProgress();
			ToastUt.showL(activity, serviceData.getMsg());
			break;
		case -8:
			Utils.saveString(activity, "KEY_OPENID", "");
			Utils.saveInt(activity, "KEY_LOGINTYPE", 0);
			activity.appMsg.cancelProgress();
			ToastUt.showL(activity, serviceData.getMsg());
			// Unlike 0, -115 and 112, codes -8 and -5 also start the login service after the
			// toast.
			LogInDataUtils.startLoginService(activity);
			break;
		case -5:
			Utils.saveString(activity, "KEY_OPENID", "");
			Utils.saveInt(activity, "KEY_LOGINTYPE", 0);
			activity.appMsg.cancelProgress();
			ToastUt.showL(activity, serviceData.getMsg());
			LogInDataUtils.startLoginService(activity);
			break;
		case -115:
			Utils.saveString(activity, "KEY_OPENID", "");
			Utils.saveInt(activity, "KEY_LOGINTYPE", 0);

			activity.appMsg.cancelProgress();
			ToastUt.showL(activity, serviceData.getMsg());
			break;
		case 112:
			Utils.saveString(activity, "KEY_OPENID", "");
			Utils.saveInt(activity, "KEY_LOGINTYPE", 0);

			activity.appMsg.cancelProgress();
			ToastUt.showL(activity, serviceData.getMsg());
			break;
		default:
			Utils.saveString(activity, "KEY_OPENID", "");
			Utils.saveInt(activity, "KEY_LOGINTYPE", 0);
			activity.appMsg.cancelProgress();
			// The default branch ignores serviceData and shows the fixed server-busy text, so it
			// also covers codes with no message.
			ToastUt.showL(activity, activity.getString(R.string.info_serverbusy_after));
			break;
		}
		super.handleMessage(msg);
	}

	final UserLogINActivity activity;
}
