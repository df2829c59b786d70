/*
 * Reports whether ConnectivityManager has an active network that is available, and logs through
 * Log when it does not.
 */
package com.calvevel.eiyo.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {
	/**
	 * 如果有网络,则返回true
	 *
	 * @param context
	 * @return
	 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// With no active network, info is null and the result is false. The context must be
		// non-null.
		if (info != null && info.isAvailable()) {
			return true;
		} else {
			Log.i("NetUtil", "没有可用网络");
			return false;
		}
	}
}
