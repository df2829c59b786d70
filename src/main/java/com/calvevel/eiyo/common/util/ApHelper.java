/*
 * Keeps one WifiManager, taken from the application context, in a lazily built singleton and
 * reaches the hotspot calls through reflection. openAp and closeAp both end in setWifiApEnabled.
 * Every call goes through invoke, which logs any failure and returns null instead of throwing.
 */
package com.calvevel.eiyo.common.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.Method;

/**
 * 热点帮助类：通过 WifiManager 的隐藏方法（反射调用）开启、关闭本机的 Wi-Fi 热点。
 * 热点状态的变化由系统以 android.net.wifi.WIFI_AP_STATE_CHANGED 广播通知。
 */
public class ApHelper {
	private static final String TAG = ApHelper.class.getSimpleName();
	private static ApHelper instance;

	public WifiManager wifiManager;

	private ApHelper(Context context) {
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public static synchronized ApHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ApHelper(context.getApplicationContext());
		}
		return instance;
	}

	/** 热点是否已开启 */
	public boolean isWifiApEnabled() {
		// A failed call returns null, which this check reads as disabled.
		return Boolean.TRUE.equals(invoke("isWifiApEnabled", new Class<?>[0]));
	}

	/**
	 * 以给定的名称开启热点。type 0 为开放式网络，1 为 WPA PSK（使用 pwd 作为密码）。
	 */
	public void openAp(String ssid, String pwd, int type) {
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = ssid;
		// Any type other than 0 takes the WPA PSK branch.
		if (type == 0) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			config.preSharedKey = pwd;
		}
		setWifiApEnabled(config, true);
	}

	/** 关闭热点 */
	public void closeAp() {
		setWifiApEnabled(null, false);
	}

	private void setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		invoke("setWifiApEnabled", new Class<?>[]{WifiConfiguration.class, boolean.class}, config, enabled);
	}

	/** 反射调用 WifiManager 的隐藏方法，失败时返回 null */
	private Object invoke(String name, Class<?>[] types, Object... args) {
		try {
			// getMethod finds public methods only, matched by these exact parameter types;
			// boolean.class matches a primitive boolean parameter.
			Method method = wifiManager.getClass().getMethod(name, types);
			return method.invoke(wifiManager, args);
		} catch (Exception e) {
			Log.e(TAG, name + " failed: " + e);
			return null;
		}
	}
}
