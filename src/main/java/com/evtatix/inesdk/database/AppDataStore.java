/*
 * Stores per-app IP and domain lists and traffic counters in a SQLite database that DatabaseHelper
 * opens under the name app_info, version 1. IP and domain lists live as JSON text in
 * app_ip_domain, ad_ip_domain and app_ip, and save methods merge them in Java: read the stored
 * row, append only entries not already present, then write the JSON back. Hourly totals go in
 * flow_hours and per-app totals in flow_app; save methods insert new rows with flag 0, the
 * getUnreported methods read flag-0 rows, and the mark methods set flag 1 by _id, so a reporting
 * round is read, send, then mark. Every method takes its own handle from the shared helper and
 * closes it before returning, and most wrap their statements in one transaction so a batch commits
 * whole or not at all. Exceptions thrown inside the try blocks are logged and swallowed, so
 * callers get null, false, an empty or partial result, or nothing.
 */
package com.evtatix.inesdk.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtatix.inesdk.sdkEntity.AppFlowRecord;
import com.evtatix.inesdk.sdkEntity.AppInfo;
import com.evtatix.inesdk.sdkEntity.FlowData;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有对app_info数据库的操作
 * 
 */
public class AppDataStore {

	/**
	 * Log tag passed to every Logger call in this class.
	 */
	private  String tag="DBUtils";
	/**
	 * The only shared state: each method opens a database from this helper and closes it in the
	 * same call, so no handle outlives a method.
	 */
	private  DatabaseHelper helper;



	/**
	 * Name and version are read only by the constructor when it builds the helper.
	 */
	private  String dbName = "app_info";
	private  int dbVersion = 1;
	/**
	 * Only builds the helper; no database is opened until a method asks for a handle.
	 */
	public AppDataStore(Context context) {
		this.helper = new DatabaseHelper(context, dbName, dbVersion);
	}

	/**
	 * Looks up one app_ip_domain row by the trimmed package name and parses its IP and domain JSON
	 * into lists. It returns null for a null or empty name, when no row matches, or when an error
	 * is caught. The stored package name is the untrimmed argument, so " com.a " queries "com.a"
	 * but the result carries " com.a ".
	 */
	public AppInfo getAppInfo(String packageName) {

			AppInfo appInfo = null;
		if (packageName != null && packageName.length() > 0) {
			SQLiteDatabase db = helper.getReadableDatabase();
				try {
					db.beginTransaction();
						Logger.logError(tag, "从数据库取出" + packageName+"的ips数据");
						Cursor c = db.rawQuery("SELECT appName,IPs,domain FROM app_ip_domain" + " WHERE packageName = ?", new String[]{ packageName.trim() });
						// Only the first matching row is used, even if more rows share the package
						// name.
						if (c.moveToNext()) {				
							String appName = c.getString(c.getColumnIndex("appName"));
							String IPStr = c.getString(c.getColumnIndex("IPs"));
							String domainStr= c.getString(c.getColumnIndex("domain"));
							appInfo = new AppInfo();
							appInfo.setDomain(JsonUtils.fromJson(domainStr, ArrayList.class));
							appInfo.setIp(JsonUtils.fromJson(IPStr, ArrayList.class));
							appInfo.setAppName(appName);
							appInfo.setAppPackageName(packageName);
						}
						c.close();
						// Marking success before endTransaction lets the transaction commit; for
						// this read-only query that only decides whether the transaction ends
						// cleanly.
						db.setTransactionSuccessful();
				} catch (Exception e) {
					Logger.logError(tag, "getAppsIPs 异常了:" + e.toString());
				} finally {
				db.endTransaction();
				db.close();
				}

		}
		return appInfo;		
	}


	/**
	 * Reads every row of app_ip, not app_ip_domain, so the results carry a package name, app name
	 * and IP list but no domains. It runs without a transaction. If an exception is caught, the
	 * apps read so far are returned.
	 */
	public  List<AppInfo> getAllAppInfos() {
		    List<AppInfo> appInfos=new ArrayList<AppInfo>();
			SQLiteDatabase db;
			try {
				db = this.helper.getReadableDatabase();
				Cursor c = db.rawQuery("SELECT packageName,IPs,appName FROM app_ip", new String[] {});
				Logger.logInfo(tag, "取出"+c.getCount()+"条数据");
				while (c.moveToNext()) {
					AppInfo info=new AppInfo();
					String ips = c.getString(c.getColumnIndex("IPs"));
					String packageName = c.getString(c.getColumnIndex("packageName"));
					String appName = c.getString(c.getColumnIndex("appName"));
					Logger.logInfo(tag, "appName"+appName);
					List<String> list = JsonUtils.fromJson(ips, ArrayList.class);
					info.setAppName(appName);
					info.setAppPackageName(packageName);
					info.setIp(list);
					appInfos.add(info);
				}
				c.close();
				db.close();
			} catch (Exception e) {
				Logger.logError(tag, "getAppsIPs 异常了:" + e.toString());
			}
			return appInfos;
	}

	/**
	 * Returns the flow_hours rows for this user whose flag is still 0, with _id, time and the four
	 * counters. The user id is not copied into the FlowData. These ids are what
	 * markHourFlowsReported later sets to flag 1.
	 */
	public  List<FlowData> getUnreportedHourFlows(int userId) {
		List<FlowData> flowDatas=new ArrayList<FlowData>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			Cursor c=db.rawQuery("SELECT * FROM flow_hours WHERE userId = ? AND flag = 0", new String[]{String.valueOf(userId)});
			while (c.moveToNext()) {
				FlowData flowData=new FlowData();
				flowData.setId(c.getInt(c.getColumnIndex("_id")));
				flowData.setTime(c.getString(c.getColumnIndex("time")));
				flowData.setMobileUp(c.getLong(c.getColumnIndex("mobile_up")));
				flowData.setMobileDown(c.getLong(c.getColumnIndex("mobile_down")));
				flowData.setWifiUp(c.getLong(c.getColumnIndex("wifi_up")));
				flowData.setWifiDown(c.getLong(c.getColumnIndex("wifi_dowm")));
				flowDatas.add(flowData);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
			// The finally block still runs after this return, so the handle is closed and the
			// transaction ends without committing.
			return flowDatas;
		} finally {
			db.endTransaction();
			db.close();
		}
		return flowDatas;
	}
	
	/**
	 * Inserts rows into testttt for i = 1 through count - 1, so count = 4 gives ("1A","1B"),
	 * ("2A","2B") and ("3A","3B"). A count of 1 or less inserts nothing. The transaction makes the
	 * batch all-or-nothing.
	 */
	public  void insertTestRows(int count){
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			db.beginTransaction();
			for (int i = 1; i < count; i++) {
				db.execSQL(
						"INSERT INTO testttt(userId, orderId) VALUES(?, ?)",
						new Object[] {i+"A", i+"B"});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "getAppsIPs 异常了:" + e.toString());
			return;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * Deletes the testttt rows with _id 11, 12, 13 and 14 in one transaction; an id that does not
	 * exist simply matches no row.
	 */
	public  void deleteTestRows(){
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			db.beginTransaction();
			db.execSQL(
					"DELETE FROM testttt WHERE _id = ?",
					new Object[] { 11});
			db.execSQL("DELETE FROM testttt WHERE _id = ?",
					new Object[] { 12});
			db.execSQL("DELETE FROM testttt WHERE _id = ?",
					new Object[] { 13});
			db.execSQL("DELETE FROM testttt WHERE _id = ?",
					new Object[] { 14});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "getAppsIPs 异常了:" + e.toString());
			return;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * Sets flag = 1 on each flow_hours row whose _id matches a given FlowData, so
	 * getUnreportedHourFlows stops returning it. All updates share one transaction, so a failure
	 * on any row rolls back every row. A null list throws inside the try, and the error is logged.
	 */
	public  void markHourFlowsReported(List<FlowData> flowDatas) {
		Logger.logInfo(tag, "流量数据上报成功开始更新标记1");
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (FlowData data:flowDatas) {
				db.execSQL("UPDATE flow_hours SET flag = ? WHERE _id = ?",
						new Object[] { 1 ,data.getId()});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
			return;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Same marking as markHourFlowsReported but on flow_app. Here the ids are the string _id
	 * values that getUnreportedAppFlows reads.
	 */
	public  void markAppFlowsReported(List<AppFlowRecord> flowDatas) {
		Logger.logInfo(tag, "流量数据上报成功开始更新标记2");
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (AppFlowRecord data:flowDatas) {
				db.execSQL("UPDATE flow_app SET flag = ? WHERE _id = ?",
						new Object[] { 1 ,data.getId()});
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
			return;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Logs _id, userId and orderId for every row of testttt and returns nothing.
	 */
	public  void printTestRows() {
		SQLiteDatabase db = this.helper.getReadableDatabase();
		try {
			db.beginTransaction();
			Cursor c=db.rawQuery("SELECT * FROM testttt",new String[]{});
			while (c.moveToNext()) {
				int id=c.getInt(c.getColumnIndex("_id"));
				String userid=c.getString(c.getColumnIndex("userId"));
				String orderId=c.getString(c.getColumnIndex("orderId"));
				Logger.logInfo(tag, "_id = "+id+"   userId = "+userid+"   orderId = "+orderId);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "getAppsIPs 异常了:" + e.toString());
			return;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	
	/**
	 * Returns the flow_app rows for this user whose flag is still 0. _id is read as a string, and
	 * the app name, package, time and four counters are copied. This list is what
	 * markAppFlowsReported takes after the upload.
	 */
	public  List<AppFlowRecord> getUnreportedAppFlows(int userId) {
		List<AppFlowRecord> flowDatas=new ArrayList<AppFlowRecord>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			Cursor c=db.rawQuery("SELECT * FROM flow_app WHERE userId = ? AND flag = 0", new String[]{String.valueOf(userId)});
			while (c.moveToNext()) {
				AppFlowRecord flowData=new AppFlowRecord();
				flowData.setId(c.getString(c.getColumnIndex("_id")));
				flowData.setAppName(c.getString(c.getColumnIndex("appName")));
				flowData.setPackageName(c.getString(c.getColumnIndex("packageName")));
				flowData.setTime(c.getString(c.getColumnIndex("time")));
				flowData.setMobileUp(c.getLong(c.getColumnIndex("mobile_up")));
				flowData.setMobileDown(c.getLong(c.getColumnIndex("mobile_down")));
				flowData.setWifiUp(c.getLong(c.getColumnIndex("wifi_up")));
				flowData.setWifiDown(c.getLong(c.getColumnIndex("wifi_dowm")));
				flowDatas.add(flowData);
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logInfo(tag, "getAppFlowData 异常:" + e.toString());
			return flowDatas;
		} finally {
			db.endTransaction();
			db.close();
		}
		return flowDatas;
	}
	
	
	
	
	/**
	 * Returns every packageName in app_ip_domain in the order the cursor gives. The list is empty
	 * when the table is empty, and partial if an exception is caught while reading.
	 */
	public  List<String> getProxyAppPackages() {
		
		SQLiteDatabase db;
		List<String> list = new ArrayList<String>();
		try {
			db = this.helper.getReadableDatabase();
			Cursor c = db.rawQuery("SELECT packageName,appName FROM app_ip_domain", new String[] {});
			while (c.moveToNext()) {
				String appPackageName = c.getString(c.getColumnIndex("packageName"));
				list.add(appPackageName);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Logger.logInfo(tag, "getProxyApp 发生异常 " + e.toString());
		}
		return list;
	}
	
	/**
	 * For each key of rules, looks up the app_ip_domain row for the trimmed package name and
	 * builds an AppInfo whose rule is that key's value. Packages with no row are skipped, so rules
	 * {a:"r1", b:"r2"} with only a stored gives one AppInfo with rule "r1". It returns null for a
	 * null or empty map. Otherwise it returns a list, possibly empty, that holds the apps found
	 * before any error.
	 */
	public  List<AppInfo> getAppInfosWithRules(Map<String, String> rules) {
		
		if (rules != null && rules.size() > 0) {

			List<AppInfo> appInfos = new ArrayList<AppInfo>();

			SQLiteDatabase db = this.helper.getReadableDatabase();
			try {
				db.beginTransaction();

				for (String packageName : rules.keySet()) {
					Logger.logError(tag, "从数据库取出" + packageName + "的ips数据");
					Cursor c = db.rawQuery(
							"SELECT appName,IPs,domain FROM app_ip_domain WHERE packageName = ?",
							new String[] { packageName.trim() });
					if (c.moveToNext()) {
						String appName = c.getString(c.getColumnIndex("appName"));
						String IPStr = c.getString(c.getColumnIndex("IPs"));
						String DomainStr = c.getString(c.getColumnIndex("domain"));
						AppInfo appInfo = new AppInfo();
						appInfo.setDomain(JsonUtils.fromJson(DomainStr,
								ArrayList.class));
						appInfo.setIp(JsonUtils.fromJson(IPStr,
								ArrayList.class));
						appInfo.setAppName(appName);
						appInfo.setAppPackageName(packageName);
						// The rule is read back with the untrimmed key, which is the same key the
						// loop is iterating over.
						appInfo.setRule(rules.get(packageName));
						appInfos.add(appInfo);
					}
					c.close();
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.logError(tag, "getAppsIPs 异常了:" + e.toString());
			} finally {
				db.endTransaction();
				db.close();
			}
			Logger.logInfo(tag, "取出" + appInfos.size() + "条数据");
			return appInfos;

		} else
			return null;

	}
	
	/**
	 * Same lookup as getAppInfosWithRules but against ad_ip_domain, and the package name is used
	 * without trimming. Each key is matched exactly as given.
	 */
	public  List<AppInfo> getAdAppInfosWithRules(Map<String, String> rules) {
		
		if (rules != null && rules.size() > 0) {
			
			List<AppInfo> appInfos = new ArrayList<AppInfo>();
			
			SQLiteDatabase db = this.helper.getReadableDatabase();
			try {
				db.beginTransaction();
				
				for (String packageName : rules.keySet()) {
					Cursor c = db.rawQuery("SELECT appName,IPs,domain FROM ad_ip_domain"
							+ " WHERE packageName = ?", new String[]{ packageName});
					Logger.logInfo(tag, "取出"+c.getCount()+"条数据");
					if (c.moveToNext()) {
						String appName = c.getString(c.getColumnIndex("appName"));
						String IPStr = c.getString(c.getColumnIndex("IPs"));
						String DomainStr = c.getString(c.getColumnIndex("domain"));
						AppInfo appInfo=new AppInfo();
						appInfo.setDomain(JsonUtils.fromJson(DomainStr,
								ArrayList.class));
						appInfo.setIp(JsonUtils.fromJson(IPStr,
								ArrayList.class));
						appInfo.setAppName(appName);
						appInfo.setAppPackageName(packageName);
						appInfo.setRule(rules.get(packageName));
						appInfos.add(appInfo);
					}
					c.close();
				}
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.logError(tag, "getAppsIPs 异常了:" + e.toString());
			} finally {
				db.endTransaction();
				db.close();
			}
			return appInfos;
			
		} else
			return null;
		
	}
	
	/**
	 * Merges each AppInfo into app_ip_domain, keyed by the trimmed package name. For an existing
	 * row, new IPs and domains not already stored are appended after the stored ones, and the row
	 * is rewritten. A missing app is inserted only if it has at least one IP. It returns true once
	 * the whole batch commits, and false for null or empty input or any caught error, which rolls
	 * back every app.
	 */
	public boolean saveAppIpsAndDomains(
			List<AppInfo> appInfos) {

		if (appInfos == null || appInfos.size() <= 0)
			return false;
		
		Logger.logError(tag, "appInfos.size()=" + appInfos.size());
		// 向数据库中插入app和对应的ip
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			// 批量插入数据需要开启事务
			db.beginTransaction();
			// 便利app
				for (AppInfo appInfo : appInfos) {
					List<String> IpList = appInfo.getIp();
					Logger.logInfo(tag, "IpList.size() = "+(IpList == null ? 0 : IpList.size()));
					List<String> DomainList = appInfo.getDomain();
					// The lookup and the later UPDATE or INSERT happen inside the same
					// transaction, so the merge sees any row an earlier entry of this batch has
					// just written.
					Cursor c = db.rawQuery(
							"SELECT IPs,domain FROM app_ip_domain WHERE packageName = ?",
							new String[] { appInfo.getAppPackageName().trim() });
					if (c.moveToNext()) {// 如果有此app,则更新

						String allIPStr = c.getString(c.getColumnIndex("IPs"));
						String allDomainStr = c
								.getString(c.getColumnIndex("domain"));
						// 数据库中已经保存的ips
						List<String> allIPList = JsonUtils.fromJson(allIPStr,
								ArrayList.class);
						List<String> allDomainList = JsonUtils.fromJson(
								allDomainStr, ArrayList.class);
						// An app inserted without domains has empty domain text.
						if (allDomainList == null) {
							allDomainList = new ArrayList<String>();
						}
						// 插入新的ip
						if (IpList != null && IpList.size() > 0) {
							for (String newIP : IpList) {
								// Insertion here only ever writes a non-empty IP list. If the
								// stored IP text still parses to null, this call throws, and the
								// whole batch rolls back with false returned.
								if (!allIPList.contains(newIP)) {
									allIPList.add(newIP);
								}
							}
						}
						// 插入新的domain
						if (DomainList != null && DomainList.size() > 0) {
							for (String newDomain : DomainList) {
								if (!allDomainList.contains(newDomain)) {
									allDomainList.add(newDomain);
								}
							}
						}
						// When the merged list is empty, the stored text is written back unchanged
						// instead of serialising an empty list; the same holds for the IPs below.
						String allDomainTemp=allDomainStr;
						if (allDomainList != null && allDomainList.size() > 0) {
								allDomainTemp=JsonUtils.toJson(allDomainList);
						}
						String allIPTemp=allIPStr;
						if (allIPList != null && allIPList.size() > 0) {
							allIPTemp=JsonUtils.toJson(allIPList);
						}
						Logger.logError(tag, "update-->" + appInfo.getAppPackageName());
						db.execSQL(
								"UPDATE app_ip_domain SET IPs = ?,domain = ? WHERE packageName = ?",
								new Object[] { allIPTemp, allDomainTemp, appInfo.getAppPackageName().trim() });

					} else {// 如果没有此app,则新建

						String allIPStr = "";
						String allDomainStr = "";

						if (IpList != null && IpList.size() > 0) {
							allIPStr = JsonUtils.toJson(IpList);
						}

						if (DomainList != null && DomainList.size() > 0) {
							allDomainStr = JsonUtils.toJson(DomainList);
						}
						// allIPStr is non-empty only when IpList had entries, so an app that
						// brings domains but no IPs is not inserted.
						if (allIPStr!=null&&allIPStr.length()>0) {
							Logger.logError(tag, "insert-->" + appInfo.getAppPackageName());
							db.execSQL(
									"INSERT INTO app_ip_domain(packageName, IPs, appName,domain) VALUES(?, ?, ?, ?)",
									new Object[] { appInfo.getAppPackageName().trim(), allIPStr,
											appInfo.getAppName(), allDomainStr });
						}
					}
					c.close();
			}
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
			return false;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
	/**
	 * Same merge as saveAppIpsAndDomains, but into ad_ip_domain. The package name is used
	 * untrimmed, so names that differ only by whitespace become separate rows. It returns false
	 * for null or empty input or on a caught error, and true after the batch commits.
	 */
	public  boolean saveAdIpsAndDomains(
			List<AppInfo> appInfos) {
		
		if (appInfos != null && appInfos.size() > 0) {
			Logger.logError(tag, "appInfos.size()=" + appInfos.size());
			
			// 向数据库中插入app和对应的ip
			SQLiteDatabase db = this.helper.getWritableDatabase();
			try {
				// 批量插入数据需要开启事务
				db.beginTransaction();
				// 便利app
				for (AppInfo appInfo : appInfos) {
					List<String> IpList = appInfo.getIp();
					List<String> DomainList = appInfo.getDomain();
					Cursor c = db.rawQuery(
							"SELECT IPs,domain FROM ad_ip_domain WHERE packageName = ?",
							new String[] { appInfo.getAppPackageName() });
					// moveToFirst and moveToNext both land on the first row of a fresh cursor, so
					// this branch matches the one in saveAppIpsAndDomains.
					if (c.moveToFirst()) {// 如果有此app,则更新

						String allIPStr = c.getString(c.getColumnIndex("IPs"));
						String allDomainStr = c
								.getString(c.getColumnIndex("domain"));
						// 数据库中已经保存的ips
						List<String> allIPList = JsonUtils.fromJson(allIPStr,
								ArrayList.class);
						List<String> allDomainList = JsonUtils.fromJson(
								allDomainStr, ArrayList.class);
						// An app inserted without domains has empty domain text.
						if (allDomainList == null) {
							allDomainList = new ArrayList<String>();
						}
						// 插入新的ip
						if (IpList != null && IpList.size() > 0) {
							for (String newIP : IpList) {
								if (!allIPList.contains(newIP)) {
									allIPList.add(newIP);
								}
							}
						}
						// 插入新的domain
						if (DomainList != null && DomainList.size() > 0) {
							for (String newDomain : DomainList) {
								if (!allDomainList.contains(newDomain)) {
									allDomainList.add(newDomain);
								}
							}
						}

						if (allDomainList != null && allDomainList.size() > 0) {
							allDomainStr = JsonUtils.toJson(allDomainList);
						}
						if (allIPList != null && allIPList.size() > 0) {
							allIPStr = JsonUtils.toJson(allIPList);
						}
						db.execSQL(
								"UPDATE ad_ip_domain SET IPs = ?,domain = ? WHERE packageName = ?",
								new Object[] { allIPStr, allDomainStr, appInfo.getAppPackageName() });

					} else {// 如果没有此app,则新建
						Logger.logError(tag, "insert-->" + appInfo.getAppName());
						String allIPStr = "";
						String allDomainStr = "";
						
						if (IpList != null && IpList.size() > 0) {
							allIPStr = JsonUtils.toJson(IpList);
						}
						
						if (DomainList != null && DomainList.size() > 0) {
							allDomainStr = JsonUtils.toJson(DomainList);
						}
						// Only apps with at least one IP get a row; the domain text is an empty
						// string when none were given.
						if (IpList != null && IpList.size() > 0) {
							Logger.logInfo(tag, "insert " + appInfo.getAppName());
							db.execSQL(
									"INSERT INTO ad_ip_domain(packageName, IPs, appName,domain) VALUES(?, ?, ?, ?)",
									new Object[] { appInfo.getAppPackageName(), allIPStr,
											appInfo.getAppName(), allDomainStr });
						}
					}
					c.close();
				}
				
				
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
				return false;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
			return false;
	}
	public  List<String> getAdPackages() {		
		SQLiteDatabase db;
		List<String> list = new ArrayList<String>();
		try {
			db = this.helper.getReadableDatabase();
			Cursor c = db.rawQuery("SELECT packageName,appName FROM ad_ip_domain", new String[] {});
			while (c.moveToNext()) {
				String appPackageName = c.getString(c.getColumnIndex("packageName"));
				list.add(appPackageName);
			}
			c.close();
			db.close();
		} catch (Exception e) {
			Logger.logInfo(tag, "getProxyApp 发生异常 " + e.toString());
		}
		return list;
	}

	/**
	 * Merges IP lists only, into app_ip, using the untrimmed package name. New IPs are appended
	 * when absent. A missing app is inserted with its app name only if it brings at least one IP.
	 * It returns true after commit, and false for empty input or on error.
	 */
	public  boolean saveAppIps(
			List<AppInfo> appInfos) {

		if (appInfos != null && appInfos.size() > 0) {
			Logger.logError(tag, "appInfos.size()=" + appInfos.size());
			// 向数据库中插入app和对应的ip
			SQLiteDatabase db = this.helper.getWritableDatabase();
			try {
				// 批量插入数据需要开启事务
				db.beginTransaction();
				// 便利app
				for (AppInfo appInfo : appInfos) {
					List<String> IpList = appInfo.getIp();
					Cursor c = db.rawQuery(
							"SELECT IPs FROM app_ip WHERE packageName = ?",
							new String[] { appInfo.getAppPackageName() });
					if (c.moveToFirst()) {// 如果有此app,则更新

						String allIPStr = c.getString(c.getColumnIndex("IPs"));
						// 数据库中已经保存的ips
						List<String> allIPList = JsonUtils.fromJson(allIPStr,
								ArrayList.class);
						// 插入新的ip
						if (IpList != null) {
							for (String newIP : IpList) {
								// Unlike the domain-aware savers, a stored list that parses to
								// null is tolerated here: the new IPs are skipped and the stored
								// text is written back as it was.
								if (allIPList != null
										&& !allIPList.contains(newIP)) {
									allIPList.add(newIP);
								}
							}
						}
						if (allIPList != null && allIPList.size() > 0) {
							allIPStr = JsonUtils.toJson(allIPList);
						}
						db.execSQL(
								"UPDATE app_ip SET IPs = ? WHERE packageName = ?",
								new Object[] { allIPStr, appInfo.getAppPackageName() });

					} else {// 如果没有此app,则新建
						String allIPStr = "";
						if (IpList != null && IpList.size() > 0) {
							allIPStr = JsonUtils.toJson(IpList);
						}
						if (IpList != null && IpList.size() > 0) {
							Logger.logInfo(tag, "insert " + appInfo.getAppName());
							db.execSQL(
									"INSERT INTO app_ip(packageName, IPs, appName) VALUES(?, ?, ?)",
									new Object[] { appInfo.getAppPackageName(), allIPStr,
											appInfo.getAppName() });
						}
					}
					c.close();
				}
				db.setTransactionSuccessful();
				return true;
			} catch (Exception e) {
				Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
				return false;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		return false;
	}
	
	/**
	 * Reads the flow_hours counters for one user and one time key into a map keyed by that time.
	 * The map holds at most one entry; if several rows match, the last one read wins. It is empty
	 * when no row exists. _id is not set, and the result has the shape saveHourFlows accepts.
	 */
	public  Map<String, FlowData> getHourFlowMap(int userId,
			String time) {
		Map<String, FlowData> map = new HashMap<String, FlowData>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			Cursor c = db.rawQuery("SELECT * FROM flow_hours WHERE userId = ? AND time=?",
					new String[] { String.valueOf(userId),time });
			while (c.moveToNext()) {
				// 查到相关信息
				FlowData flowData = new FlowData();
				flowData.setUserId(userId);
				flowData.setTime(time);
				flowData.setMobileUp(c.getLong(c.getColumnIndex("mobile_up")));
				flowData.setMobileDown(c.getLong(c.getColumnIndex("mobile_down")));
				flowData.setWifiUp(c.getLong(c.getColumnIndex("wifi_up")));
				flowData.setWifiDown(c.getLong(c.getColumnIndex("wifi_dowm")));
				map.put(time, flowData);
			}
			c.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
			return map;
		} finally {
			db.endTransaction();
			db.close();
		}
		return map;
	}
	
	/**
	 * Upserts one flow_hours row per time key for this user. An existing row has its four counters
	 * overwritten, not added to, and its flag left alone, so a row already marked reported keeps
	 * flag 1 with the new values. A new row starts at flag 0. A null or empty map only logs.
	 */
	public  void saveHourFlows(int userId,
			Map<String, FlowData> flowMap) {
		
		if (flowMap != null && flowMap.size() > 0) {

			SQLiteDatabase db = this.helper.getWritableDatabase();
			try {
				db.beginTransaction();
				for(String time:flowMap.keySet()){
					
					Logger.logInfo(tag, "time="+time);
					
					FlowData flowData=flowMap.get(time);
					
					Cursor c = db.rawQuery(
							"SELECT * FROM flow_hours WHERE userId = ? AND time=?",
							new String[] { String.valueOf(userId), time });
					// The existence check and the write share the transaction, so every time key
					// in one call either lands or rolls back together.
					if (c.moveToNext()) {
						db.execSQL(
								"UPDATE flow_hours SET mobile_up = ?, mobile_down = ?, wifi_up = ?, wifi_dowm = ? WHERE userId = ? AND time = ?",
								new Object[] { flowData.getMobileUp(), flowData.getMobileDown(), flowData.getWifiUp(), flowData.getWifiDown(), userId, time });
					}else{
						db.execSQL(
								"INSERT INTO flow_hours(userId,time, mobile_up, mobile_down, wifi_up, wifi_dowm,flag ) VALUES(?, ?, ?, ?, ?, ?,?)",
								new Object[] { userId, time, flowData.getMobileUp(), flowData.getMobileDown(), flowData.getWifiUp(), flowData.getWifiDown(),0 });
					}
					
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.logError(tag, "saveAppIPs 异常了:" + e.toString());
			} finally {
				db.endTransaction();
				db.close();
			}
		} else
			Logger.logInfo(tag, "flowData 为空了");
	}
	
	/**
	 * Builds one FlowData per entry of timeList, in the same order, summing the four counters of
	 * every flow_hours row whose time falls between the two bounds. Comparison is by string, since
	 * time is bound as text. An entry is added even when no row matches, holding whatever a new
	 * FlowData starts with. A null list throws inside the try, and the result is an empty list.
	 */
	public  List<FlowData> getDailyFlowTotals(int userId,
			List<String> timeList) {

		List<FlowData> flowList = new ArrayList<FlowData>();

		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();

			for (String time : timeList) {

				FlowData flowData = new FlowData();
				flowData.setUserId(userId);
				flowData.setTime(time);

				Cursor c = db
						.rawQuery(
								"SELECT * FROM flow_hours WHERE userId = ? AND time BETWEEN ? AND ?",
								new String[] { String.valueOf(userId),
										time + "-00", time + "23" });

				while (c.moveToNext()) {

					// 把当天每小时的流量相加得该天的流量
					flowData.setMobileUp(flowData.getMobileUp()
							+ c.getLong(c.getColumnIndex("mobile_up")));
					flowData.setMobileDown(flowData.getMobileDown()
							+ c.getLong(c.getColumnIndex("mobile_down")));
					flowData.setWifiUp(flowData.getWifiUp()
							+ c.getLong(c.getColumnIndex("wifi_up")));
					flowData.setWifiDown(flowData.getWifiDown()
							+ c.getLong(c.getColumnIndex("wifi_dowm")));
				}

				c.close();
				flowList.add(flowData);
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			Logger.logError(tag, "queryFlowRecordForMonth 异常了:" + e.toString());
			return flowList;
		} finally {
			db.endTransaction();
			db.close();
		}
		return flowList;
	}

	/**
	 * For each package, adds up mobile_up, mobile_down, wifi_up and wifi_down over every flow_app
	 * row of this user whose time lies between startTime and endTime inclusive, compared as
	 * strings. For example, rows (10,20,0,5) and (1,1,1,1) give 39. A package with no rows maps to
	 * 0, and a repeated package just overwrites its equal total.
	 */
	public  Map<String, Long> getAppTotalFlows(int userId, List<String> packages,
			String startTime,String endTime) {
		Logger.logError(tag, "查询条件 userId="+userId+"  startTime="+startTime+"  endTime="+endTime);
		Map<String, Long> flowMap=new HashMap<String, Long>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			String packageName=null;
			for (String packageTemp : packages) {
				packageName=packageTemp;
				Cursor cursor = db
						.rawQuery(
								"SELECT * FROM flow_app WHERE userId = ? AND packageName = ? AND time BETWEEN ? AND ?",
								new String[] {String.valueOf(userId), packageName, startTime, endTime});
				long totalFlow = 0;
				while (cursor.moveToNext()) {
					String time=cursor.getString(cursor.getColumnIndex("time"));
					long mobile_up=cursor.getLong(cursor.getColumnIndex("mobile_up"));
					long mobile_down=cursor.getLong(cursor.getColumnIndex("mobile_down"));
					long wifi_up=cursor.getLong(cursor.getColumnIndex("wifi_up"));
					long wifi_down=cursor.getLong(cursor.getColumnIndex("wifi_dowm"));
					totalFlow+=mobile_up+mobile_down+wifi_up+wifi_down;
					Logger.logInfo(tag, "查询到数据：packageName="+packageName+"  time="+time+"  mobile_up="+mobile_up+"  mobile_down="+mobile_down+"  wifi_up="+wifi_up+"  wifi_dowm="+wifi_down);
				}
				cursor.close();
				// If an error is caught mid-loop, the packages finished so far are already in the
				// map that gets returned.
				flowMap.put(packageName, totalFlow);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logInfo(tag, "getAppFlowData 异常:" + e.toString());
			return flowMap;
		} finally {
			db.endTransaction();
			db.close();
		}
		return flowMap;
	}
	
	/**
	 * Returns exactly one record per entry of times, in the same order. A record holds the first
	 * matching flow_app row for this user and package, or zero counters and no app name when none
	 * exists. Callers can therefore index the result in step with times.
	 */
	public  List<AppFlowRecord> getAppFlowsForDays(int userId, String packageName, String[] times){
		List<AppFlowRecord> records=new ArrayList<AppFlowRecord>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (String time : times) {
				Cursor c = db
						.rawQuery(
								"SELECT * FROM flow_app WHERE userId = ? AND time = ? AND packageName = ?",
								new String[] {String.valueOf(userId), time, packageName});
				if (c.moveToNext()) {
					AppFlowRecord record=new AppFlowRecord();
					record.setAppName(c.getString(c.getColumnIndex("appName")));
					record.setPackageName(packageName);
					record.setTime(time);
					record.setMobileUp(c.getLong(c.getColumnIndex("mobile_up")));
					record.setMobileDown(c.getLong(c.getColumnIndex("mobile_down")));
					record.setWifiUp((c.getLong(c.getColumnIndex("wifi_up"))));
					record.setWifiDown(c.getLong(c.getColumnIndex("wifi_dowm")));
					records.add(record);
				}else{
					AppFlowRecord record=new AppFlowRecord();
					record.setPackageName(packageName);
					record.setTime(time);
					record.setMobileUp(0);
					record.setMobileDown(0);
					record.setWifiUp(0);
					record.setWifiDown(0);
					records.add(record);
				}
				
				c.close();
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logInfo(tag, "getAppFlowData 异常:" + e.toString());
			return records;
		} finally {
			db.endTransaction();
			db.close();
		}
		return records;
	}
	
	/**
	 * Returns one FlowData per hour key, in order, with the user id and time always set. Counters
	 * come from the first matching flow_hours row; without a match they keep the values a new
	 * FlowData starts with. _id is never filled in.
	 */
	public  List<FlowData> getHourFlowsForTimes(int userId, String[] hourTimes){
		List<FlowData> flowDatas=new ArrayList<FlowData>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (String time : hourTimes) {
				
				FlowData flowData=new FlowData();
				flowData.setUserId(userId);
				flowData.setTime(time);
				Cursor c = db
						.rawQuery(
								"SELECT * FROM flow_hours WHERE userId = ? AND time = ?",
								new String[] {String.valueOf(userId), time});
				if (c.moveToNext()) {
					flowData.setMobileUp(c.getLong(c.getColumnIndex("mobile_up")));
					flowData.setMobileDown(c.getLong(c.getColumnIndex("mobile_down")));
					flowData.setWifiUp((c.getLong(c.getColumnIndex("wifi_up"))));
					flowData.setWifiDown(c.getLong(c.getColumnIndex("wifi_dowm")));
				}
				flowDatas.add(flowData);
				c.close();
			}
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logError(tag, "queryFlowRecordForDay 异常了:" + e.toString());
			return flowDatas;
		} finally {
			db.endTransaction();
			db.close();
		}
		return flowDatas;
	}
	
	/**
	 * Returns a map with a single key, time, whose value maps each package name to its flow_app
	 * record for this user at that time. The inner map is present even when no rows match. If
	 * several rows share a package, the first one read is kept. This is the shape saveAppFlows
	 * takes.
	 */
	public  Map<String, Map<String,AppFlowRecord>> getAppFlowMapByTime(int userId, String time){
		Map<String, Map<String,AppFlowRecord>> map=new HashMap<String, Map<String,AppFlowRecord>>();
		Map<String, AppFlowRecord> innerMap=new HashMap<String, AppFlowRecord>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
					
					map.put(time, innerMap);
					Cursor c = db.rawQuery("SELECT * FROM flow_app WHERE userId = ? AND time = ?",
							new String[] { String.valueOf(userId), time });
					while (c.moveToNext()) {
						// 查到相关信息
						String packageName = c.getString(c.getColumnIndex("packageName"));
						// Skipping repeats keeps the first row per package instead of letting
						// later rows replace it.
						if (innerMap.containsKey(packageName))
							continue;
						AppFlowRecord flowRecord = new AppFlowRecord();
						flowRecord.setAppName(c.getString(c.getColumnIndex("appName")));
						flowRecord.setPackageName(packageName);
						flowRecord.setTime(time);
						flowRecord.setMobileUp(c.getLong(c
								.getColumnIndex("mobile_up")));
						flowRecord.setMobileDown(c.getLong(c
								.getColumnIndex("mobile_down")));
						flowRecord.setWifiUp((c.getLong(c
								.getColumnIndex("wifi_up"))));
						flowRecord.setWifiDown(c.getLong(c
								.getColumnIndex("wifi_dowm")));
						innerMap.put(packageName, flowRecord);
					}
					c.close();
			
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.logInfo(tag, "getAppFlowData 异常:" + e.toString());
			return map;
		} finally {
			db.endTransaction();
			db.close();
		}
		return map;
	}
	
	/**
	 * Upserts each record of the nested map into flow_app for this user. An existing row has its
	 * counters overwritten with its flag left alone, and a new row is inserted with flag 0. The
	 * lookup and insert use the record's own time and package name while the update filters by the
	 * map keys, so the keys must equal those fields for an existing row to be updated. A null
	 * inner map throws, and the whole batch rolls back.
	 */
	public  void saveAppFlows(int userId, Map<String, Map<String,AppFlowRecord>> flowMap){
		if(flowMap!=null&&flowMap.size()>0){
			SQLiteDatabase db = this.helper.getWritableDatabase();
			try {
				db.beginTransaction();
				for (String time : flowMap.keySet()) {
					
					Map<String, AppFlowRecord> innerMap = flowMap.get(time);
					
					for (String packageName : innerMap.keySet()) {
						
						AppFlowRecord record = innerMap.get(packageName);
						
						Cursor c = db
								.rawQuery(
										"SELECT * FROM flow_app WHERE userId = ? AND time = ? AND packageName = ?",
										new String[] { String.valueOf(userId),
												record.getTime(),
												record.getPackageName() });
						if (c.moveToNext()) {
							db.execSQL(
									"UPDATE flow_app SET mobile_up = ?, mobile_down = ?,wifi_up = ?,wifi_dowm = ? WHERE userId = ? AND time = ? AND packageName = ?",
									new Object[] { record.getMobileUp(), record.getMobileDown(),record.getWifiUp(),record.getWifiDown(),
											userId, time, packageName });
						} else {
							Logger.logInfo(tag, "保存app流量数据");
							Logger.logInfo(tag, "userId="+userId+"  time="+time+"  packageName="+packageName+"  mobile_up="+record.getMobileUp()+"  mobile_down="+record.getMobileDown()+"  wifi_up="+record.getWifiUp()+"  wifi_dowm="+record.getWifiDown());
							db.execSQL(
									"INSERT INTO flow_app(userId,time,packageName,appName,mobile_up, mobile_down, wifi_up,wifi_dowm,flag) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)",
									new Object[] { userId, record.getTime(),
											record.getPackageName(),
											record.getAppName(),
											record.getMobileUp(),
											record.getMobileDown(),
											record.getWifiUp(),
											record.getWifiDown(), 0 });
						}
						c.close();
					}
					
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.logInfo(tag, "saveAppFlow 异常:" + e.toString());
			} finally {
				db.endTransaction();
				db.close();
			}
		}
		
	}

	/**
	 * Returns one record per dateStr, in order, summing the flow_app rows for this user and
	 * package whose time lies between dateStr + "-00" and dateStr + "-23" as strings. So hour keys
	 * of the form dateStr-HH from 00 to 23 count toward that day. For example, two hours with
	 * mobile_up 5 and 7 give 12. appName comes from the last row read and stays unset on a day
	 * with no rows.
	 */
	public  List<AppFlowRecord> getDailyAppFlows(int userId,
			String packageName, List<String> timeList) {

		// 存储每天的流量
		List<AppFlowRecord> flowList = new ArrayList<AppFlowRecord>();
		SQLiteDatabase db = this.helper.getWritableDatabase();
		try {
			db.beginTransaction();
			for (String dateStr : timeList) {
				Cursor c = db
						.rawQuery(
								"SELECT * FROM flow_app WHERE userId = ? AND packageName = ? AND time BETWEEN ? AND ?",
								new String[] { String.valueOf(userId), packageName,
										dateStr + "-00",
										dateStr + "-23" });
				AppFlowRecord record = new AppFlowRecord();
				record.setPackageName(packageName);
				record.setTime(dateStr);
				while (c.moveToNext()) {
					record.setAppName(c.getString(c
							.getColumnIndex("appName")));
					record.setMobileUp(record.getMobileUp()
							+ c.getLong(c.getColumnIndex("mobile_up")));
					record.setMobileDown(record.getMobileDown()
							+ c.getLong(c.getColumnIndex("mobile_down")));
					record.setWifiUp(record.getWifiUp()
							+ c.getLong(c.getColumnIndex("wifi_up")));
					record.setWifiDown(record.getWifiDown()
							+ c.getLong(c.getColumnIndex("wifi_dowm")));
				}
				// A record is added even when the day has no rows, so the result always lines up
				// with timeList.
				flowList.add(record);
				c.close();
			}
			db.setTransactionSuccessful();
			// This return runs before the finally block, which still ends the transaction,
			// committing it because it was marked successful, and closes the handle.
			return flowList;
		} catch (Exception e) {
			Logger.logInfo(tag, "getAppFlowData 异常:" + e.toString());
			return flowList;
		} finally {
			db.endTransaction();
			db.close();
		}
	}
}
