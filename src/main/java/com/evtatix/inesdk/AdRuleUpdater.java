/*
 * Runs one ad-rule sync against the server on whatever thread executes it. On success it stores
 * the next sync time in preferences, one day ahead. Once the sync call returns, whether it
 * succeeded or not, it clears the controller's adRuleUpdating flag so that a later sync can be
 * started.
 */
package com.evtatix.inesdk;

import android.content.Context;

import com.evtatix.inesdk.sdknet.InesServerClient;
import com.evtatix.inesdk.utils.Logger;
import com.evtatix.inesdk.utils.PrefKeys;
import com.evtatix.inesdk.utils.PrefsHelper;
import com.evtatix.inesdk.utils.TimeConstants;

class AdRuleUpdater implements Runnable {
	final INEControler controler;

	private final Context context;

	AdRuleUpdater(INEControler controler, Context context) {
		this.controler = controler;
		this.context = context;
	}

	@Override
	public void run() {
		InesServerClient client = new InesServerClient(context);
		boolean ruleSucc = client.syncAdRules(context);

		if (ruleSucc) {

			// 更新下次更新时间，间隔是一天
			long nextAdRuleTime = System.currentTimeMillis() + TimeConstants.ONE_DAY_MILLIS_A;
			PrefsHelper.putLong(context,
					PrefKeys.NEXT_AD_RULE_UPDATE_KEY, nextAdRuleTime);
			Logger.logInfo(INEControler.TAG, "updataAdRule更新成功");
		}
		controler.adRuleUpdating = false;
	}
}
