/*
 * Two switch values, 0 and 1, held in reassignable static fields.
 */
package com.evtatix.inesdk.utils;

/**
 * 开关值
 */
public final class ToggleValues {

  public static int VALUE_ZERO = 0;
  
  public static int VALUE_ONE = 1;

}
