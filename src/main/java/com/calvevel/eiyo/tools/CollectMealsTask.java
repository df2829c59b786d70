package com.calvevel.eiyo.tools;

import android.content.Context;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;

import java.util.Map;

final class CollectMealsTask implements Runnable {
	final Context context;
	final Map params;

	CollectMealsTask(Context context, Map params) {
		this.context = context;
		this.params = params;
	}

	public final void run() {
		// Serialises params to JSON, passes it through Utils.getEncryptor and hands it to
		// Controler.getCollectMealsListAndCacheIds; the returned map is not kept.
		new Controler().getCollectMealsListAndCacheIds(context, Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)), true);
	}
}
