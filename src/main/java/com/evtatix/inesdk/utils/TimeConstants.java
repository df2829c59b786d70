/*
 * Durations in milliseconds: one week is 604800000 and each one-day constant is 86400000. The
 * trailing L makes the last multiplication long.
 */
package com.evtatix.inesdk.utils;

/**
 * 时间常量
 */
public final class TimeConstants {

  public static final long ONE_WEEK_MILLIS = 7 * 24 * 60 * 60 * 1000L;
  
  public static final long ONE_DAY_MILLIS_A = 24 * 60 * 60 * 1000L;
  
  public static final long ONE_DAY_MILLIS_B = 24 * 60 * 60 * 1000L;
  
  public static final long ONE_DAY_MILLIS_C = 24 * 60 * 60 * 1000L;
  
  public static final long ONE_DAY_MILLIS_D = 24 * 60 * 60 * 1000L;



}
