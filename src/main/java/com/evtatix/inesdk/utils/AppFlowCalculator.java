/*
 * Turns raw per-connection traffic text into per-package totals, then into per-hour differences
 * and records. getIpFlowData fetches the text and splits it into lines, buildUidPackageMap links
 * connection keys to package names, and getAppFlowData sums each line's four counters into one
 * AppFlowData per package. When they have data to process, the hour-keyed helpers start at the
 * current hour stamp, step back to the newest hour present, then walk back one hour at a time
 * until an hour is missing. loadCache fills the two static caches for the current hour,
 * calculateFlowDiff and addCachedRecords add them in, and clearCache empties them.
 */
package com.evtatix.inesdk.utils;

import android.content.Context;

import com.evtatix.inesdk.INE;
import com.evtatix.inesdk.database.AppDataStore;
import com.evtatix.inesdk.sdkEntity.AppFlowData;
import com.evtatix.inesdk.sdkEntity.AppFlowRecord;
import com.evtatix.inesdk.sdkEntity.FlowData;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用流量计算
 */
public class AppFlowCalculator {
    private static String TAG = "CollectAppFlow";

    /**
     * Per-hour app records for the user, loaded by loadCache and added in by addCachedRecords;
     * null until loaded and after clearCache.
     */
    private static Map<String, Map<String, AppFlowRecord>> recordCache = null;
    /**
     * Per-hour totals from the data store, added to the matching hours by calculateFlowDiff; null
     * until loaded and after clearCache.
     */
    private static Map<String, FlowData> flowDataCache = null;


    /**
     * 获取当前app流量数据
     *
     * @return 返回当前的app流量快照
     */
    public static Map<String, AppFlowData> getAppFlowData() {
        // A null list means the text could not be read and an empty list means it had no lines;
        // both cases return null.
        List<String> fullText = getIpFlowData();
        if (fullText != null && fullText.size() > 0) {
            Map<String, AppFlowData> map = new HashMap<String, AppFlowData>();
            Map<String, String> uidPackageMap = buildUidPackageMap();
            for (String string : fullText) {
                // Lines are space-separated: column 0 selects proxy or direct, column 1 is looked
                // up in the connection map, and columns 2 to 5 are four counters; lines with fewer
                // than six fields are skipped.
                String s[] = string.split(" ");
                if (s.length >= 6) {
                    // A line is dropped when the map is null or when its key has no package.
                    if (uidPackageMap != null && uidPackageMap.containsKey(s[1].trim())) {
                        String packageName = uidPackageMap.get(s[1]);
                        // Several connection lines can belong to one package, so their counters
                        // are summed; for example, two proxy lines whose column 2 holds 100 and
                        // 250 give a wifi proxy up of 350.
                        if (map.containsKey(packageName)) {//如果包名已经存在,则更新流量数据
                            AppFlowData appFlowData = map.get(packageName);
                            if (s[0].trim().equals("proxy")) {
                                // A non-numeric counter makes Long.valueOf throw
                                // NumberFormatException, which is not caught here.
                                appFlowData.setWifiProxyUp(appFlowData.getWifiProxyUp() + Long.valueOf(s[2].trim()));
                                appFlowData.setWifiProxyDown(appFlowData.getWifiProxyDown() + Long.valueOf(s[3].trim()));
                                appFlowData.setMobProxyUp(appFlowData.getMobProxyUp() + Long.valueOf(s[4].trim()));
                                appFlowData.setMobProxyDown(appFlowData.getMobProxyDown() + Long.valueOf(s[5].trim()));
                            } else if (s[0].trim().equals("direct")) {
                                appFlowData.setWifiDirectUp(appFlowData.getWifiDirectUp() + Long.valueOf(s[2].trim()));
                                appFlowData.setWifiDirectDown(appFlowData.getWifiDirectDown() + Long.valueOf(s[3].trim()));
                                appFlowData.setMobDirectDown(appFlowData.getMobDirectDown() + Long.valueOf(s[4].trim()));
                                appFlowData.setMobDirectUp(appFlowData.getMobDirectUp() + Long.valueOf(s[5].trim()));
                            }
                        } else {//数据没有就新建一个
                            AppFlowData appFlowData = new AppFlowData();
                            appFlowData.setPackageName(packageName);
                            // A type other than proxy or direct still creates the entry, with its
                            // counters left at the AppFlowData defaults.
                            if (s[0].trim().equals("proxy")) {
                                appFlowData.setWifiProxyUp(Long.valueOf(s[2].trim()));
                                appFlowData.setWifiProxyDown(Long.valueOf(s[3].trim()));
                                appFlowData.setMobProxyUp(Long.valueOf(s[4].trim()));
                                appFlowData.setMobProxyDown(Long.valueOf(s[5].trim()));
                            } else if (s[0].trim().equals("direct")) {
                                appFlowData.setWifiDirectUp(Long.valueOf(s[2].trim()));
                                appFlowData.setWifiDirectDown(Long.valueOf(s[3].trim()));
                                appFlowData.setMobDirectDown(Long.valueOf(s[4].trim()));
                                appFlowData.setMobDirectUp(Long.valueOf(s[5].trim()));
                            }
                            map.put(packageName, appFlowData);
                        }
                    }
                }
            }
            // Keyed by package name; the map may be empty if no line matched.
            return map;
        }
        return null;
    }

    /**
     * 计算流量快照的差值
     * 这样可以计算出一个时间段内总数据流量
     */
    public static Map<String, FlowData> calculateFlowDiff(Map<String, FlowData> flowData) {

        Logger.logInfo(TAG, "开始计算总数据流量");
        // Null or empty input gives null.
        if (flowData != null && flowData.size() > 0) {
            Logger.logInfo(TAG, "     flowData.size()=" + flowData.size());
            Map<String, FlowData> flowDataMap = new HashMap<String, FlowData>();
            // Only the map is copied; the FlowData values are the caller's own objects and are
            // changed in place.
            flowDataMap.putAll(flowData);
            String time;
            time = DeviceInfo.getHourStamp();//当前时间
            // Steps back hour by hour from now until it reaches an hour present in the map; the
            // search ends only at such a key.
            while (!flowDataMap.containsKey(time)) {
                time = InesUtils.previousDate(time);//获取上一个小时时间
            }
            // Walks from newest to oldest and stops at the first missing hour, so entries older
            // than a gap are left unchanged.
            while (flowDataMap.containsKey(time)) {
                Logger.logInfo(TAG, "    time = " + time);
                FlowData flow = flowDataMap.get(time);
                //Current
                if (flowDataCache != null && flowDataCache.size() > 0) {
                    if (flowDataCache.containsKey(time)) {
                        FlowData cacheFlow = flowDataCache.get(time);
                        flow.setMobileUp(flow.getMobileUp() + cacheFlow.getMobileUp());
                        flow.setMobileDown(flow.getMobileDown() + cacheFlow.getMobileDown());
                        flow.setWifiUp(flow.getWifiUp() + cacheFlow.getWifiUp());
                        flow.setWifiDown(flow.getWifiDown() + cacheFlow.getWifiDown());
                    }
                }

                //Previous
                time = InesUtils.previousDate(time);
                // Next, the previous hour's value is subtracted. That hour is processed only on
                // the next pass, so it is still unmodified here. Example: mobileUp 500 at one hour
                // with a cached 50, and 300 the hour before, gives 250.
                FlowData previousFlow = flowDataMap.get(time);
                // The oldest hour in the run has no predecessor and keeps its value plus any
                // cached amount.
                if (previousFlow != null) {
                    flow.setMobileUp(flow.getMobileUp() - previousFlow.getMobileUp());
                    flow.setMobileDown(flow.getMobileDown() - previousFlow.getMobileDown());
                    flow.setWifiUp(flow.getWifiUp() - previousFlow.getWifiUp());
                    flow.setWifiDown(flow.getWifiDown() - previousFlow.getWifiDown());
                }
            }
            Logger.logInfo(TAG, "===flowDataMap.size()=" + flowDataMap.size());
            return flowDataMap;
        }
        return null;
    }

    /**
     * Loads both caches for the current hour from AppDataStore. Without a positive user ID (the
     * default is 0), the caches keep whatever they held before.
     */
    public static void loadCache(Context context) {
        int userId = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
        String time = DeviceInfo.getHourStamp();
        if (userId > 0) {
            AppDataStore db = new AppDataStore(context);
            flowDataCache = db.getHourFlowMap(userId, time);
            recordCache = db.getAppFlowMapByTime(userId, time);
        }
    }

    /**
     * Each call starts a separate thread, so saves from successive calls are not ordered against
     * each other.
     */
    public static void saveFlowDataAsync(Context context, Map<String, FlowData> flowData, Map<String, Map<String, AppFlowData>> appFlowDataMap) {
        new Thread(new DataSaveTask(context, flowData, appFlowDataMap)).start();
    }

    /**
     * 构建uid与包名的映射关系
     */
    public static Map<String, String> buildUidPackageMap() {
        Map<String, String> processNames = InesUtils.getUidProcessNames();// 获取进程名称
        Map<String, List<String>> connections = InesUtils.getNetConnections();// 获取进程使用的网络连接

        Map<String, String> uidPackageMap = new HashMap<String, String>();

        // Both sources must be non-empty; otherwise nothing is added and the method returns null.
        if (processNames != null && processNames.size() > 0 && connections != null && connections.size() > 0)
            for (String uid : processNames.keySet()) {
                String packageName = processNames.get(uid);
                // The keys of the result are the entries of each uid's connection list, not the
                // uid itself; getAppFlowData looks up a line's column 1 among these keys.
                if (connections.containsKey(uid)) {
                    List<String> ips = connections.get(uid);
                    for (String ip : ips) {
                        // When two uids list the same entry, the one visited last in HashMap order
                        // wins.
                        uidPackageMap.put(ip, packageName);// key= connection ip , values= packageName
                    }
                }
            }
        // An empty map is reported as null.
        if (uidPackageMap != null && uidPackageMap.size() > 0) {
            return uidPackageMap;
        }
        return null;

    }

    /**
     * 获取ip流量数据, 按行返回
     */
    public static List<String> getIpFlowData() {
        String fullText = null;
        Logger.logInfo("======", "Constants.Path.BASE========" + AppPaths.APP_DATA_DIR);
        List<String> lines = new ArrayList<String>();
        INE ine = INE.getInstance();
        // The native call returns all traffic lines as one text for the given data directory.
        fullText = ine.getIpFlow(AppPaths.APP_DATA_DIR);
        Logger.logInfo("======", "fullText=" + fullText);
        StringReader read = null;
        BufferedReader br = null;
        try {
            // A null text makes the StringReader constructor throw, so the method then returns
            // null rather than an empty list.
            read = new StringReader(fullText);
            br = new BufferedReader(read);
            String readString = null;
            // Splits the text on line breaks; an empty text gives an empty list.
            while ((readString = br.readLine()) != null) {
                lines.add(readString);
            }
            Logger.logError("======", "============getIpFlowData()===============");
        } catch (Exception e) {
            lines = null;
        }
        return lines;
    }

    /**
     * 计算两个app流量快照之间的差值
     */
    static Map<String, Map<String, AppFlowData>> diffAppFlow(Map<String, Map<String, AppFlowData>> appFlowDataMap) {
        // Changes the given map's values in place and returns the same map, or returns null when
        // the map is null or empty.
        if (appFlowDataMap != null && appFlowDataMap.size() > 0) {
            String time;
            Map<String, AppFlowData> previousTime = null;
            time = DeviceInfo.getHourStamp();
            // Searches back for the newest hour present, in the same way as calculateFlowDiff.
            while (!appFlowDataMap.containsKey(time)) {
                time = InesUtils.previousDate(time);
            }
            while (appFlowDataMap.containsKey(time)) {
                // previousTime holds the package map of the hour being processed. The walk runs
                // newest first, so the older hour subtracted below is still unchanged.
                previousTime = appFlowDataMap.get(time);
                //Previous
                time = InesUtils.previousDate(time);
                Map<String, AppFlowData> appFlowDataMap_previous = appFlowDataMap.get(time);
                if (appFlowDataMap_previous != null && appFlowDataMap_previous.size() > 0) {
                    // Only packages present in both hours are reduced, by all eight counters. A
                    // package new in this hour keeps its full totals, and one found only in the
                    // older hour is ignored.
                    for (String key : previousTime.keySet()) {
                        if (appFlowDataMap_previous.containsKey(key)) {
                            AppFlowData previousData = appFlowDataMap_previous.get(key);
                            AppFlowData currentData = previousTime.get(key);
                            currentData.setMobDirectDown(currentData.getMobDirectDown() - previousData.getMobDirectDown());
                            currentData.setMobDirectUp(currentData.getMobDirectUp() - previousData.getMobDirectUp());
                            currentData.setMobProxyDown(currentData.getMobProxyDown() - previousData.getMobProxyDown());
                            currentData.setMobProxyUp(currentData.getMobProxyUp() - previousData.getMobProxyUp());
                            currentData.setWifiDirectDown(currentData.getWifiDirectDown() - previousData.getWifiDirectDown());
                            currentData.setWifiDirectUp(currentData.getWifiDirectUp() - previousData.getWifiDirectUp());
                            currentData.setWifiProxyDown(currentData.getWifiProxyDown() - previousData.getWifiProxyDown());
                            currentData.setWifiProxyUp(currentData.getWifiProxyUp() - previousData.getWifiProxyUp());
                        }
                    }
                }
            }
            return appFlowDataMap;
        }
        return null;

    }

    /**
     * After this, addCachedRecords returns its input as is and calculateFlowDiff adds nothing,
     * until loadCache loads the caches again.
     */
    static void clearCache() {
        if (recordCache != null) {
            recordCache = null;
        }
        if (flowDataCache != null) {
            flowDataCache = null;
        }
    }

    /**
     * 将之前同一时间段的记录加到当前的记录中
     *
     * @param appRecordMap 当前的app流量记录
     */
    static Map<String, Map<String, AppFlowRecord>> addCachedRecords(Map<String, Map<String, AppFlowRecord>> appRecordMap) {
        // With no cached records the input is returned unchanged, even when it is null; with
        // cached records but a null or empty input, the result is null.
        if (recordCache != null && recordCache.size() > 0) {
            if (appRecordMap != null && appRecordMap.size() > 0) {
                String time = DeviceInfo.getHourStamp();
                while (!appRecordMap.containsKey(time)) {
                    time = InesUtils.previousDate(time);
                }
                // Walks back from the newest hour present until a gap; hours without cached data
                // are passed over.
                while (appRecordMap.containsKey(time)) {
                    if (recordCache.containsKey(time)) {
                        Map<String, AppFlowRecord> currentRecords = appRecordMap.get(time);
                        Map<String, AppFlowRecord> cachedRecords = recordCache.get(time);
                        for (String key : currentRecords.keySet()) {
                            // Cached totals are added per package for the same hour; for example,
                            // a current mobileDown of 120 and a cached 80 give 200. Packages found
                            // only in the cache are not added.
                            if (cachedRecords.containsKey(key)) {
                                AppFlowRecord cachedRecord = cachedRecords.get(key);
                                AppFlowRecord currentRecord = currentRecords.get(key);
                                currentRecord.setMobileDown(currentRecord.getMobileDown() + cachedRecord.getMobileDown());
                                currentRecord.setMobileUp(currentRecord.getMobileUp() + cachedRecord.getMobileUp());
                                currentRecord.setWifiDown(currentRecord.getWifiDown() + cachedRecord.getWifiDown());
                                currentRecord.setWifiUp(currentRecord.getWifiUp() + cachedRecord.getWifiUp());
                            }
                        }
                    }
                    time = InesUtils.previousDate(time);
                }
                return appRecordMap;
            }
            return null;
        }
        // 没有缓存记录时原样返回
        return appRecordMap;
    }

    /**
     * Builds a new map of AppFlowRecord per hour and package, from the newest hour present back to
     * the first missing hour; hours older than a gap are left out of the result.
     */
    static Map<String, Map<String, AppFlowRecord>> toFlowRecords(Map<String, Map<String, AppFlowData>> appFlowDataMap) {
        if (appFlowDataMap != null && appFlowDataMap.size() > 0) {
            String time = DeviceInfo.getHourStamp();
            while (!appFlowDataMap.containsKey(time)) {
                time = InesUtils.previousDate(time);
            }
            Map<String, Map<String, AppFlowRecord>> recordMap = new HashMap<String, Map<String, AppFlowRecord>>();
            while (appFlowDataMap.containsKey(time)) {
                Map<String, AppFlowData> dataMap = appFlowDataMap.get(time);
                Map<String, AppFlowRecord> innerRecordMap = new HashMap<String, AppFlowRecord>();
                for (String packageName : dataMap.keySet()) {
                    Logger.logInfo(TAG, "packageName=" + packageName);
                    AppFlowData data = dataMap.get(packageName);
                    AppFlowRecord record = new AppFlowRecord();
                    record.setPackageName(packageName);
                    record.setAppName(data.getAppName());
                    record.setTime(time);
                    // Proxy and direct counters are merged per network and direction; for example,
                    // mobile proxy up 100 and mobile direct up 40 give mobileUp 140.
                    long mobileUp = data.getMobProxyUp() + data.getMobDirectUp();
                    long mobileDown = data.getMobProxyDown() + data.getMobDirectDown();
                    long wifiUp = data.getWifiProxyUp() + data.getWifiDirectUp();
                    long wifiDown = data.getWifiProxyDown() + data.getWifiDirectDown();
                    record.setMobileUp(mobileUp);
                    record.setMobileDown(mobileDown);
                    record.setWifiUp(wifiUp);
                    record.setWifiDown(wifiDown);
                    innerRecordMap.put(packageName, record);
                }
                recordMap.put(time, innerRecordMap);
                time = InesUtils.previousDate(time);
            }
            Logger.logInfo(TAG, "  recordMap.size()=" + recordMap.size());
            return recordMap;
        }
        return null;
    }


}
