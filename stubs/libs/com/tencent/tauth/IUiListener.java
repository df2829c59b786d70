/*
 * Stand-in for the QQ sign-in SDK (com.tencent.tauth), which can't be had here: see Tencent.
 */
package com.tencent.tauth;

/** Receives the outcome of a QQ sign-in or user-info request. */
public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
