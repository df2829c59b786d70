/*
 * Reads device identifiers, build fields, locale, screen width, network type and the VM runtime,
 * and formats the current time. It also checks phone-number strings and probes a host with the
 * system ping command. The methods are independent static helpers whose only shared state is TAG,
 * used for Log calls. getDeviceId delegates to getIMEI. getMacAddr tries WifiManager first and
 * then falls back to scanning network interfaces.
 */
package com.calvevel.eiyo.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *         获取手机的基本信息
 */

public class DeviceInfoUtils {

	static String TAG = "DeviceInfoUtils";

	/**
	 * The pattern needs exactly 11 digits starting with 13, 15 or 18, so "13812345678" passes and
	 * "14712345678" fails. The pattern is compiled again on each call, and a null argument throws
	 * NullPointerException from matcher.
	 */
	public static boolean isStrictMobileNumber(String mobiles) {
		Pattern p = Pattern
				.compile("^((13[0-9])|(15[0-9])|(18[0-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	/**
	 * Method 手机号验证
	 *
	 * @param str
	 * @return 验证通过返回true
	 */
	public static boolean isMobileNumber(String str) {
		boolean b = false;
		// Accepts any 11 digits starting with 1, so "17012345678" passes here even though
		// isStrictMobileNumber rejects it. str must not be null.
		b = str.matches("[1]\\d{10}");
		return b;
	}

	/*
	 * 获取手机mac地址
	 */
	public static String getMacAddr(Context context) {
		// The first source is the Wi-Fi connection info, with colons stripped. If it yields
		// "020000000000", that value is not accepted here and the code moves on to the interface
		// scan.
		if (context != null) {
			WifiManager mWifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (mWifi != null) {
				WifiInfo info = mWifi.getConnectionInfo();
				if (info != null) {
					String Mac = info.getMacAddress();
					if (Mac != null) {
						Mac = Mac.replace(":", "");
						Log.e(TAG, "WifiManager Mac:" + Mac);
						if (!"020000000000".equalsIgnoreCase(Mac)) {
							return Mac;
						}
					}
				}
			}
		}
		// Looks for an interface named wlan0, ignoring case. A null hardware address returns the
		// fixed value at once, without checking any other interface.
		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface
					.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] mac = nif.getHardwareAddress();
					if (mac == null) {
						return "020000000000";
					}
					StringBuilder buf = new StringBuilder();
					// Each byte becomes two uppercase hex digits and a colon, so bytes {0x0A,
					// 0xFF} give "0A:FF:". The trailing colon is dropped ("0A:FF") and then every
					// colon is removed ("0AFF").
					for (byte aMac : mac)
						buf.append(String.format("%02X:", aMac));
					if (buf.length() > 0) {
						buf.deleteCharAt(buf.length() - 1);
						return buf.toString().replace(":", "");
					}
				}
			}
		} catch (Exception e) {
		}
		// Reached when there is no wlan0 interface, its address is empty, or any exception is
		// thrown during the scan.
		return "020000000000";
	}

	/**
	 * 获取手机的设备号
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		return getIMEI(context);
	}

	/**
	 * 获取手机的IMEI号
	 */
	public static String getIMEI(Context context) {
		// The context must be non-null. Without the phone-state permission the platform throws
		// SecurityException, and this method does not catch it.
		String imei = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// A null, empty or all-zero ID such as "000000000000000" is replaced by the fixed 15-digit
		// value, so this method never returns null.
		if (imei == null || "".equals(imei) || imei.matches("0+")) {
			imei = "868033011509926";
		}
		return imei;
	}

	/**
	 * 手机厂商
	 *
	 * @return
	 */
	public static String getManufacture() {
		return Build.MANUFACTURER;
	}

	/**
	 * 获取手机设备型号
	 */
	public static String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * 获取系统当前时间 格式为yyyyMMddHHmmssSSS
	 *
	 * @return
	 */
	public static String getSystemTime() {
		// Produces 17 digits: a 4-digit year, then month, day, 24-hour hour, minute and second,
		// then 3 digits of milliseconds. It uses the default time zone, and a new formatter on
		// each call means no SimpleDateFormat instance is shared between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		Date curDate = new Date(System.currentTimeMillis()); // 实例化
		return sdf.format(curDate);
	}

	/**
	 * 获取系统当前日期
	 */

	public static String getSystemDate() {
		// Log uses this yyyy-MM-dd string to name the day's log file.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return sdf.format(curDate);
	}

	/**
	 * 获取手机系统语言
	 *
	 * @param context
	 * @return
	 */
	public static String getLanguage(Context context) {
		// Joins the language and country codes with a hyphen, for example "zh-CN". If the country
		// is empty the result ends in a hyphen, as in "en-". The context argument is not used.
		StringBuffer language = new StringBuffer();
		language.append(Locale.getDefault().getLanguage()).append("-")
				.append(Locale.getDefault().getCountry());
		return language.toString();
	}

	/**
	 * 获取屏幕宽度
	 *
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static int getWidth(Context context) {
		// Returns the default display's width in pixels. The context must be non-null.
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int Width = manager.getDefaultDisplay().getWidth();
		int Height = manager.getDefaultDisplay().getHeight();
		return Width;
	}

	/**
	 * 获取手机的操统版本号
	 *
	 * @return
	 */
	public static String getOsVersion(Context mContext) {
		// Returns only Build.VERSION.RELEASE. The context argument is not used.
		StringBuffer sb = new StringBuffer();
		sb.append(Build.VERSION.RELEASE);
		return sb.toString();
	}

	/**
	 * 获取当前所连接的网络类型
	 *
	 * @param context
	 */
	public static String getCurrentNetType(Context context) {
		// The mobile network is checked before Wi-Fi, so when both report connected the mobile
		// type name wins. With only Wi-Fi connected, the SSID is returned with its quotes removed,
		// so "\"HomeNet\"" becomes "HomeNet". With neither connected, an empty string is returned.
		WifiManager mWifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobNetInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiNetInfo = manager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		String type = "";
		if (mobNetInfo != null && mobNetInfo.isConnected()) {
			type = mobNetInfo.getTypeName();
		} else if (wifiNetInfo != null && wifiNetInfo.isConnected()) {
			if (wifiInfo != null) {
				if (wifiInfo.getSSID() != null)
					type = wifiInfo.getSSID().replace("\"", "");
			}
		}
		Log.e(TAG, "===========getCurrentNetType==========" + type);
		return type;
	}

	/**
	 * Method 获取当前 的Runtime环境
	 *
	 * @return
	 */
	public static CharSequence getCurrentRuntimeValue() {
		// Calls the hidden SystemProperties.get(key, default) by reflection, reading
		// persist.sys.dalvik.vm.lib with "Dalvik" as the default. Known library names are mapped
		// to labels and any other value is returned unchanged. Each reflection failure returns a
		// descriptive string rather than throwing.
		try {
			Class<?> systemProperties = Class
					.forName("android.os.SystemProperties");
			try {
				Method getMethod = systemProperties.getMethod("get",
						new Class<?>[] { String.class, String.class });
				if (getMethod == null) {
					return "WTF?!";
				}
				try {
					final String value = (String) getMethod.invoke(
							systemProperties, "persist.sys.dalvik.vm.lib",
							"Dalvik");
					if ("libdvm.so".equals(value)) {
						return "Dalvik";
					} else if ("libart.so".equals(value)) {
						return "ART";
					} else if ("libartd.so".equals(value)) {
						return "ART debug build";
					}
					return value;
				} catch (IllegalAccessException e) {
					return "IllegalAccessException";
				} catch (IllegalArgumentException e) {
					return "IllegalArgumentException";
				} catch (InvocationTargetException e) {
					return "InvocationTargetException";
				}
			} catch (NoSuchMethodException e) {
				return "SystemProperties.get(String key, String def) method is not found";
			}
		} catch (ClassNotFoundException e) {
			return "SystemProperties class is not found";
		}
	}

	/**
	 * 接口测试
	 *
	 * @param IP
	 * @return
	 */
	public static boolean ping(String IP) {
		// Runs the ping binary with a 0.2 s interval (-i) and at most one second of waiting for a
		// reply (-W). IP is passed as its own argument and is not parsed by a shell.
		try {
			String[] cmd = { "ping", "-c", "1", "-i", "0.2", "-W", "1", IP }; // -c 1 只发送一个包
			// Blocks the calling thread until the ping process exits. Exit status 0 means a reply
			// arrived. destroy then closes the process's streams.
			Process process = Runtime.getRuntime().exec(cmd);
			int status = process.waitFor();
			process.destroy();
			Log.i(TAG, "ping命令返回来的结果：" + status);
			// A nonzero exit status (no reply, or an error) gives false. Any exception, including
			// interruption while waiting, also gives false.
			if (status == 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return false;
	}
}
