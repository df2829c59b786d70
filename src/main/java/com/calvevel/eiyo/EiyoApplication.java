package com.calvevel.eiyo;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Environment;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.jni.JNI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Application entry point. It resolves the resource path for the native layer and owns the
 * crash-log file location.
 */
public class EiyoApplication extends Application{
	
	/*
	 *日志文件目录名
	 */
	public static final String DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/wifiin/";
	/*
	 * 文件名字，这里保存日期信息
	 */
	public static final String NAME = getCurrentDateString() + "EiyoCrash.txt";
	
	private static  EiyoApplication instance;
	
	private Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new CrashHandler(this);
	
	public static EiyoApplication getInstance(){
		return instance;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initBind so code run from there can already reach getInstance().
		instance = this;
		Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
		initBind();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {
		// 此处为android 4.0以后的内存管理机制
		super.onTrimMemory(level);
	}
	
	public void initBind() {
			// Const.dbPath is set to m.db in the app's own database folder.
			// setResourcePath below must receive the filled-in path, so it stays after this line.
			Const.dbPath = getApplicationContext().getDatabasePath("m.db").getPath();
			JNI.getInstance().verified(getApplicationContext());
			
			Log.e("WiFiinApplication",
					"=====keyHash=====" + JNI.getInstance().getKeyHash(getApplicationContext()));
			JNI.getInstance().setResourcePath(Const.dbPath);
			
	}
	
	protected void writeErrorLog(String error) {
		File dir = new File(DIR);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, NAME);

		FileOutputStream fos;
		try {
			// Append mode: several crashes on the same day accumulate in one file.
			fos = new FileOutputStream(file, true);
			fos.write(error.getBytes());
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前日期字符串（yyyy-MM-dd）
	 */
	private static String getCurrentDateString() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return sdf.format(new Date());
	}
}
