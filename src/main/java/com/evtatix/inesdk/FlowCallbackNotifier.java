/*
 * Holds one traffic snapshot and, when run, delivers it to each registered client through
 * onTraffic.
 */
package com.evtatix.inesdk;

import com.evtatix.inesdk.utils.Logger;

class FlowCallbackNotifier implements Runnable {
	final BaseService service;
	private final String upRate;
	private final String downRate;
	private final String sendTotal;
	private final String recvTotal;
	private final long recvBytes;
	private final long sendBytes;
	private final long proxySendBytes;
	private final long proxyRecvBytes;

	FlowCallbackNotifier(BaseService service, String upRate, String downRate,
			String sendTotal, String recvTotal, long recvBytes, long sendBytes,
			long proxySendBytes, long proxyRecvBytes) {
		this.service = service;
		this.upRate = upRate;
		this.downRate = downRate;
		this.sendTotal = sendTotal;
		this.recvTotal = recvTotal;
		this.recvBytes = recvBytes;
		this.sendBytes = sendBytes;
		this.proxySendBytes = proxySendBytes;
		this.proxyRecvBytes = proxyRecvBytes;
	}

	@Override
	public void run() {
		// callbackCount is the cached registered count; at 0 no broadcast is opened.
		if (service.callbackCount > 0) {
			int n = this.service.callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				// An exception from one client is logged and the loop moves on, so one failing
				// client does not block delivery to the rest.
				try {
					this.service.callbacks.getBroadcastItem(i).onTraffic(
							this.upRate, this.downRate,
							this.sendTotal, this.recvTotal, recvBytes,
							sendBytes, proxySendBytes, proxyRecvBytes);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(service.tag, "=====4======"+e.toString());
				}
			}
			// RemoteCallbackList needs finishBroadcast after every beginBroadcast before another
			// broadcast can begin.
			this.service.callbacks.finishBroadcast();
		}
	}
}
