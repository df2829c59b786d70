/*
 * On the Timer's thread, each run raises the owner's counter and passes the new value to its
 * looker.
 */
package com.calvevel.eiyo.timer;

import java.util.TimerTask;

class WiFiinTimerTask extends TimerTask {

	final WiFiinTimer owner;
	
	WiFiinTimerTask(WiFiinTimer timer) {
		owner = timer;
	}

	@Override
	public void run() {
		owner.mTimerID++;
		owner.notifyLooker(owner.mTimerID);
	}

}
