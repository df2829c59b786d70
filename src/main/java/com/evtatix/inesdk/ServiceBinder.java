/*
 * Binder interface of the service. It starts and stops the VPN through BaseService and manages the
 * client callback list, together with two daemon timers and a receiver held as fields on the
 * service. The first registerCallback starts data collection, and every startVpn restarts the
 * one-second stats timer. Unregistering the last client cancels both timers and removes the
 * receiver. It also shuts the service down if the VPN is stopped.
 */
package com.evtatix.inesdk;

import android.content.IntentFilter;

import com.evtatix.inesdk.aidl.Config;
import com.evtatix.inesdk.aidl.IIneService$Stub;
import com.evtatix.inesdk.aidl.IIneServiceCallback;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.ServiceStates;

import java.util.Timer;

class ServiceBinder extends IIneService$Stub {

	final BaseService service;

	ServiceBinder(BaseService service) {
		this.service = service;
	}

	private void startStatsTimer() {
		FlowReportTask flowReportTask = new FlowReportTask(this);
		// A timer from an earlier start is cancelled, not left running beside the new one.
		stopTimer();
		service.timer = new Timer(true);
		// Reports traffic every second after a one-second delay. Timer(true) runs on a daemon
		// thread, so it does not keep the process alive.
		service.timer.schedule(flowReportTask, 1000L, 1000L);
	}

	private void startDataCollection() {
		service.locationReceiver = new LoactionBroadcastReceiver();
		service.registerOwnReceiver(service.locationReceiver, new IntentFilter(
				PrefKeys.LOCATION_PACKAGE_NAME));
		DataCollectTask task = new DataCollectTask(this);
		service.collectTimer = new Timer(true);
		// Collection first runs after 1 s and then every 57 s; DataCollectTask counts its schedule
		// in these runs.
		service.collectTimer.schedule(task, 1000L, 57000L);
	}

	@Override
	public int getVersion() {
		return service.getVersion();
	}

	@Override
	public void startVpn(Config config) {
		// The stats timer restarts on every call, even when the VPN is already active and the
		// start itself is skipped.
		startStatsTimer();
		Logger.logInfo(service.tag, "====start()====1=======");
		// Only a stopped service is started; any other state is just logged.
		if (service.state == ServiceStates.STATE_STOPPED) {
			service.startVpn(config);
		} else {
			Logger.logInfo(service.tag, "====start()=====2======");
		}
	}

	@Override
	public void unregisterCallback(IIneServiceCallback cb) {
		Logger.logInfo(service.tag, "==1==callbackCount="+service.callbackCount);
		if (cb != null) {
			Logger.logInfo(service.tag, "=2===callbackCount="+service.callbackCount);
			service.callbacks.unregister(cb);
			// Reading the count back from the list, rather than decrementing it, keeps it equal to
			// the real number of registered clients.
			service.callbackCount = service.callbacks.getRegisteredCallbackCount();
		}
		Logger.logInfo(service.tag, "===3=callbackCount="+service.callbackCount);
		// The timers and the receiver stop with the last client.
		if (service.callbackCount == 0) {

			if (service.timer != null) {
				service.timer.cancel();
				service.timer = null;
			}
			if (service.collectTimer != null) {
				service.collectTimer.cancel();
				service.collectTimer = null;
			}
		}

		if (service.callbackCount == 0 && service.locationReceiver != null) {
			this.service.unregisterReceiver(service.locationReceiver);
			service.locationReceiver = null;
		}

		// Shutdown needs both no clients and a stopped VPN, so a running VPN keeps the service
		// alive after the last client leaves.
		if (service.callbackCount == 0 && service.state == ServiceStates.STATE_STOPPED) {
			service.shutdown();
		}

	}

	@Override
	public int getStatus() {
		return service.state;
	}

	@Override
	public void registerCallback(IIneServiceCallback cb) {
		// One collection and one receiver serve all clients: they start with the first.
		if (service.locationReceiver == null) {
			startDataCollection();
		}
		// A null callback still triggers data collection above but is never counted.
		if (cb != null) {
			service.callbacks.register(cb);
			service.callbackCount = service.callbacks.getRegisteredCallbackCount();
		}
	}

	public void stopTimer() {

		if (service.timer != null) {
			service.timer.cancel();
			service.timer = null;
		}

	}

	@Override
	public void stopVpn() {

		// Stopping is refused and logged unless the VPN is running; the stats timer is cancelled
		// before the service stops.
		if (service.state == ServiceStates.STATE_RUNNING) {
			stopTimer();
			this.service.stopVpn();
		} else {
			Logger.logError(service.tag, "========================stop() 失败=====================");
		}
	}

}
