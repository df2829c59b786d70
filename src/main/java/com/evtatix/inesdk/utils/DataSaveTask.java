package com.evtatix.inesdk.utils;

import android.content.Context;

import com.evtatix.inesdk.database.AppDataStore;
import com.evtatix.inesdk.sdkEntity.AppFlowData;
import com.evtatix.inesdk.sdkEntity.FlowData;

import java.util.Map;

/**
 * Stores a finished session's flow for the logged-in user: the hour totals and the per-app
 * figures, each turned into the hour's own share and added to what was stored for the same hour
 * before the session (the cache that AppFlowCalculator.loadCache read at its start).
 */
class DataSaveTask implements Runnable {

	private final Context context;
	private final Map<String, FlowData> flowData;
	private final Map<String, Map<String, AppFlowData>> appFlowDataMap;

	DataSaveTask(Context context, Map<String, FlowData> flowData,
			Map<String, Map<String, AppFlowData>> appFlowDataMap) {
		this.context = context;
		this.flowData = flowData;
		this.appFlowDataMap = appFlowDataMap;
	}

	@Override
	public void run() {
		int userId = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
		if (userId > 0) {
			AppDataStore store = new AppDataStore(context);
			store.saveHourFlows(userId, AppFlowCalculator.calculateFlowDiff(flowData));
			store.saveAppFlows(userId, AppFlowCalculator.addCachedRecords(
					AppFlowCalculator.toFlowRecords(AppFlowCalculator.diffAppFlow(appFlowDataMap))));
		}
		AppFlowCalculator.clearCache();
	}
}
