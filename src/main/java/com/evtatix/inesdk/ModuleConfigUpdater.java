/*
 * Decides whether to fetch module configuration. On the first run it only schedules a fetch one
 * week ahead. Once that stored time has passed, it asks the server to update. The stored time is
 * not moved forward here.
 */
package com.evtatix.inesdk;

import android.content.Context;

import com.evtatix.inesdk.sdknet.InesServerClient;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.evtatix.inesdk.utils.TimeConstants;

class ModuleConfigUpdater implements Runnable {
	final INEControler controler;

	private final Context context;

	ModuleConfigUpdater(INEControler controler, Context context) {
		this.controler = controler;
		this.context = context;
	}

	@Override
	public void run() {

		long nextmoduletime = PrefsHelper.getLong(context, PrefKeys.NEXT_MODULE_CONFIG_UPDATE_KEY, 0L);
		// 0 is the default when the key is absent, meaning no fetch has been scheduled yet.
		if (nextmoduletime == 0) {

			PrefsHelper.putLong(context, PrefKeys.NEXT_MODULE_CONFIG_UPDATE_KEY, System.currentTimeMillis() + TimeConstants.ONE_WEEK_MILLIS);
		} else if (nextmoduletime < System.currentTimeMillis()) {

			InesServerClient client = new InesServerClient(context);
			client.updateModuleConfig(context);
		}

	}
}
