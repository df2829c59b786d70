/*
 * Format for the Android app data directory; String.format fills %s with the package name.
 */
package com.evtatix.inesdk.utils;

/**
 * App文件目录
 */
public class AppPaths {
	
  public static String APP_DATA_DIR = "/data/data/%s/";
}
