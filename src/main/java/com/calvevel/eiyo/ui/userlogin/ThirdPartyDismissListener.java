/*
 * Runs when the merge dialog is dismissed and always finishes UserBindActivity. If
 * LoginMergeHandler has set flag, it first unbinds QQ (type 2) or Weibo (type 1), resets the merge
 * info and clears flag.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;

import com.calvevel.eiyo.common.util.Log;

class ThirdPartyDismissListener implements DialogInterface.OnDismissListener {

	final UserBindActivity activity;

	ThirdPartyDismissListener(UserBindActivity userBindActivity) {

		activity = userBindActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (activity.flag) {
			if (2 == activity.loginType) { // 2:qq
				activity.unBindQQ();

			} else if (1 == activity.loginType){
				activity.unBindWeiBo();

			}
			activity.setMergeFalseInfo();
			activity.flag = false;
			Log.e(activity.tag, "第三方登陆下线");
			activity.finish();
		} else {
			activity.finish();
		}
	}

}
