/*
 * Stand-in for the Weibo sign-in SDK (com.weibo.sdk.android), which can't be had here: see Weibo.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/** Receives the outcome of the sign-in dialog: "access_token" and "expires_in" (seconds). */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onError(WeiboDialogError e);

	void onWeiboException(WeiboException e);

	void onCancel();
}
