/*
 * One-method callback interface; backNotify receives an int each time it fires.
 */
package com.calvevel.eiyo.callbackInterface;

/**
 * WiFiinTimer的观察者，每次计时回调剩余时间
 */
public interface Looker {
	void backNotify(int time);
}
