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

	private long wifiDirectDowm;

	private long mobDirectUp;

	private long mobDirectDowm;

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

	public long getWifiDirectDowm() {
		return wifiDirectDowm;
	}

	public void setWifiDirectDowm(long wifiDirectDowm) {
		this.wifiDirectDowm = wifiDirectDowm;
	}

	public long getMobDirectUp() {
		return mobDirectUp;
	}

	public void setMobDirectUp(long mobDirectUp) {
		this.mobDirectUp = mobDirectUp;
	}

	public long getMobDirectDowm() {
		return mobDirectDowm;
	}

	public void setMobDirectDowm(long mobDirectDowm) {
		this.mobDirectDowm = mobDirectDowm;
	}
}
