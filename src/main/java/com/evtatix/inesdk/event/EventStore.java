/*
 * Wraps the wifiinEvent SQLite database. Each instance creates an EventDatabaseHelper, and each
 * method opens a connection, runs one statement and closes it. Events are written with userId as
 * text and describe as JSON, read back per user as EventRecord objects, and deleted by exact time
 * match. Errors are logged and swallowed, so callers never see exceptions.
 */
package com.evtatix.inesdk.event;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventStore {

	private String logTag = "EventDBUtils";

	private EventDatabaseHelper databaseHelper;

	/**
	 * File name and version handed to the helper; raising dbVersion does not change the schema,
	 * because onUpgrade is empty.
	 */
	private String dbName = "wifiinEvent";

	private int dbVersion = 1;


	public EventStore(Context context) {
		databaseHelper = new EventDatabaseHelper(context, dbName, dbVersion);
		Logger.logInfo(logTag, "event数据库创建成功");
	}


	public List<EventRecord> queryEvents(int userId) {

		List<EventRecord> eventList = new ArrayList<EventRecord>();

		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		try {
			db.beginTransaction();
			// userId is bound as its decimal string, which is how insertEvent stores it.
			Cursor cursor = db.rawQuery("SELECT * FROM event WHERE userId = ?", new String[]{String.valueOf(userId)});
			while (cursor.moveToNext()) {
				EventRecord eventRecord = new EventRecord();
				eventRecord.setName(cursor.getString(cursor.getColumnIndex("name")));
				eventRecord.setTime(cursor.getString(cursor.getColumnIndex("time")));
				eventRecord.setSource(cursor.getString(cursor.getColumnIndex("source")));
				eventRecord.setVersion(cursor.getString(cursor.getColumnIndex("version")));
				// describe is parsed from the JSON text that insertEvent wrote, into a raw
				// HashMap.
				eventRecord.setDescribe(JsonUtils.fromJson(cursor.getString(cursor.getColumnIndex("describe")), HashMap.class));

				eventList.add(eventRecord);
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// On failure the rows already read are still returned, because eventList is returned
			// after the finally block.
			Logger.logError(logTag, "queryEvent 异常了 " + e.toString());
		} finally {
			// endTransaction and close run even after an exception, so the connection is released
			// on every path.
			db.endTransaction();
			db.close();
		}

		return eventList;
	}


	public void insertEvent(int userId, EventRecord event) {
		try {
			// 处理 event 描述，描述以明文 Json 存储
			String describeJson = JsonUtils.toJson(event.getDescribe());

			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			InesUtils.encrypt(describeJson, false);
			Logger.logInfo(logTag, "保存一条事件：" + userId + "  " + event.getName() + "  " + event.getTime() + "  " +
					event.getSource() + "  " + event.getVersion() + "  " + describeJson);
			// Values are bound as arguments rather than concatenated, so quotes inside names or
			// JSON do not break the statement.
			db.execSQL("INSERT INTO event(userId, name, time, source, version, describe) VALUES(" +
					"?, ?, ? ,?, ?, ?)", new Object[]{String.valueOf(userId), event.getName(),
					event.getTime(), event.getSource(), event.getVersion(), describeJson});
			db.close();
		} catch (Exception e) {
			Logger.logError(logTag, "insert 异常了" + e.toString());
		}
	}


	/**
	 * Deletes every row whose time equals the argument, for any userId; a null time matches no
	 * row, because SQL equality with NULL is never true.
	 */
	public void deleteEventByTime(String time) {
		try {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			db.execSQL("DELETE FROM event WHERE time = ?", new Object[]{time});
			db.close();
		} catch (Exception e) {
			Logger.logError(logTag, "deleteEvent 异常了" + e.toString());
		}
	}

}
