package com.evtatix.inesdk.sdkEntity;

/**
 * All traffic of one hour (time "yyyy-MM-dd-HH") or one day, by network, as stored in the
 * flow_hours table.
 */
public class FlowData {

	private int id;

	private int userId;

	private String time;

	private long mobileUp;

	private long mobileDown;

	private long wifiUp;

	private long wifiDown;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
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
