/*
 * Sends tagged messages to logcat and appends them, each with a timestamp, to a text file on
 * external storage, all gated by isLog. Because isLog is final and false, d, w, e, i and v do
 * nothing, but wToFile still writes when called directly. path_logs is fixed once, at class
 * initialisation, from DeviceInfoUtils.getSystemDate. A process that keeps running into a later
 * day therefore keeps writing to the earlier day's file.
 */
package com.calvevel.eiyo.common.util;

import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日志工具类
 */
public class Log {
	public static  int  server_url=0;
	//日志打开状态
	public static final boolean isLog = false;

	//路径记录
	public static final String path_logs = Environment.getExternalStorageDirectory() + "/examplenet/" + DeviceInfoUtils.getSystemDate() +"AcmeLog.txt";

	private static final String TAG = "Acme";
	/**
	 * A shared formatter that getDate uses to stamp each file line to the millisecond.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	/**
	 * Only prints the stored path and a freshly built copy of it to standard output. It creates no
	 * file or directory.
	 */
	public Log() {
		System.out.println("path_logs" + path_logs);
		String path_log = Environment.getExternalStorageDirectory() + "/examplenet/"
				+ DeviceInfoUtils.getSystemDate() +"AcmeLog.txt";
		System.out.println("path_log" + path_log);
	}

	/**
	 * debug
	 *
	 * @param tag
	 * @param context
	 */
	public static void d(String tag, String context) {
		// Logcat always receives the fixed tag "Acme", with the caller's tag and text joined by
		// "-----". The file line adds an "Acme:" prefix to the same text.
		if (isLog) {
			android.util.Log.d(TAG, tag + "-----" + context);
			wToFile(TAG + ":" + tag + "-----" + context);
		}
	}

	/**
	 * warn
	 *
	 * @param tag
	 * @param context
	 */
	public static void w(String tag, String context) {
		if (isLog) {
			android.util.Log.w(TAG, tag + "-----" + context);
			wToFile(TAG + ":" + tag + "-----" + context);
		}
	}

	/**
	 * error
	 *
	 * @param tag
	 * @param context
	 */
	public static void e(String tag, String context) {
		if (isLog) {
			android.util.Log.e(TAG, tag + "-----" + context);
			wToFile(TAG + ":" + tag + "-----" + context);
		}
	}

	/**
	 * info
	 *
	 * @param tag
	 * @param context
	 */
	public static void i(String tag, String context) {
		if (isLog) {
			android.util.Log.i(TAG, tag + "-----" + context);
			wToFile(TAG + ":" + tag + "-----" + context);
		}
	}

	/**
	 * verbose
	 *
	 * @param tag
	 * @param context
	 */
	public static void v(String tag, String context) {
		if (isLog) {
			android.util.Log.v(TAG, tag + "-----" + context);
			wToFile(TAG + ":" + tag + "-----" + context);
		}

	}

	/**
	 * 保存日志至sd文件中
	 *
	 * @param content
	 */
	public synchronized static void wToFile(String content) {
		// Synchronized on the class, so concurrent callers append whole lines one at a time. Each
		// call creates the parent directories only if the file is missing, opens the file in
		// append mode, writes one line and closes it. Errors are printed and never thrown.
		try {
			File f = new File(path_logs);
			if (!f.exists()) {
				f.getParentFile().mkdirs();
			}
			FileWriter fwriter = new FileWriter(path_logs, true);
			fwriter.write(getDate() + " " + content + "\n");
			fwriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getDate() {
		// Uses the default time zone through Calendar.
		Calendar ca = Calendar.getInstance();
		return sdf.format(ca.getTime());
	}
}
