/*
 * Static helpers that read facts about the running app from Android system services: whether it is
 * in the foreground (two separate checks), its version name, the device's Wi-Fi IPv4 address, and
 * an integer from the manifest meta-data. The methods share no state beyond the log tag, so they
 * can be called in any order with any Context. The version and meta-data lookups catch their
 * lookup failures and return an empty string or the caller's default instead of throwing.
 */
package com.calvevel.eiyo.common.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public class AppInfoUtils {

    private static String tag = "AppStateUtils";

    /**
     * 判断App是否是处于前台
     *
     * @return true 在前台显示
     */
    public static boolean isTopActivity(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the single most recent task; an empty list means no task is reported, and
        // the method returns false.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks.size() > 0) {
            // Compares the package of that task's top activity with this app's package, so another
            // app's activity on top gives false.
            String topActivityName = tasks.get(0).topActivity.getPackageName();
            if (context.getPackageName().equals(topActivityName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断App是否是处于前台（按进程的重要程度判断）
     *
     * @return true 在前台显示
     */
    public static boolean isApplicationShowing(Context context) {
        // Only the process whose name equals the package name is checked, so processes with any
        // other name never match.
        String name = context.getPackageName();
        boolean isShowing = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null process list is treated as not showing.
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(name)) {
                    // Both foreground and visible importance count as showing, so an app that is
                    // partly covered but still visible also returns true.
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                        isShowing = true;
                    }
                }
            }
        }
        return isShowing;
    }

    /**
     * 获取版本名字
     */
    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        // Stays empty when the package lookup throws NameNotFoundException, so callers get ""
        // rather than an exception in that case.
        String versionName = "";
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            Log.e(tag, "---versionCode=" + info.versionCode + "--versionName=" + info.versionName);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;

    }

    /**
     * 获取IP
     */
    public static String getIPAddress(Context context) {
        // 获取wi-fi管理器
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // 获取接入点的信息
        WifiInfo wi = wm.getConnectionInfo();
        // 获得IP地址
        int ipAddress = wi.getIpAddress();
        return intToIp(ipAddress);

    }

    private static String intToIp(int i) {

        // Reads the lowest byte as the first octet and moves up from there; e.g. 0x0100A8C0 gives
        // 192.168.0.1. Masking with 0xFF after each shift keeps the sign extension of negative
        // ints out of the octets.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);

    }

    /**
     * 获取到meta_data中的数据
     */
    public static int getMetaValue(Context context, String key, int defaultValue) {
        ApplicationInfo appInfo;
        try {
            // GET_META_DATA is needed for metaData to be filled; when the manifest declares no
            // meta-data, metaData is null, and the resulting NullPointerException is caught below,
            // so the default is returned.
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = appInfo.metaData.get(key);
            if (obj instanceof String) {
                Log.e(tag, key + "====obj instanceof String======>" + obj);
                // java.lang.NumberFormatException
                try {
                    // A string such as "12" becomes 12; text that is not an integer leaves
                    // defaultValue unchanged.
                    defaultValue = Integer.valueOf((String) obj);
                } catch (NumberFormatException e) {
                }

            } else if (obj instanceof Integer) {
                Log.e(tag, key + "====obj instanceof Integer======>" + obj);
                defaultValue = (Integer) obj;
            } else {
                // Missing keys and values of other types, such as floats or booleans, keep the
                // default.
                Log.e(tag, key + "====defaultValue======>" + defaultValue);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.e(tag, key + "====获取渠道号出错了======>" + e.toString());

        } catch (Exception e) {
            e.printStackTrace();

        }
        return defaultValue;
    }

}
