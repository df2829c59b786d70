/*
 * Creates the SQLite schema for per-app address and domain lists and for hourly traffic counters,
 * through the SQLiteOpenHelper lifecycle. The framework calls onCreate only when the named
 * database file is first opened and does not exist yet. Every column is TEXT except the
 * autoincrement _id keys of the two flow tables.
 */
package com.evtatix.inesdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtatix.inesdk.utils.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {
	private String logTag = "DBHelper";


	/**
	 * A null CursorFactory means the framework's default cursors are used; name picks the database
	 * file and version decides whether onCreate or onUpgrade runs.
	 */
	public DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}


	@Override
	public void onCreate(SQLiteDatabase db) {

		Logger.logError(logTag, "onCreate 方法执行，开始创建数据库");

		// 创建存储app ip的表
		db.execSQL("CREATE TABLE IF NOT EXISTS app_ip" +
				"(packageName TEXT," +
				"IPs TEXT," +
				"appName TEXT," +
				"domain TEXT," +
				"installTime TEXT," +
				"version TEXT)");

		// 创建存储app domain 的表
		db.execSQL("CREATE TABLE IF NOT EXISTS app_ip_domain" +
				"(packageName TEXT," +
				"IPs TEXT," +
				"appName TEXT," +
				"domain TEXT)");

		// 创建存储广告ip和domain的表
		db.execSQL("CREATE TABLE IF NOT EXISTS ad_ip_domain" +
				"(packageName TEXT," +
				"IPs TEXT," +
				"appName TEXT," +
				"domain TEXT)");

		// 创建存储每小时流量的表
		db.execSQL("CREATE TABLE IF NOT EXISTS flow_hours" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"userId TEXT," +
				"time TEXT," +
				"mobile_up TEXT," +
				"mobile_down TEXT," +
				"wifi_up TEXT," +
				"wifi_dowm TEXT," +
				"flag TEXT)");

		// 创建存储每小时，每个app流量的表
		db.execSQL("CREATE TABLE IF NOT EXISTS flow_app" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				"userId TEXT," +
				"time TEXT," +
				"packageName TEXT," +
				"appName TEXT," +
				"mobile_up TEXT," +
				"mobile_down TEXT," +
				"wifi_up TEXT," +
				"wifi_dowm TEXT," +
				"flag TEXT)");


		Logger.logError(logTag, "onCreate 方法执行，创建数据库成功");
	}


	/**
	 * Empty, so passing a higher version leaves existing tables in their old layout, and onCreate
	 * is not run again for them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


	}
}
