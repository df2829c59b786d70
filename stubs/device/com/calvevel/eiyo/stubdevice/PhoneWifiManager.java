package com.calvevel.eiyo.stubdevice;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.IWifiManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for a device: the phone's Wi-Fi hotspot, which Robolectric's WifiManager of Android 15
 * lacks (it has no setWifiApEnabled, and no hotspot state or default configuration). Tests install
 * it as the WIFI_SERVICE. It behaves as a phone of the app's time does: it holds a hotspot
 * configuration (a default one until a hotspot is opened with another), and each change of the
 * hotspot's state goes out as the sticky broadcast android.net.wifi.WIFI_AP_STATE_CHANGED with the
 * extras wifi_state and previous_wifi_state: off at boot, then ENABLING and, a moment later,
 * ENABLED on opening, DISABLING and DISABLED on closing.
 */
public class PhoneWifiManager extends WifiManager {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private WifiConfiguration apConfiguration = new WifiConfiguration();
	private int apState = WIFI_AP_STATE_DISABLED;

	public PhoneWifiManager(Context context) {
		// Calls not overridden here reach IWifiManager.Default, which answers only default values
		// (false, 0 or null), where a phone's WifiManager asks the system's Wi-Fi service.
		super(context, new IWifiManager.Default(), Looper.getMainLooper());
		this.context = context;
		apConfiguration.SSID = "AndroidAP";
		apConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA2_PSK);
		apConfiguration.preSharedKey = UUID.randomUUID().toString().substring(0, 8);
		broadcast(apState);
	}

	/** The hidden call of the phone's WifiManager: a non-null configuration is kept for later. */
	public boolean setWifiApEnabled(WifiConfiguration configuration, boolean enabled) {
		if (configuration != null) {
			apConfiguration = configuration;
		}
		final int done = enabled ? WIFI_AP_STATE_ENABLED : WIFI_AP_STATE_DISABLED;
		broadcast(enabled ? WIFI_AP_STATE_ENABLING : WIFI_AP_STATE_DISABLING);
		// The final state waits on the main looper: under Robolectric's paused looper it goes out
		// only once the test idles that looper.
		handler.post(new Runnable() {
			@Override
			public void run() {
				broadcast(done);
			}
		});
		return true;
	}

	@Override
	public WifiConfiguration getWifiApConfiguration() {
		return apConfiguration;
	}

	@Override
	public int getWifiApState() {
		return apState;
	}

	@Override
	public boolean isWifiApEnabled() {
		return apState == WIFI_AP_STATE_ENABLED;
	}

	private void broadcast(int state) {
		Intent intent = new Intent(WIFI_AP_STATE_CHANGED_ACTION);
		intent.putExtra(EXTRA_PREVIOUS_WIFI_AP_STATE, apState);
		intent.putExtra(EXTRA_WIFI_AP_STATE, state);
		apState = state;
		context.sendStickyBroadcast(intent);
	}
}
