/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which can't be had here: see Tencent.
 */
package com.tencent.tauth;

/** A failed QQ request. The stand-in never fails: it reports "cancelled" instead. */
public class UiError {
	public int errorCode;
	public String errorMessage;
	public String errorDetail;
}
