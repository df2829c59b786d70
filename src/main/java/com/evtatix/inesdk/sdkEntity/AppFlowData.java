package com.evtatix.inesdk.sdkEntity;

/**
 * One app's traffic through the tunnel, as running totals: proxied and direct, up and down,
 * on Wi-Fi and on the mobile network.
 */
public class AppFlowData {

	private String packageName;

	private String appName;

	private long wifiProxyUp;

	private long wifiProxyDown;

	private long mobProxyUp;

	private long mobProxyDown;

	private long wifiDirectUp;

	private long wifiDirectDown;

	private long mobDirectUp;

	private long mobDirectDown;

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public long getWifiProxyUp() {
		return wifiProxyUp;
	}

	public void setWifiProxyUp(long wifiProxyUp) {
		this.wifiProxyUp = wifiProxyUp;
	}

	public long getWifiProxyDown() {
		return wifiProxyDown;
	}

	public void setWifiProxyDown(long wifiProxyDown) {
		this.wifiProxyDown = wifiProxyDown;
	}

	public long getMobProxyUp() {
		return mobProxyUp;
	}

	public void setMobProxyUp(long mobProxyUp) {
		this.mobProxyUp = mobProxyUp;
	}

	public long getMobProxyDown() {
		return mobProxyDown;
	}

	public void setMobProxyDown(long mobProxyDown) {
		this.mobProxyDown = mobProxyDown;
	}

	public long getWifiDirectUp() {
		return wifiDirectUp;
	}

	public void setWifiDirectUp(long wifiDirectUp) {
		this.wifiDirectUp = wifiDirectUp;
	}

	public long getWifiDirectDown() {
		return wifiDirectDown;
	}

	public void setWifiDirectDown(long wifiDirectDown) {
		this.wifiDirectDown = wifiDirectDown;
	}

	public long getMobDirectUp() {
		return mobDirectUp;
	}

	public void setMobDirectUp(long mobDirectUp) {
		this.mobDirectUp = mobDirectUp;
	}

	public long getMobDirectDown() {
		return mobDirectDown;
	}

	public void setMobDirectDown(long mobDirectDown) {
		this.mobDirectDown = mobDirectDown;
	}
}
