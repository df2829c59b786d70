package com.calvevel.eiyo.ui.flowmeals;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

/**
 * Fetches payment parameters on its own thread and posts them to payOrderHandler, with the pay
 * type as what.
 */
class PayParamsThread extends Thread {
    final FlowMealsPayActivity activity;
    final int payType;
    final Map params;

    PayParamsThread(FlowMealsPayActivity activity, int payType, Map params) {
        this.activity = activity;
        this.payType = payType;
        this.params = params;
    }

    @Override
    public void run() {
        Message message = new Message();
        String paramstr = null;
        // PAYWAY_ALI leads to the signedData/alipayBuy path and PAYWAY_WEIXIN to wxPayBuy. Any other
        // type posts what 0 with a null obj, which the handler treats as failure.
        if(payType == FlowMealsPayActivity.PAYWAY_ALI){
            message.what = FlowMealsPayActivity.PAYWAY_ALI;
            paramstr = WifiinJsonUtils.paramMapToJsonString(params);
            message.obj = new Controler().getPaymentParams(Utils.getEncryptor(paramstr));
        } else if (payType == FlowMealsPayActivity.PAYWAY_WEIXIN) {
            message.what = FlowMealsPayActivity.PAYWAY_WEIXIN;
            paramstr = WifiinJsonUtils.paramMapToJsonString(params);
            message.obj = new Controler().getWXPaymentParams(Utils.getEncryptor(paramstr));
        }
        activity.payOrderHandler.sendMessage(message);
    }

}
