/*
 * SDK version string, a compile-time constant inlined by callers.
 */
package com.evtatix.inesdk.utils;

public class SdkVersion {

  public static final String VERSION = "0.9.0";

}
