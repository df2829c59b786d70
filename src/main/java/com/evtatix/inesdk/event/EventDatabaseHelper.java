/*
 * Defines the event database schema. On the first open of the named file, onCreate adds an event
 * table whose rows carry userId and time as text, plus a table of order ids with an autoincrement
 * key.
 */
package com.evtatix.inesdk.event;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evtatix.inesdk.utils.Logger;

public class EventDatabaseHelper extends SQLiteOpenHelper {
	
	private String logTag = "EventDBHelper";
	
	
	public EventDatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {

		Logger.logError(logTag, "onCreate 方法执行，开始创建数据库");
		
		// 创建存储事件的表
		db.execSQL("CREATE TABLE IF NOT EXISTS event" +
				"(userId TEXT," +
				"name TEXT," +
				"time TEXT," +
				"source TEXT," +
				"version TEXT," +
				"describe TEXT)");
		
		// 创建存储订单的id 的表
		db.execSQL("CREATE TABLE IF NOT EXISTS testttt" +
				"(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
				" userId TEXT," +
				"orderId TEXT)");
		
		Logger.logError(logTag, "onCreate 方法执行，Event数据库创建成功");
	}

	/**
	 * Empty, so a version bump never changes the tables that onCreate made.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {		
		
	}

}
