package com.tencent.mm.sdk.modelbase;

/**
 * Stand-in for the WeChat SDK's request base class (see com.tencent.mm.sdk.openapi.WXAPIFactory).
 */
public abstract class BaseReq {
}
