/*
 * Names of the events the SDK reports: connect, disconnect, flow detail, running apps, installed
 * apps, location and device info. All are mutable static fields.
 */
package com.evtatix.inesdk.utils;

/**
 * 事件名称
 */
public final class EventNames {
	
	public static String INE_CONNECT_EVENT = "IneConnectEvent";
	
	public static String INE_DISCONNECT_EVENT = "IneDisconnectEvent";
	
	public static String FLOW_DETAIL_EVENT = "FlowDetailEvent";
	
	public static String RUNNING_APPS_EVENT = "RunningApps";
	
	public static String INSTALL_APPS_EVENT = "InstallApps";
	
	public static String LOCATION_EVENT = "Location";
  
  public static String DEVICE_INFO_EVENT = "DeviceInfo";

}
