package com.calvevel.eiyo.ui.userlogin;

/**
 * Asks QQ to authorize the listed scopes again, on the UI thread; once authorized, the profile is
 * read again as after a login.
 */
class QqReAuthTask implements Runnable{
final QqUiListener parent;

	QqReAuthTask(QqUiListener qqUiListener) {
		parent=qqUiListener;
	}

	@Override
	public void run() {
		parent.activity.mTencent.reAuth(parent.activity,
				"get_user_info , get_simple_userinfo , get_user_profile",
				new QqUserInfoCallback(parent.activity));
	}

}
