package com.evtatix.inesdk.sdkEntity;

import java.util.List;

/**
 * The flow upload's body: the user, the hour totals and the per-app figures (each left out
 * while null).
 */
public class UploadFlowRecord {

	private String token;

	private int userId;

	private List<FlowRecord> total;

	private List<FlowRecord> app;

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public List<FlowRecord> getTotal() {
		return total;
	}

	public void setTotal(List<FlowRecord> total) {
		this.total = total;
	}

	public List<FlowRecord> getApp() {
		return app;
	}

	public void setApp(List<FlowRecord> app) {
		this.app = app;
	}
}
