/*
 * Counts seconds on a background java.util.Timer and passes each count to one Looker. startTimer
 * schedules a WiFiinTimerTask that first runs after one second and then every second. Each run
 * raises mTimerID and calls notifyLooker, so the looker gets 1, 2, 3 and so on. closeTimer cancels
 * the timer and resets the count, so the next start begins again at 1.
 */
package com.calvevel.eiyo.timer;

import com.calvevel.eiyo.callbackInterface.Looker;
import com.calvevel.eiyo.common.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class WiFiinTimer {
	private String tag = "MyTimer";
	private static WiFiinTimer myTimer = null;
	private Looker looker = null;
	private Timer wifiinmTimer = null;
	private TimerTask wifiinTimerTask = null;
	/**
	 * Package-private so WiFiinTimerTask can raise it; it is written on the timer thread.
	 */
	int mTimerID = 0;
	private boolean start = false;

	private WiFiinTimer() {
	}

	public static WiFiinTimer getInstance() {
		if (myTimer == null) {
			myTimer = new WiFiinTimer();
		}
		return myTimer;
	}

	public void startTimer() {
		Log.e(tag, "startTimer==========");
		// A second call while the timer runs does nothing, because start is already true.
		if (!start) {
			start = true;
			if (wifiinmTimer == null) {
				wifiinTimerTask = new WiFiinTimerTask(this);
				wifiinmTimer = new Timer();
				wifiinmTimer.schedule(wifiinTimerTask, 1000, 1000);
			} else {
				start = false;
			}
		}
	}

	public void closeTimer() {
		if (wifiinmTimer != null) {
			wifiinmTimer.cancel();
			wifiinmTimer = null;
			start = false;
		}
		if (wifiinTimerTask != null) {
			wifiinTimerTask = null;
		}
		mTimerID = 0;
		Log.e(tag, "closeTimer==========");
	}

	public void setLooker(String key, Looker looker) {
		// The key is ignored: only one looker is held, and a later call replaces the earlier one.
		this.looker = looker;
	}

	public void removeLooker(String key) {
		looker = null;
	}

	final void notifyLooker(int time) {
		if (looker != null) {
			looker.backNotify(time);
		}
	}

}
