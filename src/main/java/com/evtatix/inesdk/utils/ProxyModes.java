package com.evtatix.inesdk.utils;

/**
 * 代理的几种模式
 */
public final class ProxyModes {
	
	/**
	 * 全局代理模式
	 */
	public static String MODE_ALL = "all";
	
	/**
	 * 代理局域网以外的ip
	 */
	public static String MODE_BYPASS_LAN = "bypass-lan";
	
	/**
	 * 代理国外地址
	 */
	public static String MODE_BYPASS_CHINA = "bypass-china";
	
}
