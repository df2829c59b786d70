/*
 * Talks to the SDK's backend: each method builds a JSON request from the stored user id, token and
 * version values, posts it through a new HttpRequester, and parses the reply into SDKServiceData
 * or ModuleControleData, where status 1 means success. Successful replies are written into
 * AppDataStore, into preferences via PrefsHelper, or into the rule file on disk. updateRules and
 * updateModuleConfig store the time of their next allowed update, and uploadFlowRecords marks
 * stored traffic as reported only after the server accepts it. The constructor hands the Context
 * to JNI.verified before any request runs.
 */
package com.evtatix.inesdk.sdknet;

import android.content.Context;

import com.calvevel.eiyo.jni.JNI;
import com.evtatix.inesdk.INE;
import com.evtatix.inesdk.database.AppDataStore;
import com.evtatix.inesdk.iniResolve.RuleFileStore;
import com.evtatix.inesdk.sdkEntity.AppFlowRecord;
import com.evtatix.inesdk.sdkEntity.AppInfo;
import com.evtatix.inesdk.sdkEntity.FlowData;
import com.evtatix.inesdk.sdkEntity.FlowRecord;
import com.evtatix.inesdk.sdkEntity.ModuleControleData;
import com.evtatix.inesdk.sdkEntity.RecordAppIPsParams;
import com.evtatix.inesdk.sdkEntity.SDKServiceData;
import com.evtatix.inesdk.sdkEntity.UploadFlowRecord;
import com.evtatix.inesdk.utils.AppPaths;
import com.evtatix.inesdk.utils.DeviceInfo;
import com.evtatix.inesdk.utils.InesUtils;
import com.evtatix.inesdk.utils.JsonUtils;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.evtatix.inesdk.utils.SdkVersion;
import com.evtatix.inesdk.utils.TimeConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InesServerClient {
	private String tag = "LinkServerConnect";
	private JNI jni = null;
	/**
	 * Gets the JNI singleton and passes it the Context before any request method can be called on
	 * this instance.
	 */
	public InesServerClient(Context ctx){
		jni = JNI.getInstance();
		jni.verified(ctx);
	}

	/**
	 * Callers treat a null result, or any status other than 1, as failure.
	 */
	public SDKServiceData requestRule(String requestData){
		String res = (new HttpRequester()).httpPost("https://rule.example/v4/ine/rule.do", requestData);
		Logger.logFailure(tag, "getRule=" + res);
		return JsonUtils.fromJson(res, SDKServiceData.class);
	}

	public void recordAppIps(Context context, List<AppInfo> appInfos){
		RecordAppIPsParams rip = new RecordAppIPsParams();
		String token = PrefsHelper.getString(context, PrefKeys.TOKEN_KEY);
		// A user id that was never stored is sent as 0.
		int userId = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);

		rip.setToken(token);
		rip.setUserId(userId);
		rip.setAppIps(appInfos);
		rip.setTime(DeviceInfo.getTimestampMillis());

		String params = JsonUtils.toJson(rip);
		String res = (new HttpRequester()).httpPost("https://auth.example/v4/ine/recordAppIps.do", params);
		Logger.logFailure(tag, "recordAppIPs=" + res);
	}

	/**
	 * Returns true only when the server reports status 1 with a non-empty app list and
	 * AppDataStore.saveAppIpsAndDomains reports success; every other path returns false and stores
	 * nothing.
	 */
	public boolean syncSupportedApps(Context context){
		boolean result = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("userId", PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0));
		params.put("token", PrefsHelper.getString(context, PrefKeys.TOKEN_KEY));
		// Every request built in this class sends os as 0.
		params.put("os", 0);
		params.put("clientVersion", SdkVersion.VERSION);
		params.put("time", DeviceInfo.getTimestampMillis());

		SDKServiceData sdkServiceData = requestSupportApp(JsonUtils.mapToJsonString(params));
		if (sdkServiceData != null
				&& sdkServiceData.getStatus() == 1
				&& sdkServiceData.getFields() != null
				&& sdkServiceData.getFields().getAppInfo() != null) {
			List<AppInfo> appInfos = sdkServiceData.getFields().getAppInfo();
			if (appInfos != null && appInfos.size() > 0) {
				result = new AppDataStore(context).saveAppIpsAndDomains(appInfos);
			}
		}

		return result;
	}

	/**
	 * Runs only once the stored next-update time has passed; a stored 0 means an update is due at
	 * once, and when none is due the method returns true without contacting the server.
	 */
	public boolean updateRules(Context context, String path) {
		boolean result = true;
		long nextUpdateTime = PrefsHelper.getLong(context, PrefKeys.NEXT_RULE_UPDATE_KEY, 0);
		if(System.currentTimeMillis() >= nextUpdateTime)
		{
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("userId", PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0));
			params.put("token", PrefsHelper.getString(context, PrefKeys.TOKEN_KEY));
			params.put("os", 0);
			params.put("clientVersion", SdkVersion.VERSION);
			params.put("time", DeviceInfo.getTimestampMillis());
			// The stored rule version goes with the request; it is replaced only after a new rule
			// file has been applied and saved.
			params.put("ruleVersion", PrefsHelper.getInt(context, PrefKeys.RULE_VERSION_KEY, 0));

			String strData = JsonUtils.mapToJsonString(params);
			SDKServiceData sdkServiceData = this.requestRule(strData);
			if(sdkServiceData != null
					&& sdkServiceData.getStatus() == 1
					&& sdkServiceData.getFields() != null)
			{
				String url = sdkServiceData.getFields().getUrl();
				// The reply carries a download address rather than the rules; the rules are then
				// fetched with httpGet and decrypted in gzip mode.
				if(url != null && url.startsWith("http"))
				{
					HttpRequester httpRequester = new HttpRequester();
					String rawConfig = httpRequester.httpGet(url);
					String config = InesUtils.decrypt(rawConfig,true);

					Logger.logError(tag, config);
					if(config != null && config.length() > 0)
					{
						// On success the steps run in order: the decoded rules go to the native
						// engine, the raw download is saved as the config file, then the
						// next-update time and the server's rule version are stored.
						INE.getInstance().sendrule(config, AppPaths.APP_DATA_DIR);
						// The undecoded download is what gets stored on disk
						RuleFileStore.writeFile(rawConfig,
								AppPaths.APP_DATA_DIR,
								PrefKeys.CONFIG_FILE_NAME);
						long nextUpdate = System.currentTimeMillis() + TimeConstants.ONE_DAY_MILLIS_A;
						PrefsHelper.putLong(context, PrefKeys.NEXT_RULE_UPDATE_KEY, nextUpdate);
						PrefsHelper.putInt(context, PrefKeys.RULE_VERSION_KEY, sdkServiceData.getFields().getVersion());
					}else{
						result = false;
					}
				}else{
					result = false;
				}
			}else{
				result = false;

			}
			// After a failure the next attempt is pushed back by ONE_DAY_MILLIS_A only if a
			// schedule was already stored; with a stored 0, as on a first run, nothing is written
			// and the next call tries again at once.
			if(!result){
				if(PrefsHelper.getLong(context, PrefKeys.NEXT_RULE_UPDATE_KEY, 0) != 0){
					long nextUpdate = System.currentTimeMillis() + TimeConstants.ONE_DAY_MILLIS_A;
					PrefsHelper.putLong(context, PrefKeys.NEXT_RULE_UPDATE_KEY, nextUpdate);
				}
			}
		}
		return result;
	}

	public SDKServiceData requestSupportApp(String requestData){
		String res = (new HttpRequester()).httpPost("https://analysis.example/v4/ine/supportApp.do", requestData);
		Logger.logFailure(tag, "getSupportApp=" + res);

		return JsonUtils.fromJson(res, SDKServiceData.class);
	}


	/**
	 * Same flow as syncSupportedApps but for ad rules: the returned app rules go to
	 * saveAdIpsAndDomains, and true comes back only if that save succeeds.
	 */
	public boolean syncAdRules(Context context){
		boolean result = false;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("token", PrefsHelper.getString(context, PrefKeys.TOKEN_KEY));
		params.put("userId", PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0));
		params.put("os", 0);
		params.put("clientVersion", SdkVersion.VERSION);
		params.put("time", DeviceInfo.getTimestampMillis());

		String requestData = JsonUtils.mapToJsonString(params);
		String res = (new HttpRequester()).httpPost("http://rule.example/v4/ine/ad/rule.do", requestData);
		Logger.logFailure(tag, "getAppFlowStatistics=" + res);

		SDKServiceData sdkServiceData = JsonUtils.fromJson(res, SDKServiceData.class);
		if(sdkServiceData != null && sdkServiceData.getStatus() == 1
				&& sdkServiceData.getFields() != null
				&& sdkServiceData.getFields().getAppRules() != null) {
			List<AppInfo> appRules = sdkServiceData.getFields().getAppRules();
			if (appRules != null && appRules.size() > 0) {
				result = new AppDataStore(context).saveAdIpsAndDomains(appRules);
			}
		}
		return result;
	}

	/**
	 * Unlike the other requests, the reply is parsed into ModuleControleData.
	 */
	public ModuleControleData requestModuleConfig(String requestData){
		String res = (new HttpRequester()).httpPost("http://authinfo.example/v4/ap/authModuleConfig.do", requestData);
		Logger.logFailure(tag, "getServerSwitchInfo返回来的数据" + res);
		return JsonUtils.fromJson(res, ModuleControleData.class);
	}

	/**
	 * Builds one upload from the user's unreported hourly totals and per-app rows, splitting each
	 * row into a "3G" record for mobile bytes and a "WIFI" record for Wi-Fi bytes.
	 */
	public void uploadFlowRecords(Context context){
		String token = PrefsHelper.getString(context, PrefKeys.TOKEN_KEY);
		int userId = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
		AppDataStore appDataStore = new AppDataStore(context);
		List<FlowData> hourFlowDataList = appDataStore.getUnreportedHourFlows(userId);
		List<AppFlowRecord> appFlowRecords = appDataStore.getUnreportedAppFlows(userId);
		UploadFlowRecord flowRecord = new UploadFlowRecord();
		flowRecord.setToken(token);
		flowRecord.setUserId(userId);

		if(hourFlowDataList != null && hourFlowDataList.size() > 0){
			// The list is created only when there is hourly data, so with none the total field
			// stays as UploadFlowRecord leaves it.
			if(flowRecord.getTotal() == null){
				flowRecord.setTotal(new ArrayList<FlowRecord>());
			}
			for(FlowData hourFlow:hourFlowDataList){
				// A network whose up and down are both zero is skipped; a row with mobile 0/0 and
				// Wi-Fi up 10, down 20 yields one WIFI record with up 10 and down 20.
				if(hourFlow.getMobileDown() > 0 || hourFlow.getMobileUp() > 0){
					FlowRecord record = new FlowRecord();
					record.setNetworkType("3G");
					record.setTime(hourFlow.getTime());
					record.setUp(hourFlow.getMobileUp());
					record.setDown(hourFlow.getMobileDown());
					flowRecord.getTotal().add(record);
				}
				if(hourFlow.getWifiUp() > 0 || hourFlow.getWifiDown() > 0){
					FlowRecord record = new FlowRecord();
					record.setNetworkType("WIFI");
					record.setTime(hourFlow.getTime());
					record.setUp(hourFlow.getWifiUp());
					record.setDown(hourFlow.getWifiDown());
					flowRecord.getTotal().add(record);
				}
			}
		}

		if(appFlowRecords != null && appFlowRecords.size() > 0){
			if(flowRecord.getApp() == null){
				flowRecord.setApp(new ArrayList<FlowRecord>());
			}
			for(AppFlowRecord appFlowRecord:appFlowRecords){
				if(appFlowRecord.getMobileDown() > 0 || appFlowRecord.getMobileUp() > 0){
					FlowRecord record = new FlowRecord();
					record.setAppPackageName(appFlowRecord.getPackageName());
					record.setNetworkType("3G");
					record.setTime(appFlowRecord.getTime());
					record.setUp(appFlowRecord.getMobileUp());
					record.setDown(appFlowRecord.getMobileDown());
					flowRecord.getApp().add(record);
				}
				if(appFlowRecord.getWifiUp() > 0 || appFlowRecord.getWifiDown() > 0){
					FlowRecord record = new FlowRecord();
					record.setAppPackageName(appFlowRecord.getPackageName());
					record.setNetworkType("WIFI");
					record.setTime(appFlowRecord.getTime());
					record.setUp(appFlowRecord.getWifiUp());
					record.setDown(appFlowRecord.getWifiDown());
					flowRecord.getApp().add(record);
				}
			}
		}

		String params = JsonUtils.toJson(flowRecord);
		String res = (new HttpRequester()).httpPost("https://auth.example/v4/ine/stat/flow/record.do", params);
		Logger.logFailure(tag, "uploadFlowRecord=" + res);
		// Rows are marked reported only when the server answers with status 1; on a null reply or
		// other status they stay unreported and go into the next upload. The lists marked are
		// those read at the start, including rows that produced no record because all counters
		// were zero.
		if(res != null){
			SDKServiceData data = JsonUtils.fromJson(res, SDKServiceData.class);
			if(data != null && data.getStatus() == 1){
				appDataStore.markHourFlowsReported(hourFlowDataList);
				appDataStore.markAppFlowsReported(appFlowRecords);
			}
		}
	}

	/**
	 * Sends both account versions as 0; on status 1 with fields present it stores the fields as
	 * JSON under MODULE_CONFIG_KEY and schedules the next update ONE_WEEK_MILLIS after now, while
	 * any other reply leaves the previous config and schedule in place.
	 */
	public void updateModuleConfig(Context context){
		Map<String, Object> params = new HashMap<String, Object>();
		String token = PrefsHelper.getString(context, PrefKeys.TOKEN_KEY);
		int userId = PrefsHelper.getInt(context, PrefKeys.USER_ID_KEY, 0);
		params.put("token", token);
		params.put("userId", userId);
		params.put("sdkPartnerKey",PrefsHelper.getString(context,PrefKeys.PARTNER_KEY_KEY));
		params.put("os", 0);
		params.put("serverAccountVersion", 0);
		params.put("clientAccountVersion", 0);
		params.put("time", DeviceInfo.getTimestampMillis());
		params.put("clientVersion", SdkVersion.VERSION);

		String strData = JsonUtils.mapToJsonString(params);

		ModuleControleData mcd = this.requestModuleConfig(strData);
		if(mcd != null && mcd.getStatus() == 1) {
			if (mcd.getFields() != null) {
				PrefsHelper.putString(context, PrefKeys.MODULE_CONFIG_KEY, JsonUtils.toJson(mcd.getFields()));
				PrefsHelper.putLong(context, PrefKeys.NEXT_MODULE_CONFIG_UPDATE_KEY, System.currentTimeMillis()+TimeConstants.ONE_WEEK_MILLIS);
			}
		}
	}
}
