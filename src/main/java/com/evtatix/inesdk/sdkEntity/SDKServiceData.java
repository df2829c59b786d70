package com.evtatix.inesdk.sdkEntity;

import java.util.List;

/**
 * The server's reply to the SDK's calls: a status (1 = done) and the fields of each call.
 */
public class SDKServiceData {

	private int status;

	private Fields fields;

	public int getStatus() {
		return status;
	}

	public Fields getFields() {
		return fields;
	}

	/**
	 * Supported apps, ad rules, or where the current rule file lies and its version.
	 */
	public static class Fields {

		private List<AppInfo> appInfo;

		private List<AppInfo> appRules;

		private String url;

		private int version;

		public List<AppInfo> getAppInfo() {
			return appInfo;
		}

		public List<AppInfo> getAppRules() {
			return appRules;
		}

		public String getUrl() {
			return url;
		}

		public int getVersion() {
			return version;
		}
	}
}
