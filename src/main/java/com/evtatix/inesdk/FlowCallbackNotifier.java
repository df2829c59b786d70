package com.evtatix.inesdk;

import com.evtatix.inesdk.utils.Logger;

/**
 * Pushes one traffic sample to every registered client callback.
 */
class FlowCallbackNotifier implements Runnable {
	final BaseService service;
	private final String downRateText;
	private final String upRateText;
	private final String reserved1Text;
	private final String reserved2Text;
	private final long rxBytes;
	private final long txBytes;
	private final long mobileRxBytes;
	private final long mobileTxBytes;

	FlowCallbackNotifier(BaseService paramBaseService, String d, String u,
			String reserved1, String reserved2, long rx, long tx,
			long mobileRx, long mobileTx) {
		this.service = paramBaseService;
		this.downRateText = d;
		this.upRateText = u;
		this.reserved1Text = reserved1;
		this.reserved2Text = reserved2;
		this.rxBytes = rx;
		this.txBytes = tx;
		this.mobileRxBytes = mobileRx;
		this.mobileTxBytes = mobileTx;
	}

	@Override
	public void run() {
		// beginBroadcast must always be paired with finishBroadcast. Skipping the broadcast when
		// no callback is registered avoids an empty pass.
		if (service.callbackCount > 0) {
			int n = this.service.callbacks.beginBroadcast();
			for (int i = 0; i < n; i++) {
				// Errors are caught per callback, so one failing client neither stops the others
				// nor skips finishBroadcast.
				try {
					(this.service.callbacks.getBroadcastItem(i)).onTraffic(
							this.downRateText, this.upRateText,
							this.reserved1Text, this.reserved2Text, rxBytes,
							txBytes, mobileRxBytes, mobileTxBytes);
				} catch (Exception e) {
					e.printStackTrace();
					Logger.logError(service.tag, "=====4======"+e.toString());
				}
			}
			this.service.callbacks.finishBroadcast();
		}
	}
}
