/*
 * SQLite schema holder for one database file per name passed in. Its tables store key/value pairs
 * by type (string, boolean, long), Wi-Fi records, and logged events. SQLiteOpenHelper calls
 * onCreate on the first open and onUpgrade when the stored version is below DB_VERSION. Both use
 * create-if-not-exists, so they can run against a database that already has some of the tables.
 */
package com.calvevel.eiyo.common.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private String tag = "DBHelper";

    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on each existing database the next
     * time it is opened.
     */
    private static final int DB_VERSION = 4;

    public DBHelper(Context context, String dbname) {
        // No CursorFactory is given, so default cursors are used; the file is not opened until
        // getReadableDatabase or getWritableDatabase is called.
        super(context, dbname, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.e(tag, "onCreate 方法执行，开始创建数据库");
        // 创建数据表 各个数据
        db.execSQL("create table if not exists key_string(key char(64) not null, value text,time text)");
        db.execSQL("create table if not exists key_wifi(apid text,latitude text,longitude text,grade text,psk text,security text,mac text,ssid text,share text)");
        // Booleans are kept as integers, in the 0 or 1 form in which SQLite binds them.
        db.execSQL("create table if not exists key_boolean(key char(64) not null, value INTEGER)");
        db.execSQL("create table if not exists key_long(key char(64) not null, value INTEGER)");
        // The autoincrement id gives each event its own row even when all other fields repeat;
        // desc holds JSON object text, and time is text, so it is compared as a string.
        db.execSQL("create table if not exists eventTab(id integer primary key autoincrement,userId integer,eventName text not null,desc text,time text)");
        Log.e(tag, "onCreate 方法执行，创建数据库成功");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(tag, "onUpgrade 方法 执行");
        // Passes the version numbers to addTab.
        if (oldVersion < newVersion) {
            addTab(db, oldVersion, newVersion);
        }
    }

    /**
     * 添加 Tab
     */
    private void addTab(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Whatever the old version, an upgrade only creates eventTab if it is missing; existing
        // tables keep their columns and data, and the version arguments are not read.
        db.execSQL("create table if not exists eventTab(id integer primary key autoincrement,userId integer,eventName text not null,desc text,time text)");
    }

    /**
     * 更新表结构
     */
    private void updateTable(SQLiteDatabase db, String tableName, String columns)
    {
        try
        {
            Log.i(tag, "=================updateTable======start==============");
            db.beginTransaction();
            String name = tableName + "texp_temptable";
            String sql = "alter table " + tableName + " rename to " + name;
            db.execSQL(sql);
            Log.i(tag, "========================rename the table==============");
            String oldSql = "drop table if exists " + tableName;
            db.execSQL(oldSql);
            Log.i(tag, "========================drop the oldtable==============");
            // 创建新表
            String createSql = "create table if not exists " + tableName
                    + "(key char(64) not null, value text,time text)";
            db.execSQL(createSql);
            Log.i(tag, "========================creat table ==============");
            String newColumns = columns + ",time";
            String insertSql = "insert into " + tableName + " (" + newColumns + ") select " + columns
                    + "  from " + name;
            db.equals(insertSql);
            db.setTransactionSuccessful();
            Log.i(tag, "========================end ==============");
        }
        catch (Exception e)
        {
            Log.i("tag", "更新表结构异常：" + e.getMessage());
        }
        finally
        {
            db.endTransaction();
        }
    }

    /**
     * 获取表的字段名
     */
    private String getColumnNames(SQLiteDatabase db, String tableName)
    {
        String colnames = null;
        StringBuffer sb = null;
        Cursor cursor = null;
        try
        {
            cursor = db.rawQuery("PRAGMA table_info(" + tableName + ")", null);
            if (null != cursor && -1 != cursor.getColumnIndex("name"))
            {
                int nameColumn = cursor.getColumnIndex("name");
                sb = new StringBuffer(cursor.getCount());
                cursor.moveToFirst();
                while (!cursor.isAfterLast())
                {
                    sb.append(cursor.getString(nameColumn)).append(",");
                    cursor.moveToNext();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (null != cursor)
            {
                cursor.close();
            }
        }
        if (null != sb && sb.length() > 0)
        {
            colnames = sb.toString();
            colnames = colnames.substring(0, colnames.length() - 1);
        }
        return colnames;
    }

}
