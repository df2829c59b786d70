package com.evtatix.inesdk.sdkEntity;

/**
 * One app's traffic in one hour (time "yyyy-MM-dd-HH") or one day, by network, as stored in
 * the flow_app table.
 */
public class AppFlowRecord {

	private String id;

	private String appName;

	private String packageName;

	private String time;

	private long mobileUp;

	private long mobileDown;

	private long wifiUp;

	private long wifiDown;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public long getMobileUp() {
		return mobileUp;
	}

	public void setMobileUp(long mobileUp) {
		this.mobileUp = mobileUp;
	}

	public long getMobileDown() {
		return mobileDown;
	}

	public void setMobileDown(long mobileDown) {
		this.mobileDown = mobileDown;
	}

	public long getWifiUp() {
		return wifiUp;
	}

	public void setWifiUp(long wifiUp) {
		this.wifiUp = wifiUp;
	}

	public long getWifiDown() {
		return wifiDown;
	}

	public void setWifiDown(long wifiDown) {
		this.wifiDown = wifiDown;
	}
}
