/*
 * Builds the login map from the QQ listener's activity on the calling thread, then runs
 * UserLoginTask with that map on a new thread.
 */
package com.calvevel.eiyo.ui.userlogin;

import com.calvevel.eiyo.tools.LogInDataUtils;

import java.util.Map;

class QqLoginMergeTask implements Runnable{
	final QqUiListener parent;

	QqLoginMergeTask(QqUiListener qqUiListener) {
		parent = qqUiListener;
	}

	@Override
	public void run() {
		Map map = LogInDataUtils.logInMap(parent.activity);
		new Thread(new UserLoginTask(this,map)).start();
	}

}
