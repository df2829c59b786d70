/*
 * Receives the payment parameters fetched by PayParamsThread and closes the progress indicator. It
 * then either launches the WeChat or Alipay payment or reports failure. Each failure branch clears
 * isPaying, so the order can be paid again or cancelled by the countdown.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.LogInDataUtils;

import java.util.HashMap;

class PayOrderHandler extends Handler {
    final FlowMealsPayActivity activity;

    PayOrderHandler(FlowMealsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.closeProgress();
        try {
            // A null obj covers both an unsupported pay type and a request that returned nothing.
            if (msg.obj == null) {
                activity.isPaying = false;
                ToastUt.showL(activity, activity.getString(R.string.str_pay_getorder_failed));
                return;
            }
            HashMap<String, String> statusMap = (HashMap<String, String>) msg.obj;
            Log.i("微信订单返回的数据是。。。。。。。", statusMap.toString());
            // -5 shows the server message and starts the login service before clearing isPaying.
            if ("-5".equals(statusMap.get("status"))) {
                ToastUt.showL(activity, statusMap.get("msg"));
                LogInDataUtils.startLoginService(activity);
                activity.isPaying = false;
            } else if (statusMap.get("status").equals("0")) {
                activity.isPaying = false;
                Toast.makeText(activity, activity.getResources().getString(R.string.str_pay_getorder_failed),
                        Toast.LENGTH_SHORT).show();
            } else {
                // what still holds the pay type set by PayParamsThread. PAYWAY_WEIXIN passes the
                // whole map to wxPayBuy, while PAYWAY_ALI passes only signedData to alipayBuy.
                switch (msg.what) {
                case FlowMealsPayActivity.PAYWAY_WEIXIN:
                    Log.e(FlowMealsPayActivity.TAG, "调用微信sdk进行支付");
                    Log.e(FlowMealsPayActivity.TAG, "调用前参数：" + statusMap.toString());
                    activity.wxPayBuy(statusMap);
                    Log.i("wxPayBuy", statusMap.toString());
                    break;
                case FlowMealsPayActivity.PAYWAY_ALI:
                    Log.e(FlowMealsPayActivity.TAG, statusMap.toString());
                    String signedData = statusMap.get("signedData");
                    // A missing signedData is passed on to alipayBuy as null.
                    activity.alipayBuy(signedData);
                    break;
                }
            }
        } catch (Exception e) {
            activity.isPaying = false;
            Toast.makeText(activity, activity.getResources().getString(R.string.str_pay_getorder_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
