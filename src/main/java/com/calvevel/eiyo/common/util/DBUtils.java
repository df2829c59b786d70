/*
 * Typed key/value storage and an event log on top of the per-user database from DBHelper, whose
 * file name is the userId string given here. Each method opens the database through the helper,
 * runs its query or statement, closes the cursor and the database, and returns, so no connection
 * is held between calls. Writes to the key tables look for an existing row and then update or
 * insert, which keeps one row per key. Most methods catch every exception, log it and return a
 * default (null, false or 0), so a caller cannot tell a missing key from a failed read.
 */
package com.calvevel.eiyo.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.calvevel.eiyo.entity.EventBean;
import com.calvevel.eiyo.entity.EventList;
import com.calvevel.eiyo.tools.Cache;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DBUtils {

    private String tag = "DBUtils";

    private DBHelper helper;

    /**
     * Creating the helper does not touch the file; the database is opened on the first read or
     * write.
     */
    public DBUtils(Context context, String userId) {
        // 构造了一个 DBHelper 用来创建数据库
        helper = new DBHelper(context, userId);
    }

    /**
     * 保存一个 String 值
     */
    public void saveString(String key, String value) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Looks up the key first, so an existing key is updated in place instead of gaining a
            // second row; the time column stays null on both paths.
            Cursor c = db.rawQuery("SELECT value FROM key_string WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {
                // 更新
                db.execSQL("UPDATE key_string SET value = ? WHERE key = ?",
                        new Object[]{value, key});
            } else {
                // 插入
                db.execSQL("INSERT INTO key_string(key, value) VALUES(?, ?)",
                        new Object[]{key, value});
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "saveString 异常了:" + e.toString());
        }

    }

    /**
     * 保存一个 boolean 值
     */

    public void saveBoolean(String key, boolean value) {
        try {

            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT value FROM key_boolean WHERE key=?",
                    new String[]{key});
            // The Boolean is bound as 1 or 0, which queryBoolean reads back with getLong.
            if (c.moveToNext()) {
                // 更新
                db.execSQL("UPDATE key_boolean SET value = ? WHERE key = ?",
                        new Object[]{value, key});
            } else {
                // 插入
                db.execSQL("INSERT INTO key_boolean(key, value) VALUES(?, ?)",
                        new Object[]{key, value});
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "saveBoolean 异常了" + e.toString());
        }

    }

    /**
     * 保存一个 Long 值
     */

    public void saveLong(String key, long value) {
        try {

            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT value FROM key_long WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {
                // 更新
                db.execSQL("UPDATE key_long SET value = ? WHERE key = ?",
                        new Object[]{value, key});
            } else {
                // 插入
                db.execSQL("INSERT INTO key_long(key, value) VALUES(?, ?)",
                        new Object[]{key, value});
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "saveLong 异常了" + e.toString());
        }

    }

    /**
     * 保存一个 Int 值
     */

    public void saveInt(String key, int value) {
        try {

            SQLiteDatabase db = helper.getWritableDatabase();
            // Ints share the key_long table with longs, so saveInt and saveLong on the same key
            // write the same row, and queryLong can read what saveInt stored.
            Cursor c = db.rawQuery("SELECT value FROM key_long WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {
                // 更新
                db.execSQL("UPDATE key_long SET value = ? WHERE key = ?",
                        new Object[]{value, key});
            } else {
                // 插入
                db.execSQL("INSERT INTO key_long(key, value) VALUES(?, ?)",
                        new Object[]{key, value});
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "saveInt 异常了" + e.toString());
        }

    }

    public String queryString(String key) {
        // Stays null when the key is absent or the read throws.
        String value = null;

        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT value FROM key_string WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {
                value = c.getString(0);
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "queryString 异常了" + e.toString());
        }
        return value;

    }

    public boolean queryBoolean(String key) {
        boolean value = false;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT value FROM key_boolean WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {

                // Any nonzero stored value counts as true; a missing key gives false.
                value = (c.getLong(0) != 0);
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "queryBoolean 异常了" + e.toString());
        }
        return value;

    }

    public long queryLong(String key) {
        long value = 0;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT value FROM key_long WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {
                value = c.getLong(0);
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "queryLong 异常了" + e.toString());
        }
        return value;

    }

    public int queryInt(String key) {
        int value = 0;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor c = db.rawQuery("SELECT value FROM key_long WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {
                // Reads the same key_long row that saveLong or saveInt writes; a missing key gives
                // 0.
                value = c.getInt(0);
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "queryInt 异常了" + e.toString());
        }
        return value;

    }

    /**
     * 更新本地账户数据
     *
     * @return 是否更新成功
     */
    public boolean updateLocalAccount(String key, String value) {
        // Starts true and becomes false only when an exception is caught, so the result reports
        // whether the upsert ran without error.
        boolean flag = true;
        try {

            SQLiteDatabase db = helper.getWritableDatabase();
            Cursor c = db.rawQuery("SELECT value FROM key_string WHERE key=?",
                    new String[]{key});
            if (c.moveToNext()) {
                // 更新
                db.execSQL("UPDATE key_string SET value = ? WHERE key = ?",
                        new Object[]{value, key});
            } else {
                // 插入
                db.execSQL("INSERT INTO key_string(key, value) VALUES(?, ?)",
                        new Object[]{key, value});
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "updateLocalAccount 异常了:" + e.toString());
            flag = false;
        }
        return flag;
    }

    /**
     * 删除 在数据库中保存的 某一个  String
     */
    public void deleteString(String key) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Removes every row with this key; a key that is not present is not an error.
            db.execSQL("DELETE FROM key_string WHERE key=?", new Object[]{key});
            db.close();
        } catch (Exception e) {
            Log.e(tag, " 删除数据库信息异常了！！" + e.toString());
        }
    }


    /**
     * 判断  这个wifi是否存在，如果存在，返回这个wifi的 密码
     */
    public String isExistWiFi(String ssid, String mac, int share) {
        String value = null;
        try {
            SQLiteDatabase db = helper.getReadableDatabase();
            // share is bound as text; the column has text affinity, so the match is on its string
            // form, e.g. 1 matches "1". The psk of the first matching row is returned, or null if
            // no row matches.
            Cursor cursor = db.rawQuery("SELECT * FROM key_wifi WHERE ssid = ? AND mac =? AND share =?", new String[]{ssid, mac, share + ""});
            if (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex("psk"));
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "isExistWiFi 异常了" + e.toString());
        }
        return value;
    }

    /**
     * 查询一个wifi的密码
     */
    public String queryShareWiFiPsk(String ssid, String mac) {
        String value = null;
        try {

            SQLiteDatabase db = helper.getReadableDatabase();
            // Colons are stripped from the MAC before matching, so "aa:bb:cc" finds rows stored as
            // "aabbcc"; unlike isExistWiFi, share is not filtered. A null mac throws inside the
            // try and yields null.
            Cursor c = db.rawQuery("SELECT * FROM key_wifi WHERE ssid =? AND mac =?", new String[]{ssid, mac.replace(":", "")});
            if (c.moveToNext()) {
                value = c.getString(c.getColumnIndex("psk"));
            }

            c.close();
            db.close();
        } catch (Exception e) {
            Log.e(tag, "queryString 异常了" + e.toString());
        }
        return value;
    }

    /**
     * 保存一个事件
     */
    public void saveEvent(int userId, String eventName, String desc, String time) {
        try {
            // Events with a userId of zero or below are dropped without opening the database.
            if (userId > 0) {
                SQLiteDatabase db = helper.getWritableDatabase();
                // A null or empty desc leaves the column null rather than storing an empty string;
                // getEventList treats both as having no description.
                if (desc != null && desc.length() > 0) {
                    // Every value, including the numeric userId, is bound as a string.
                    db.execSQL("INSERT INTO eventTab(userId,eventName,desc,time) VALUES(?,?,?,?)", new String[]{userId + "", eventName, desc, time});
                    Log.i(tag, "成功插入一条有描述的事件 eventName = " + eventName);
                } else {
                    db.execSQL("INSERT INTO eventTab(userId, eventName, time) VALUES(?, ?, ?)", new String[]{userId + "", eventName, time});
                    Log.i(tag, "成功插入一条没有描述的事件 eventName = " + eventName);
                }

                db.close();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
    }

    /**
     * 查询保存的数据
     */
    public synchronized EventList getEventList(Context context, int userId) {
        EventList list = null;
        if (userId > 0) {
            List<EventBean> eventList = new ArrayList<>();

            // This method has no try/catch, so a database or JSON parsing error reaches the
            // caller.
            SQLiteDatabase db = helper.getReadableDatabase();
            Cursor cursor = db.rawQuery("SELECT * FROM eventTab WHERE userId = ?", new String[]{userId + ""});
            Log.i(tag, "======================1======================");
            while (cursor.moveToNext()) {
                EventBean event = new EventBean();
                event.setName(cursor.getString(cursor.getColumnIndex("eventName")));
                event.setTime(cursor.getString(cursor.getColumnIndex("time")));

                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                // desc is parsed as a JSON object of string values, e.g. {"page":"home"} becomes a
                // map with one entry; an empty object leaves the event without a desc.
                if (desc != null && desc.length() > 0) {
                    // 通过gson转成map
                    Map<String, String> descMap = new Gson().fromJson(desc, new TypeToken<Map<String, String>>() {
                    }.getType());
                    if (descMap != null && descMap.size() > 0) {
                        event.setDesc(descMap);
                    }
                }

                eventList.add(event);
            }
            // No rows gives a null result rather than an empty EventList, so callers must check
            // for null.
            if (eventList.size() <= 0) {
                Log.i(tag, "list.size() <= 0");
            } else {
                // The wrapper carries the userId, a fixed os and client version, and the token
                // that Cache returns for this context.
                list = new EventList();
                list.setEvent(eventList);
                list.setUserId(userId);
                list.setOs(0);
                list.setClientVersion("1.1.2");
                list.setToken(Cache.getInstance().getToken(context));
            }
            cursor.close();
            db.close();
        } else {
            Log.i(tag, "userId <=0  getEventList 方法不执行");
        }

        return list;

    }

    /**
     * 删除 在数据库中保存的 数据
     */
    public void deleteEvent(String time) {
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // time is text, so < compares strings; this removes older events only when the stored
            // times use a format whose text order follows time order, such as zero-padded,
            // year-first timestamps.
            db.execSQL("DELETE FROM eventTab WHERE time < ?", new Object[]{time});
            db.close();
            Log.e(tag, " 删除数据库中保存的事件！");
        } catch (Exception e) {
            Log.e(tag, " 删除数据库信息异常了！！" + e.toString());
            e.printStackTrace();
        }

    }
}
