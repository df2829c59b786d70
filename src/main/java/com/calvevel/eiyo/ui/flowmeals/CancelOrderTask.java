/*
 * Sends a cancel-order request built from params, serialized to JSON and passed through
 * Utils.getEncryptor, and only logs the outcome; nothing is reported back to the activity.
 */
package com.calvevel.eiyo.ui.flowmeals;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class CancelOrderTask implements Runnable {
    final FlowMealsPayActivity activity;
    final Map params;

    CancelOrderTask(FlowMealsPayActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        try {
            Controler controler = new Controler();
            String paramstr = WifiinJsonUtils.paramMapToJsonString(params);
            Map result = controler.cancelOrder(Utils.getEncryptor(paramstr));
            Log.e(FlowMealsPayActivity.TAG, "取消订单结果:" + result);
        } catch (Exception e) {
            Log.e(FlowMealsPayActivity.TAG, "发生异常");
        }
    }
}
