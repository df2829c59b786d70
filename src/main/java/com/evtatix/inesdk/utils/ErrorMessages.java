/*
 * Collects fixed user-facing error texts, in Chinese, for the SDK's failure cases: authorization,
 * binding, invalid proxy, start-up and VPN failures, module loading, partner rejection or callback
 * errors, token, flow and order expiry, and empty input. All are compile-time constants, so code
 * using them gets the text inlined when it is compiled and must be recompiled to see a change.
 */
package com.evtatix.inesdk.utils;

public final class ErrorMessages {

  public static final String ERR_AUTH_FAILED = "请求INE授权失败";

  /**
   * Binding is refused when either the partner user ID or the partner key is empty.
   */
  public static final String ERR_PARTNER_KEY_EMPTY = "partnerUserID或者partnerKey为空，不允许绑定";

  public static final String ERR_NOT_BOUND = "未绑定，请绑定后重试";

  public static final String ERR_INVALID_PROXY = "无效的代理";

  public static final String ERR_INIT_FAILED = "INE服务初始化失败";

  public static final String ERR_NOT_STARTABLE = "非可启动状态，请稍后重试";

  public static final String ERR_USER_CANCELLED_START = "用户选择取消启动INE";
  
  public static final String ERR_EMPTY_PARAM = "参数为空";
  
  public static final String ERR_VPN_START_FAILED = "vpn启动失败";
  
  public static final String ERR_TUS_LOAD_FAILED = "ine-tus加载失败";
  
  public static final String ERR_PARTNER_REJECTED = "partner拒绝当前用户连接";
  
  public static final String ERR_PARTNER_CALLBACK_EXCEPTION = "回调PARTNER，partner出现异常";
  
  public static final String ERR_BIND_FAILED = "绑定失败";
  
  public static final String ERR_TOKEN_EXPIRED = "token失效";
  
  public static final String ERR_INSUFFICIENT_FLOW = "剩余流量不足";
  
  public static final String ERR_FLOW_EXHAUSTED = "流量已耗尽";
  
  public static final String ERR_ORDER_EXPIRED = "订单已失效";

  public static final String ERR_EMPTY_CONTEXT = "context为空";

}
