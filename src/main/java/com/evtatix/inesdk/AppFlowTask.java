/*
 * Recomputes per-app traffic and files it in the controller's history under the current hour
 * stamp, then reapplies the rules and logs how many milliseconds the whole pass took.
 */
package com.evtatix.inesdk;

import com.evtatix.inesdk.utils.AppFlowCalculator;
import com.evtatix.inesdk.utils.DeviceInfo;
import com.evtatix.inesdk.utils.Logger;

/**
 * 流量计算、规则重置任务
 */
class AppFlowTask implements Runnable {
	final INEControler controler;

	AppFlowTask(INEControler controler) {
		this.controler = controler;
	}

	@Override
	public void run() {
		long rulebegintime = System.currentTimeMillis();

		controler.currentAppFlow = AppFlowCalculator.getAppFlowData();// 流量计算
		String key = DeviceInfo.getHourStamp();
		// A null or empty result is not stored, so an hour that yields no data keeps any entry
		// already held under that key.
		if (controler.currentAppFlow != null && controler.currentAppFlow.size() > 0) {

			controler.appFlowHistory.put(key, controler.currentAppFlow);
		}
		// Rules are reapplied whether or not flow data was stored this pass.
		controler.applyRules(null);// 规则设置
		Logger.logInfo(INEControler.TAG, "计算app流量，检查订单有效期和剩余流量，重置rule设置，共耗时："
				+ (System.currentTimeMillis() - rulebegintime) + "毫秒");
	}
}
