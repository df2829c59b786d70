/*
 * Action name formats; each %s must be filled with String.format before use.
 */
package com.evtatix.inesdk.utils;

/**
 * 与后台服务通信的Action
 */
public final class ServiceActions {

  public static String SERVICE_ACTION = "%s.SERVICE";
  
  public static String CLOSE_ACTION = "%s.CLOSE";

}
