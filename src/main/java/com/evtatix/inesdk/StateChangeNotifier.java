/*
 * Delivers a service state change to each registered client through onError, then records the new
 * state on the service.
 */
package com.evtatix.inesdk;

import android.os.RemoteException;

class StateChangeNotifier implements Runnable {
	final BaseService service;
	private final int state;
	private final String message;

	StateChangeNotifier(BaseService service, int state, String msg) {
		this.service = service;
		this.state = state;
		this.message = msg;
	}

	@Override
	public void run() {
		// A state equal to the current one is dropped, so posting the same state twice does not
		// notify clients again.
		if (service.state == this.state) {
			return;
		}

		if (service.callbackCount > 0) {
			int n = this.service.callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				try {
					this.service.callbacks.getBroadcastItem(i).onError(this.state,
							this.message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			this.service.callbacks.finishBroadcast();
		}
		// The state is stored after the broadcast, and also when no clients are registered.
		service.state = this.state;
	}
}
