/*
 * Handles the server reply to a bind or merge request on behalf of UserBindActivity, reading and
 * writing that activity's fields directly. Each message carries a ServiceData in obj and the reply
 * status in what. Merge statuses 109 and 111 save the retrieved login type and openId and show a
 * merge dialog. Status 110 saves the current login type and openId and then continues with
 * usermerge or userlogin, chosen by count_type. Error statuses unbind QQ where the login type is 2
 * and then report the message.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.LogInMergeDialog;

class LoginMergeHandler extends Handler {
	final UserBindActivity activity;

	LoginMergeHandler(UserBindActivity userBindActivity) {
		super();
		activity=userBindActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The progress dialog is cancelled first, so it goes away whatever the status turns out to
		// be.
		activity.appMsg.cancelProgress();
		ServiceData result = (ServiceData) msg.obj;
		// loginMap is reloaded from the StatusData singleton before any branch reads it, so the
		// merge summary uses the current account's latest fields.
		activity.loginMap = StatusData.getInstance().getMap();

		switch (msg.what) {
		case 1:
			activity.appMsg
					.createDialog(activity.mContext, result.getMsg()).show();
			break;
		case 109:
		case 111:
			// Setting flag tells ThirdPartyDismissListener to unbind and reset merge info when the
			// dialog later closes.
			activity.flag = true;
			int status = result.getStatus();
			activity.data.setStatus(activity.getApplicationContext(), status);
			activity.data.setTargetUserId(Cache.getInstance().getUserId(
					activity.mContext));

			Utils.saveInt(activity.mContext, "KEY_LOGINTYPE",
					Integer.valueOf(result.getFields().getRetrivedLoginType()));
			Utils.saveString(activity.mContext, "KEY_OPENID", result
					.getFields().getRetrivedOpenId());
			activity.data.setDesertedUserId(result.getFields().getUserId());
			if (status == 109) {
				StringBuffer strings = new StringBuffer();
				// The level comes from the sum of both accounts' experience, for example 120 + 80
				// = 200, which is passed to calculateLevel.
				int level = LogInDataUtils.calculateLevel(result.getFields()
						.getCurrentExp() + 
						activity.loginMap.getFields()
								.getCurrentExp());
				
				int totalPoint = result.getFields().getPoints()
						+ activity.loginMap
								.getFields().getPoints();
				// The summary lists the current account's id, level and points, then the retrieved
				// account's, then the surviving id, the new level and the summed points, with
				// fixed literal markers between the fields.
				strings.append(
						activity.loginMap.getFields()
								.getUserId()
								+ "哈哈")
						.append(activity.loginMap
								.getFields().getLevel() + "haha")
						.append(activity.loginMap
								.getFields().getPoints() + "哈哈")
						.append(result.getFields().getUserId()
								+ "haha")
						.append(result.getFields().getLevel() + "哈哈")
						.append(result.getFields().getPoints() + "hah")
						.append(activity.loginMap
								.getFields().getUserId()
								+ "哈哈")
						.append(level + "haha")
						.append(String.valueOf(totalPoint));
				activity.logInMergeDialog = new LogInMergeDialog(activity.mContext,
						strings.toString(), R.style.LogInMessage,
						activity.dismissListener, true, activity.loginMap);
			} else {
				activity.logInMergeDialog = new LogInMergeDialog(activity.mContext,
						result.getMsg(), R.style.LogInMessage,
						activity.dismissListener, true, activity.loginMap);
			}
			// Touches outside the dialog are ignored, so it can only be closed through its own
			// controls, which call the dismiss listener.
			activity.logInMergeDialog.setCanceledOnTouchOutside(false);
			activity.logInMergeDialog.show();
			break;
		case 110:
			activity.flag = true;

			// The values are stored under both the active keys and the merged keys, so later code
			// can tell which third-party account was merged.
			Utils.saveInt(activity.mContext, "KEY_LOGINTYPE", activity.loginType);
			Utils.saveString(activity.mContext, "KEY_OPENID", activity.mOpenID);
			Utils.saveString(activity.mContext, "mergedOpenId", activity.mOpenID);
			Utils.saveInt(activity.mContext, "mergedLoginType", activity.loginType);
			// Each branch returns after calling super, so the final super call below is not
			// reached a second time.
			switch (activity.count_type) {
			case 0:
				activity.usermerge();
				super.handleMessage(msg);
				return;
			case 1:
				activity.userlogin();
				super.handleMessage(msg);
				return;
			default:
				super.handleMessage(msg);
				return;
			}
		case -5:
		case -8:
			// Login type 2 is QQ, as in ThirdPartyDismissListener, so the QQ binding is undone
			// before the error is shown.
			if (2 == activity.loginType){
				activity.unBindQQ();

			}
			ToastUt.showL(activity.mContext,
					result.getMsg());
			// The message is shown and the login service is restarted, which lets the user sign in
			// again.
			LogInDataUtils.startLoginService(activity.mContext);
			break;
		case -130:
			if (2 == activity.loginType){
				activity.unBindQQ();

			}
			activity.appMsg
					.createDialog(activity.mContext, result.getMsg()).show();
			break;
		case 115:
			if (2 == activity.loginType){
				activity.unBindQQ();

			}
			activity.appMsg.createDialog(activity.mContext, result.getMsg())
					.show();
			break;
		case 112:
			if (2 == activity.loginType){
				activity.unBindQQ();

			}
			activity.appMsg.createDialog(activity.mContext, result.getMsg())
					.show();
			break;
		default:
			// When the reply or its message is null or empty, the generic ioerror text is shown in
			// its place.
			if (result != null && result.getMsg() != null
					&& !result.getMsg().equals("")) {
				ToastUt.showL(activity.mContext,
						result.getMsg());
			} else {
				ToastUt.showL(activity.mContext,
						activity.getString(R.string.ioerror));
			}
			break;
		}
		super.handleMessage(msg);
	}

}
