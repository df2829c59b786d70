package com.evtatix.inesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.evtatix.inesdk.event.EventRecord;
import com.evtatix.inesdk.event.EventReporter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The SDK's shared helpers: the app's context and data folder, the login check, the encoding of
 * what the SDK sends and stores, hour stamps, which app owns which connection, and the events the
 * SDK collects (stored through EventReporter, uploaded by DataCollectTask).
 */
public class InesUtils {

	private static final String TAG = "InesUtils";

	private static Context appContext;

	/**
	 * Keeps the app's context and points AppPaths.APP_DATA_DIR at the app's data folder.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
		AppPaths.APP_DATA_DIR = appContext.getApplicationInfo().dataDir + "/";
	}

	/**
	 * Whether the app's login has handed the SDK a user id and a token.
	 */
	public static boolean isLoggedIn(Context context) {
		String token = PrefsHelper.getString(context, PrefKeys.TOKEN_KEY);
		return PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0) > 0 && token != null
				&& token.length() > 0;
	}

	/**
	 * Base64 of the UTF-8 text, gzipped first when gzip is set: the encoding of the SDK's requests,
	 * replies and rule file.
	 */
	public static String encrypt(String text, boolean gzip) {
		if (text == null) {
			return null;
		}
		try {
			byte[] bytes = text.getBytes("UTF-8");
			if (gzip) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				GZIPOutputStream zip = new GZIPOutputStream(out);
				zip.write(bytes);
				zip.close();
				bytes = out.toByteArray();
			}
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (IOException e) {
			Logger.logError(TAG, e.toString());
			return null;
		}
	}

	/**
	 * The reverse of encrypt; null for text that is no such encoding.
	 */
	public static String decrypt(String text, boolean gzip) {
		if (text == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(text, Base64.DEFAULT);
			if (gzip) {
				GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes));
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
				bytes = out.toByteArray();
			}
			return new String(bytes, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			Logger.logError(TAG, e.toString());
			return null;
		}
	}

	/**
	 * The hour stamp ("yyyy-MM-dd-HH") one hour before the given one.
	 */
	public static String previousDate(String hourStamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH");
		// Stamps are counted as plain hours, so a change of summer time skips or repeats none.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		try {
			return format.format(new Date(format.parse(hourStamp).getTime() - 3600000L));
		} catch (ParseException e) {
			throw new IllegalArgumentException(hourStamp);
		}
	}

	/**
	 * Whether the package is installed and no system app.
	 */
	public static boolean isThirdPartyApp(String packageName) {
		try {
			ApplicationInfo info = appContext.getPackageManager().getApplicationInfo(packageName, 0);
			return (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The running apps' processes: uid to package (the process name without its ":part").
	 */
	public static Map<String, String> getUidProcessNames() {
		Map<String, String> names = new HashMap<String, String>();
		ActivityManager manager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				names.put(String.valueOf(process.uid), process.processName.split(":")[0]);
			}
		}
		return names;
	}

	/**
	 * The device's open connections by the uid that owns them: each connection's local port, which
	 * is the key the tunnel engine counts it under (INE.getIpFlow).
	 */
	public static Map<String, List<String>> getNetConnections() {
		Map<String, List<String>> connections = new HashMap<String, List<String>>();
		for (String table : new String[]{"tcp", "tcp6", "udp", "udp6"}) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader("/proc/net/" + table));
				// Columns: sl, local address:port (hex), remote address:port, state, queues,
				// timer, retransmits, uid, ...
				reader.readLine();
				for (String line; (line = reader.readLine()) != null; ) {
					String[] columns = line.trim().split("\\s+");
					if (columns.length > 7) {
						String local = columns[1];
						String port = String.valueOf(Integer.parseInt(local.substring(local.indexOf(':') + 1), 16));
						List<String> ports = connections.get(columns[7]);
						if (ports == null) {
							ports = new ArrayList<String>();
							connections.put(columns[7], ports);
						}
						ports.add(port);
					}
				}
				reader.close();
			} catch (IOException e) {
				Logger.logError(TAG, e.toString());
			}
		}
		return connections;
	}

	/**
	 * Stores one event for the user (EventReporter refuses it while no user is logged in).
	 */
	public static void saveEvent(Context context, int userId, String name, Map<String, Object> describe) {
		EventRecord event = new EventRecord();
		event.setName(name);
		event.setTime(DeviceInfo.getTimestampMillis());
		event.setSource(context.getPackageName());
		event.setVersion(SdkVersion.VERSION);
		event.setDescribe(describe);
		EventReporter.saveEvent(context, userId, event);
	}

	/**
	 * The device's description, stored at each connect.
	 */
	public static void reportDeviceInfo(Context context) {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("manufacturer", DeviceInfo.getManufacturer());
		info.put("model", DeviceInfo.getModel());
		info.put("osVersion", DeviceInfo.getOsVersion(context));
		info.put("screen", DeviceInfo.getScreenResolution(context));
		info.put("locale", DeviceInfo.getLocale(context));
		info.put("netType", DeviceInfo.getCurrentNetType(context));
		info.put("appVersion", DeviceInfo.getAppVersionName(context));
		saveEvent(context, PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0),
				EventNames.DEVICE_INFO_EVENT, info);
	}

	/**
	 * The apps running during the session.
	 */
	public static void reportSession(Context context, int userId) {
		saveEvent(context, userId, EventNames.RUNNING_APPS_EVENT, DeviceInfo.getRunningApps(context));
	}

	/**
	 * The installed apps, at most once a day.
	 */
	public static void reportDaily(Context context, int userId) {
		long now = System.currentTimeMillis();
		if (now >= PrefsHelper.getLong(context, PrefKeys.COLLECT_INSTALL_APPS_NEXT_TIME_KEY, 0)) {
			saveEvent(context, userId, EventNames.INSTALL_APPS_EVENT, DeviceInfo.getInstalledAppLabels(context));
			PrefsHelper.putLong(context, PrefKeys.COLLECT_INSTALL_APPS_NEXT_TIME_KEY,
					now + TimeConstants.ONE_DAY_MILLIS_A);
		}
	}
}
