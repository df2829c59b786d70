/*
 * Starting runs in a fixed order: state PENDING, the VPN interface, LocalProtectServer and
 * TrafficStatServer, a reset of the TrafficSpeed counts, the engine on the interface's file
 * descriptor, then state RUNNING. stopVpn undoes this with the engine first. It uses the servers
 * and the interface without null checks, so it needs a completed start; handleAction calls it only
 * in STATE_RUNNING.
 */
package com.evtatix.inesdk;

import android.content.IntentFilter;
import android.os.ParcelFileDescriptor;

import com.evtatix.inesdk.aidl.Config;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.ErrorMessages;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.ServiceActions;
import com.evtatix.inesdk.utils.ServiceStates;
import com.evtatix.inesdk.utils.TrafficSpeed;
import com.evtatix.inesdk.utils.TrafficStatServer;

import java.io.IOException;
import java.net.InetAddress;

/**
 * The SDK's VPN service: builds the device's VPN interface from the Config, starts the local
 * servers that the tunnel engine talks to (socket protection, traffic counts) and the engine on
 * the interface, and stops them again, telling the clients each state. The broadcast
 * ServiceActions.CLOSE_ACTION closes the tunnel.
 */
public class INEService extends BaseService {

	/** The VPN interface's own address. */
	private static final String VPN_ADDRESS = "172.19.0.1";

	private ParcelFileDescriptor vpnInterface;

	private LocalProtectServer protectServer;

	private TrafficStatServer statServer;

	private ServiceActionReceiver actionReceiver;

	@Override
	public void onCreate() {
		super.onCreate();
		InesUtils.init(this);
		// The receiver is registered unexported, so the close broadcast must come from this app.
		actionReceiver = new ServiceActionReceiver(this);
		registerOwnReceiver(actionReceiver,
				new IntentFilter(String.format(ServiceActions.CLOSE_ACTION, getPackageName())));
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(actionReceiver);
		super.onDestroy();
	}

	@Override
	void startVpn(Config config) {
		changeState(ServiceStates.STATE_PENDING, null);
		vpnInterface = establish(config);
		if (vpnInterface == null) {
			changeState(ServiceStates.STATE_ERROR, ErrorMessages.ERR_VPN_START_FAILED);
			// Queued after the error notice, so state returns to STATE_STOPPED without a separate
			// stopped notice.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Nothing runs: the service is stopped again, ready for the next start.
					state = ServiceStates.STATE_STOPPED;
				}
			});
			return;
		}
		protectServer = new LocalProtectServer(this, AppPaths.APP_DATA_DIR);
		protectServer.start();
		statServer = new TrafficStatServer(AppPaths.APP_DATA_DIR);
		statServer.start();
		TrafficSpeed.resetStats();
		INE.getInstance().start(vpnInterface.getFileDescriptor(), config, AppPaths.APP_DATA_DIR);
		changeState(ServiceStates.STATE_RUNNING, null);
	}

	/**
	 * The VPN interface: the session's name, DNS servers and routes; null where the device gives
	 * none (no VPN consent).
	 */
	private ParcelFileDescriptor establish(Config config) {
		try {
			Builder builder = new Builder().setSession(config.serverName)
					.addAddress(InetAddress.getByName(VPN_ADDRESS), 24);
			for (String dns : config.dns.split(",")) {
				builder.addDnsServer(InetAddress.getByName(dns.trim()));
			}
			for (String route : config.route.split(",")) {
				String[] parts = route.trim().split("/");
				builder.addRoute(InetAddress.getByName(parts[0]), Integer.parseInt(parts[1]));
			}
			return builder.establish();
		} catch (IOException | RuntimeException e) {
			Logger.logError(tag, e.toString());
			return null;
		}
	}

	@Override
	void stopVpn() {
		// The engine stops before the servers it talks to and the interface it reads are closed.
		INE.getInstance().stop();
		protectServer.stopServer();
		statServer.stopMonitor();
		try {
			vpnInterface.close();
		} catch (IOException e) {
			Logger.logError(tag, e.toString());
		}
		// Cleared so that a later start establishes a fresh interface.
		vpnInterface = null;
		changeState(ServiceStates.STATE_STOPPED, null);
	}

	/**
	 * The close broadcast: stops a running tunnel.
	 */
	void handleAction() {
		if (state == ServiceStates.STATE_RUNNING) {
			stopVpn();
		}
	}
}
