/*
 * Implemented by the app and given to INEControler.connect. INEControler calls it only while a
 * callback is set, and also reports the tunnel going offline as onStopSuccess.
 */
package com.evtatix.inesdk;

/**
 * What the SDK tells the app that connects: the start and stop outcomes, the current rates and
 * traffic totals, and the state of the partner's order.
 */
public interface INECallback {

	void currentTotalTrafficData(long currentTotal, long currentTraffic);

	void currentRate(String upRate, String downRate);

	void onStartFail(int code, String msg);

	void onStartSuccess();

	void onStopFail(int code, String msg);

	void orderStatus(int status, String msg);

	void onStopSuccess();
}
