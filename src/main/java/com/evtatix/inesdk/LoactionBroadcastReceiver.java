/*
 * Receiver that saves the location as an event for the stored user. A missing location permission
 * makes DeviceInfo throw SecurityException, which is only logged.
 */
package com.evtatix.inesdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evtatix.inesdk.utils.DeviceInfo;
import com.evtatix.inesdk.utils.EventNames;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;

/**
 * On the service's location broadcast (PrefKeys.LOCATION_PACKAGE_NAME), stores the device's last
 * known location as an event. Without the location permission nothing is stored.
 */
class LoactionBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// The user id defaults to 0 when none is stored.
			InesUtils.saveEvent(context, PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0),
					EventNames.LOCATION_EVENT, DeviceInfo.getLocation(context));
		} catch (SecurityException e) {
			Logger.logError(INEControler.TAG, e.toString());
		}
	}
}
