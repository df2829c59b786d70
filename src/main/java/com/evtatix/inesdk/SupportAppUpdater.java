/*
 * Runs one supported-app sync against the server. On success it stores the next sync time one day
 * ahead in preferences. Once the sync call returns, whether it succeeded or not, it clears the
 * controller's supportAppUpdating flag so that another sync can be started.
 */
package com.evtatix.inesdk;

import android.content.Context;

import com.evtatix.inesdk.sdknet.InesServerClient;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.evtatix.inesdk.utils.TimeConstants;

class SupportAppUpdater implements Runnable {
	final INEControler controler;

	private final Context context;

	SupportAppUpdater(INEControler controler, Context context) {
		this.controler = controler;
		this.context = context;
	}

	@Override
	public void run() {
		InesServerClient client = new InesServerClient(context);
		boolean requestState = client
				.syncSupportedApps(context);
		if (requestState) {
			// 更新下次更新时间，间隔是一天
			long nextAppSyncTime = System.currentTimeMillis() + TimeConstants.ONE_DAY_MILLIS_A;

			PrefsHelper.putLong(context, PrefKeys.NEXT_SUPPORT_UPDATE_KEY,
					nextAppSyncTime);
			Logger.logInfo(INEControler.TAG, "updataSupportApp更新成功");
		}
		controler.supportAppUpdating = false;
	}
}
