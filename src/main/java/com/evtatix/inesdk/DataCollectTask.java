/*
 * Timer task that does nothing unless a positive user id is stored. With a user, it reports
 * session and daily data on the 2nd run and on every 15th run. On every 5th run it reinitialises
 * utilities, broadcasts the location action and reports events with the stored token and partner
 * key.
 */
package com.evtatix.inesdk;

import android.content.Intent;

import com.evtatix.inesdk.event.EventReporter;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;

import java.util.TimerTask;

class DataCollectTask extends TimerTask {
	final ServiceBinder binder;

	DataCollectTask(ServiceBinder serviceBinder) {
		this.binder = serviceBinder;
	}

	private int runCount = 0;

	@Override
	public void run() {
		// The count grows even when no user is stored, so the schedule follows run numbers, not
		// runs with a user.
		runCount++;
		int userid = PrefsHelper.getInt(binder.service.getApplicationContext(), PrefKeys.USER_ID_KEY, 0);
		if (userid > 0) {
			// With the 1 s delay and 57 s period set in ServiceBinder, run 2 comes about 58 s in.
			// Every 15th run then comes every 855 s, and every 5th run every 285 s.
			if (runCount == 2 || runCount % 15 == 0) {
				InesUtils.reportSession(binder.service.getApplicationContext(), userid);
				InesUtils.reportDaily(binder.service.getApplicationContext(), userid);
			}

			if (runCount % 5 == 0) {
				Logger.logInfo(binder.service.tag, "数据收集被启动");
				InesUtils.init(binder.service.getApplicationContext());

				Intent in = new Intent();
				in.setAction(PrefKeys.LOCATION_PACKAGE_NAME);
				binder.service.sendBroadcast(in);

				String token = PrefsHelper.getString(binder.service.getApplicationContext(), PrefKeys.TOKEN_KEY);
				String partnerKey = PrefsHelper.getString(binder.service.getApplicationContext(), PrefKeys.PARTNER_KEY_KEY);
				EventReporter.reportEvents(binder.service.getApplicationContext(), userid, token, partnerKey);
			}
		}
	}
}
