/*
 * Static query and test helpers over the local flow database. Each public query first requires a
 * login and a positive stored user id. It then builds zero-padded day keys ("YYYY-MM-dd") or hour
 * keys ("YYYY-MM-dd-HH") from the given time string and hands them to AppDataStore, so these
 * formats must match how rows are stored. partnerKey is accepted by the queries but not used by
 * any of them. The class also reads a rule file as text and has two test writers that fill the
 * database with random traffic.
 */
package com.evtatix.inesdk;

import android.content.Context;

import com.evtatix.inesdk.database.AppDataStore;
import com.evtatix.inesdk.iniResolve.RuleBlock;
import com.evtatix.inesdk.iniResolve.RuleFileStore;
import com.evtatix.inesdk.sdkEntity.AppFlowRecord;
import com.evtatix.inesdk.sdkEntity.FlowData;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.DeviceInfo;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class PartnerFuncation {

	private static String logTag = "PartnerFuncation";

	/**
	 * Returns a random byte count from 0 up to, but not including, 104,857,600 (100 × 1024 ×
	 * 1024), widened to long.
	 */
	private static long randomTrafficBytes() {
		return new Random().nextInt(100 * 1024 * 1024);
	};

	/**
	 * 得到给定一个年月（YYYY-MM）的map。key是给定的年月对应的所有天(
	 * YYYY-MM-dd的形式，如:2016-05-01,2016-05-02,...,2016-05-31),value是对应的天数的所有时间组成的数组
	 * 
	 * @return Map<String, List<String>>
	 */
	private static Map<String, List<String>> buildDayHourMap(
			String yearAndMonth) {
		Map<String, List<String>> result = new HashMap<String, List<String>>();

		// The month is the text after the last '-', so "2016-05" gives 5. A month outside 1–12
		// matches no branch and returns an empty map, and non-numeric text throws
		// NumberFormatException.
		String monthStr = yearAndMonth.substring(yearAndMonth
				.lastIndexOf("-") + 1);
		Integer month = Integer.valueOf(monthStr);

		if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			// 这几个月有31天

			for (int i = 1; i <= 31; i++) {
				List<String> dayList = new ArrayList<String>();
				// Each day gets 24 hour keys, 00 to 23, e.g. "2016-05-01-00" through
				// "2016-05-01-23".
				for (int j = 0; j < 24; j++) {
					if (i < 10) {
						dayList.add(yearAndMonth + "-0" + i + "-"
								+ (j < 10 ? "0" + j : j));
					} else {
						dayList.add(yearAndMonth + "-" + i + "-"
								+ (j < 10 ? "0" + j : j));
					}

				}
				// The day is padded to two digits: day 7 gives the key "2016-05-07".
				result.put(yearAndMonth + "-" + (i >= 10 ? i : "0" + i),
						dayList);
			}

		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			// 这几个月有30天

			for (int i = 1; i <= 30; i++) {
				List<String> dayList = new ArrayList<String>();
				for (int j = 0; j < 24; j++) {
					if (i < 10) {
						dayList.add(yearAndMonth + "-0" + i + "-"
								+ (j < 10 ? "0" + j : j));
					} else {
						dayList.add(yearAndMonth + "-" + i + "-"
								+ (j < 10 ? "0" + j : j));
					}

				}
				result.put(yearAndMonth + "-" + (i >= 10 ? i : "0" + i),
						dayList);
			}

		} else if (month == 2) {

			// 若是闰年是29天

			String yearStr = yearAndMonth.substring(0, yearAndMonth
					.indexOf("-"));
			Integer year = Integer.valueOf(yearStr);
			int dayCount = 28;
			// Any year divisible by 4 gets 29 days: "2016-02" gives 29 days and "2015-02" gives
			// 28.
			if (year % 4 == 0)
				dayCount = 29;

			for (int i = 1; i <= dayCount; i++) {
				List<String> dayList = new ArrayList<String>();
				for (int j = 0; j < 24; j++) {
					if (i < 10) {
						dayList.add(yearAndMonth + "-0" + i + "-"
								+ (j < 10 ? "0" + j : j));
					} else {
						dayList.add(yearAndMonth + "-" + i + "-"
								+ (j < 10 ? "0" + j : j));
					}

				}
				result.put(yearAndMonth + "-" + (i >= 10 ? i : "0" + i),
						dayList);
			}
		}

		return result;
	}

	/**
	 * Builds the month's day keys in day order, e.g. "2016-04" gives "2016-04-01" through
	 * "2016-04-30". It uses the same month and leap-year rules as buildDayHourMap, so an unknown
	 * month yields an empty list.
	 */
	private static List<String> buildDayKeys(String yearAndMonth) {
		List<String> result = new ArrayList<String>();

		String monthStr = yearAndMonth.substring(yearAndMonth
				.lastIndexOf("-") + 1);
		Integer month = Integer.valueOf(monthStr);

		if (month == 1 || month == 3 || month == 5 || month == 7
				|| month == 8 || month == 10 || month == 12) {
			// 这几个月有31天

			for (int i = 1; i <= 31; i++) {
				if (i < 10) {
					result.add(yearAndMonth + "-0" + i);
				} else {
					result.add(yearAndMonth + "-" + i);
				}
			}

		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			// 这几个月有30天

			for (int i = 1; i <= 30; i++) {

				if (i < 10) {
					result.add(yearAndMonth + "-0" + i);
				} else {
					result.add(yearAndMonth + "-" + i);
				}
			}

		} else if (month == 2) {

			// 若是闰年是29天

			String yearStr = yearAndMonth.substring(0, yearAndMonth
					.indexOf("-"));
			Integer year = Integer.valueOf(yearStr);
			int dayCount = 28;
			if (year % 4 == 0)
				dayCount = 29;

			for (int i = 1; i <= dayCount; i++) {

				if (i < 10) {
					result.add(yearAndMonth + "-0" + i);
				} else {
					result.add(yearAndMonth + "-" + i);
				}
			}
		}

		return result;
	}

	/**
	 * 创建并返回rule文件中的内容,如果rule文件不存在或为空，那么返回为空或null
	 */
	public static String creatRuleFile(Context context, String filename) {
		// Reads the named file from the app data directory and parses its rule section. Returns
		// null when parsing gives no block or a block with no lines.
		RuleBlock ruleBlock = RuleFileStore.parseRuleSection(RuleFileStore.readProxyFile(AppPaths.APP_DATA_DIR, filename));
		if (ruleBlock != null && ruleBlock.lines.size() > 0) {
			return ruleBlock.toString();
		} else
			return null;
	}

	/**
	 * 根据一个应用包名返回一个月内（YYYY-mm）每天的流量组成的集合
	 * 
	 * @param partnerKey
	 *            合作伙伴密钥
	 * @param packageName
	 *            包名
	 * @param time
	 *            --eg:2016-03
	 */
	public static List<AppFlowRecord> queryAppFlowForMounth(Context context, String partnerKey, String packageName,
			String time) {

		// Returns null when not logged in or when the stored user id is not positive.
		if (!InesUtils.isLoggedIn(context))
			return null;

		int userid = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
		if (userid > 0) {
			// time must be "YYYY-MM"; "2016-03" yields 31 day keys, and one record list for them
			// comes back from AppDataStore.
			List<String> dayList = buildDayKeys(time);//得到每天的时间戳
			AppDataStore dataStore = new AppDataStore(context);
			return dataStore.getDailyAppFlows(userid, packageName, dayList);
		}

		return null;
	}

	/**
	 * 根据一个应用包名返回一天每小时的流量组成的集合
	 * 
	 * @param partnerKey
	 *            合作伙伴密钥
	 * @param packageName
	 *            包名
	 * @param time
	 *            --eg:2016-03-18
	 */
	public static List<AppFlowRecord> queryAppFlowRecord(Context context, String partnerKey, String packageName,
			String time) {

		if (!InesUtils.isLoggedIn(context))
			return null;

		int userid = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
		if (userid > 0) {
			// Builds the 24 hour keys of the day, e.g. "2016-03-18" gives "2016-03-18-00" to
			// "2016-03-18-23".
			String[] args = new String[24];
			for (int i = 0; i < 24; i++) {
				if (i < 10) {
					args[i] = time + "-0" + i;
				} else {
					args[i] = time + "-" + i;
				}
			}
			AppDataStore dataStore = new AppDataStore(context);
			return dataStore.getAppFlowsForDays(userid, packageName, args);
		}

		return null;
	}

	/**
	 * 根据给定的时间段，得到这段时间内每一个应用使用流量的总和
	 * 
	 * @param partnerKey
	 *            合作伙伴密钥
	 * @param packageNames
	 *            包名数组
	 */
	public static Map<String, Long> queryAppTotalFlow(Context context, String partnerKey, List<String> packageNames,
			String startTime, String endTime) {

		// A null or empty package list returns null before the login is even checked.
		if (packageNames == null || packageNames.size() <= 0)
			return null;
		if (!InesUtils.isLoggedIn(context))
			return null;

		int userid = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
		if (userid > 0) {

			AppDataStore dataStore = new AppDataStore(context);
			// startTime and endTime are passed through unchanged to the store.
			return dataStore.getAppTotalFlows(userid, packageNames, startTime,
					endTime);
		}

		return null;
	}

	/**
	 * 根据一个月返回该月内每天使用的流量，返回的是一个集合（所用流量是所有app流量的总和）
	 * 
	 * @param partnerKey
	 *            合作方密钥
	 * @param time
	 *            eg:2016-03
	 */
	public static List<FlowData> queryFlowRecordForMonth(Context context, String partnerKey, String time) {

		if (!InesUtils.isLoggedIn(context))
			return null;

		int userid = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
		if (userid > 0) {

			// Uses the same day keys as queryAppFlowForMounth, but asks for per-day totals across
			// all apps.
			List<String> dayList = buildDayKeys(time);

			AppDataStore dataStore = new AppDataStore(context);
			return dataStore.getDailyFlowTotals(userid, dayList);
		}

		return null;
	}

	/**
	 * 根据一天返回一天的每小时的流量，返回的是一个集合（所用流量是所有app流量的总和）
	 * 
	 * @param partnerKey
	 *            合作伙伴密钥
	 * @param time
	 *            eg:2016-03-18
	 */
	public static List<FlowData> queryFlowRecordForDay(Context context, String partnerKey, String time) {

		if (!InesUtils.isLoggedIn(context))
			return null;

		int userid = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);

		if (userid > 0) {

			// Uses the same 24 hour keys as queryAppFlowRecord, but asks for totals across all
			// apps.
			String[] args = new String[24];
			for (int i = 0; i < 24; i++) {
				if (i < 10) {
					args[i] = time + "-0" + i;
				} else {
					args[i] = time + "-" + i;
				}
			}
			AppDataStore dataStore = new AppDataStore(context);
			return dataStore.getHourFlowsForTimes(userid, args);
		}

		return null;
	}

	/**
	 * 测试保存
	 */
	public static void testSaveAppFlow(Context context, int userid) {

		// 应用流量

		Map<String, Map<String, AppFlowRecord>> appFlow = new TreeMap<String, Map<String, AppFlowRecord>>();
		// Starts at the current hour stamp. Each of the 10 passes stores five fixed packages with
		// random mobile and wifi up and down counts under that stamp, then steps it with
		// InesUtils.previousDate. All ten entries are saved in one call at the end.
		String data = DeviceInfo.getHourStamp();
		for (int i = 0; i < 10; i++) {

			Map<String, AppFlowRecord> app_data = new HashMap<String, AppFlowRecord>();

			AppFlowRecord a = new AppFlowRecord();
			a.setPackageName("com.tencent.mm");
			a.setTime(data);

			a.setMobileDown(randomTrafficBytes());
			a.setMobileUp(randomTrafficBytes());
			a.setWifiDown(randomTrafficBytes());
			a.setWifiUp(randomTrafficBytes());
			app_data.put("com.tencent.mm", a);

			AppFlowRecord b = new AppFlowRecord();
			b.setPackageName("com.jingdong.app.mall");
			b.setTime(data);

			b.setMobileDown(randomTrafficBytes());
			b.setMobileUp(randomTrafficBytes());
			b.setWifiDown(randomTrafficBytes());
			b.setWifiUp(randomTrafficBytes());
			app_data.put("com.jingdong.app.mall", b);

			AppFlowRecord c = new AppFlowRecord();
			c.setPackageName("com.tencent.mobileqq");
			c.setTime(data);

			c.setMobileDown(randomTrafficBytes());
			c.setMobileUp(randomTrafficBytes());
			c.setWifiDown(randomTrafficBytes());
			c.setWifiUp(randomTrafficBytes());
			app_data.put("com.tencent.mobileqq", c);

			AppFlowRecord d = new AppFlowRecord();
			d.setPackageName("com.tencent.qqlive");
			d.setTime(data);

			d.setMobileDown(randomTrafficBytes());
			d.setMobileUp(randomTrafficBytes());
			d.setWifiDown(randomTrafficBytes());
			d.setWifiUp(randomTrafficBytes());
			app_data.put("com.tencent.qqlive", d);

			AppFlowRecord e = new AppFlowRecord();
			e.setPackageName("com.budejie.www");
			e.setTime(data);

			e.setMobileDown(randomTrafficBytes());
			e.setMobileUp(randomTrafficBytes());
			e.setWifiDown(randomTrafficBytes());
			e.setWifiUp(randomTrafficBytes());
			app_data.put("com.budejie.www", e);

			appFlow.put(data, app_data);

			data = InesUtils.previousDate(data);

		}

		AppDataStore dataStore = new AppDataStore(context);
		dataStore.saveAppFlows(userid, appFlow);
	}

	/**
	 * 测试保存
	 */
	public static void testSaveFlow(Context context, int userid) {

		Map<String, FlowData> serverList = new TreeMap<String, FlowData>();
		// Only June 2016 is generated, so the map holds 30 days of 24 hour keys each.
		String time = "2016-06";
		Map<String, List<String>> dayListMap = PartnerFuncation
				.buildDayHourMap(time);
		Iterator<String> keyIt = dayListMap.keySet().iterator();
		while (keyIt.hasNext()) {
			String key = keyIt.next();
			// The day number is the text from index 8 on: "2016-06-08" gives 8. Days after 8 are
			// skipped, leaving 8 × 24 = 192 hourly entries keyed by hour string.
			int day = Integer.valueOf(key.substring(8));
			if (day > 8)
				continue;
			List<String> hourList = dayListMap.get(key);
			Logger.logInfo(logTag, "day="+key + "    hoursList.size()" + hourList.size());
			Iterator<String> it = hourList.iterator();
			while (it.hasNext()) {
				String date = it.next();

				FlowData f = new FlowData();

				f.setMobileDown(randomTrafficBytes());
				f.setMobileUp(randomTrafficBytes());
				f.setWifiDown(randomTrafficBytes());
				f.setWifiUp(randomTrafficBytes());
				f.setTime(date);
				f.setUserId(userid);
				serverList.put(date, f);
			}
		}

		new AppDataStore(context).saveHourFlows(userid, serverList);

	}

}
