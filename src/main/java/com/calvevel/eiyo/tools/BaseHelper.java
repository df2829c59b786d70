/*
 * Static helpers that read a stream into one string, show a dialog with one button, log, run
 * chmod, and turn key=value text into a JSONObject.
 */
package com.calvevel.eiyo.tools;

import android.app.Activity;
import android.app.AlertDialog;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BaseHelper {
	/**
	 * 将输入流的所有行拼接成字符串返回（不含换行符）
	 */
	public static String convertStreamToString(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		// On an IOException the lines read so far are returned, and the finally block closes the
		// stream in every case. The reader uses the platform's default charset.
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	public static void showDialog(Activity activity, String title, String msg,
			int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity,
				R.style.customDialog);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(msg);
		// A null listener means the button only dismisses the dialog.
		builder.setPositiveButton(R.string.dialog_ensure, null);
		builder.show();
	}

	public static void log(String tag, String info) {
		Log.d(tag, info);
	}

	public static void chmod(String mode, String path) {
		try {
			String command = "chmod " + mode + " " + path;
			Runtime runtime = Runtime.getRuntime();
			// The process is not waited on and its exit code is not checked; exec splits the
			// command at whitespace.
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static JSONObject string2JSON(String src, String separator) {
		JSONObject json = new JSONObject();
		String[] temp;
		try {
			// The separator is a regular expression, so characters such as | must be escaped by
			// the caller.
			temp = src.split(separator);
			for (int i = 0; i < temp.length; i++) {
				// The key is the text before the first '='. The value is everything after that
				// '=', so "a=1&b=x=y" split on "&" gives a=1 and b=x=y. A piece with no '=' throws
				// in substring, which ends the loop and returns the pairs already added.
				String[] tempKey = temp[i].split("=");
				json.put(tempKey[0],
						temp[i].substring(tempKey[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
