package com.evtatix.inesdk.sdkEntity;

/**
 * One uploaded traffic figure: network ("3G" or "WIFI"), hour, up and down, and the app's
 * package for a per-app figure.
 */
public class FlowRecord {

	private String networkType;

	private String time;

	private long up;

	private long down;

	private String appPackageName;

	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setUp(long up) {
		this.up = up;
	}

	public void setDown(long down) {
		this.down = down;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}
}
