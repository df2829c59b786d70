package com.evtatix.inesdk.sdkEntity;

/**
 * What the caller hands connect: the partner's auth key, its flow allowance, and the proxy server
 * (host and port, the port as text).
 */
public class ConnectParam {

	private String authKey;

	private long flowLimit;

	private long flowCurrent;

	private String ip;

	private String port;

	public String getAuthKey() {
		return authKey;
	}

	public void setAuthKey(String authKey) {
		this.authKey = authKey;
	}

	public void setFlowLimit(long flowLimit) {
		this.flowLimit = flowLimit;
	}

	public void setFlowCurrent(long flowCurrent) {
		this.flowCurrent = flowCurrent;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}
}
