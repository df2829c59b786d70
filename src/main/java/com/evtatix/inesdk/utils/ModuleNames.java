/*
 * Module names in the ine- naming scheme, plus the name of the iptables binary, as compile-time
 * string constants.
 */
package com.evtatix.inesdk.utils;

/**
 * 模块名称
 */
public final class ModuleNames {

  public static final String RES_MODULE = "ine-res";

  public static final String TUS_MODULE = "ine-tus";

  public static final String PDD_MODULE = "ine-pdd";

  public static final String TUL_MODULE = "ine-tul";

  public static final String LOL_MODULE = "ine-lol";

  public static final String IPTABLES_BINARY = "iptables";

}
