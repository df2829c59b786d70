/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: see Weibo.
 */
package com.weibo.sdk.android;

/** A failed sign-in dialog. The stand-in's dialog never fails: it reports "cancelled" instead. */
public class WeiboDialogError extends Exception {
}
