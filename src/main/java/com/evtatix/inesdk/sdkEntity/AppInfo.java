package com.evtatix.inesdk.sdkEntity;

import java.util.List;

/**
 * An app the server knows: its package, name, the addresses and domains it uses, and the rule
 * that applies to it.
 */
public class AppInfo {

	private String appPackageName;

	private String appName;

	private List<String> ip;

	private List<String> domain;

	private String rule;

	public String getAppPackageName() {
		return appPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		this.appPackageName = appPackageName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public List<String> getIp() {
		return ip;
	}

	public void setIp(List<String> ip) {
		this.ip = ip;
	}

	public List<String> getDomain() {
		return domain;
	}

	public void setDomain(List<String> domain) {
		this.domain = domain;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}
}
