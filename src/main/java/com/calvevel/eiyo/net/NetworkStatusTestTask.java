/*
 * Runnable that checks internet access by requesting a fixed URL, stores 1 or -1 in
 * NetWorkConnect's shared static status, broadcasts that the check ended, then clears the static
 * ssid.
 */
package com.calvevel.eiyo.net;

import android.content.Context;
import android.content.Intent;

class NetworkStatusTestTask implements Runnable {
	/** 外部类NetWorkConnect 的对象 */
	final NetWorkConnect netWorkConnect;
	
	final Context context;

	NetworkStatusTestTask(NetWorkConnect netWorkConnect, Context context) {
		this.netWorkConnect = netWorkConnect;
		this.context = context;
	}

	@Override
	public void run() {
		// Only an exact 200 counts as success; a 302 redirect, for example, sets -1.
		boolean status = (netWorkConnect.getRspCode("http://www.baidu.com", true) == 200);
		if (status) {
			// 如果检验通过,标识wifi 已接入上网
			NetWorkConnect.setNetStatus(1);
		} else {
			// 标识检验失败
			NetWorkConnect.setNetStatus(-1);
		}
		// 通知界面检验结束
		Intent intent = new Intent("com.android.wifiin.ACTION_TEST_NETWORK");
		// Sent after the status is set, so receivers read the new value.
		context.sendBroadcast(intent);
		// 完成重新初始化
		NetWorkConnect.ssid = null;

	}
}
