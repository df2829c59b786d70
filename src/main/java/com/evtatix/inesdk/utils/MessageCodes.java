/*
 * Numeric message codes from 3001 to 3021 as compile-time constants; 3011 and 3013 have no
 * constant. Because CODE_3020_ALT and CODE_3020 hold one value, a switch cannot use both as case
 * labels, since Java rejects duplicate case values.
 */
package com.evtatix.inesdk.utils;

public final class MessageCodes {
  public static final int CODE_3001 = 3001;

  public static final int CODE_3002 = 3002;

  public static final int CODE_3003 = 3003;

  public static final int CODE_3004 = 3004;

  public static final int CODE_3005 = 3005;

  public static final int CODE_3006 = 3006;

  public static final int CODE_3007 = 3007;

  public static final int CODE_3008 = 3008;

  public static final int CODE_3009 = 3009;

  public static final int CODE_3010 = 3010;

  public static final int CODE_3012 = 3012;

  public static final int CODE_3014 = 3014;

  public static final int CODE_3015 = 3015;

  public static final int CODE_3016 = 3016;

  public static final int CODE_3017 = 3017;

  public static final int CODE_3018 = 3018;

  public static final int CODE_3019 = 3019;

  public static final int CODE_3020 = 3020;

  public static final int CODE_3021 = 3021;

  // 与CODE_3020取值相同
  public static final int CODE_3020_ALT = 3020;

}
