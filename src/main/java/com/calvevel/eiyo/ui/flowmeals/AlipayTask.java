/*
 * Runs the blocking Alipay PayTask.pay call off the UI thread and posts the raw result string to
 * the activity's alipayBuyResHandler, which hands it to isBuySuccess.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AlipayTask implements Runnable {
    final FlowMealsPayActivity activity;
    final String orderInfo;

    AlipayTask(FlowMealsPayActivity activity, String orderInfo) {
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口
        String result = alipay.pay(orderInfo);
        Message message = activity.alipayBuyResHandler.obtainMessage();
        // 4098 is the only what AlipayResultHandler handles.
        message.what = 4098;
        message.obj = result;
        activity.alipayBuyResHandler.sendMessage(message);
    }
}
