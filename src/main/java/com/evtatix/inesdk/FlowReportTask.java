/*
 * Timer task that samples traffic speed once per run and passes the formatted rates, the totals
 * and the raw byte counts to the service's onTrafficUpdate.
 */
package com.evtatix.inesdk;

import com.evtatix.inesdk.utils.TrafficSpeed;

import java.util.TimerTask;

/**
 * 流量上报任务
 */
class FlowReportTask extends TimerTask {
	final ServiceBinder binder;

	FlowReportTask(ServiceBinder serviceBinder) {
		this.binder = serviceBinder;
	}

	@Override
	public void run() {
		// Refreshes the sample before any of the getters below are read.
		TrafficSpeed.updateSpeed();

		binder.service.onTrafficUpdate(TrafficSpeed.getUploadSpeedText(),
				TrafficSpeed.getDownloadSpeedText(),
				TrafficSpeed.getSendTotalText(),
				TrafficSpeed.getRecvTotalText(), TrafficSpeed.getRecvTotal(),
				TrafficSpeed.getSendTotal(), TrafficSpeed.getProxySendTotal(),
				TrafficSpeed.getProxyRecvTotal());
	}

}
