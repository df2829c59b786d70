package com.evtatix.inesdk.sdkEntity;

import java.util.List;

/**
 * The body of the request that records the addresses apps use.
 */
public class RecordAppIPsParams {

	private String token;

	private int userId;

	private List<AppInfo> appIps;

	private String time;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setAppIps(List<AppInfo> appIps) {
		this.appIps = appIps;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
