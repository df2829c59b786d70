/*
 * Gathers the keys under which the SDK stores settings: install time, partner credentials, user
 * ID, token, next update times, module config and rule version. It also holds a config file name,
 * a mode name, network type names and a package name. Most are final constants, but the non-final
 * ones can be reassigned at run time.
 */
package com.evtatix.inesdk.utils;

/**
 * 偏好设置的key
 */
public final class PrefKeys {

  public static final String INSTALL_TIME_KEY = "install_time";

  public static final String PARTNER_KEY_KEY = "sdkpartnerkey";

  public static final String PARTNER_USER_ID_KEY = "sdkpartneruserid";

  public static final String USER_ID_KEY = "KEY_USERID";

  public static final String TOKEN_KEY = "STRING_TOKEN";

  public static final String NEXT_RULE_UPDATE_KEY = "next_rule_update";

  public static final String NEXT_SUPPORT_UPDATE_KEY = "next_support_update";

  public static final String NEXT_AD_RULE_UPDATE_KEY = "next_ad_rule_update";
  
  public static final String NEXT_MODULE_CONFIG_UPDATE_KEY= "next_module_config_update";

  public static final String RULE_VERSION_KEY = "rule_version";
  
  /**
   * Name of the ini configuration file; unlike the keys above, it is a file name and not a
   * preference key.
   */
  public static String CONFIG_FILE_NAME = "ine.ini";
  
  public static String USER_DEFINED_MODE = "user-defined";
  
  public static final String COLLECT_DEVICE_INFO_KEY = "collectDeviceInfo";
  
  /**
   * 模块配置偏好设置key
   */
  public static final String MODULE_CONFIG_KEY = "module_config";
  
  public static String WIFI_TYPE = "wifi";
  
  public static String MOBILE_TYPE = "mobile";
  
  /**
   * 采集所有应用信息下次时间
   */
  public static String COLLECT_INSTALL_APPS_NEXT_TIME_KEY = "collect_install_apps_next_time";

  public static String LOCATION_PERMISSION_KEY = "loaction_permission";

  public static String LOCATION_PACKAGE_NAME = "com.evtatix.ine.location";

}
