/*
 * Each start command zeroes loginTime when the intent carries a true "flag" extra. It then runs
 * LogInDataUtils.autoLogIn on a new thread and stops itself for that start id. Binding is not
 * supported, because onBind returns null.
 */
package com.calvevel.eiyo.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The login service that LogInDataUtils.startLoginService starts (action
 * com.android.wifiin.travel.RecommendService): it logs the stored account in again, off the main
 * thread, when its token is no longer fresh (LogInDataUtils.autoLogIn), or at once when started
 * with the extra "flag" (the server refused the session), then stops.
 */
public class RecommendService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent != null && intent.getBooleanExtra("flag", false)) {
			// This write runs on the calling thread before the login thread starts, so autoLogIn
			// always runs after it.
			Utils.saveLong(getApplicationContext(), "loginTime", 0);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				LogInDataUtils.autoLogIn(getApplicationContext());
				// stopSelf(startId) stops the service only when startId is the latest start. When
				// starts overlap, the service keeps running until the newest thread finishes.
				stopSelf(startId);
			}
		}).start();
		// With START_NOT_STICKY, the system does not recreate the service after its process is
		// killed unless start intents are pending.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
