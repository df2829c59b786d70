package com.evtatix.inesdk.sdkEntity;

/**
 * A proxy server from the rule file's [Proxy] section, with the [General] DNS servers and
 * routes.
 */
public class ProxyServerInfo {

	private String category;

	private String address;

	private String port;

	private String password;

	private String encMethod;

	private String dns;

	private String routeAdd;

	public void setCategory(String category) {
		this.category = category;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setEncMethod(String encMethod) {
		this.encMethod = encMethod;
	}

	public void setDns(String dns) {
		this.dns = dns;
	}

	public void setRouteAdd(String routeAdd) {
		this.routeAdd = routeAdd;
	}
}
