/*
 * Shows the outcome of the server payment check posted by OrderCheckThread. Failure and unknown
 * states clear isPaying and show an info dialog; success shows a dialog whose button runs
 * activity.onClickListener.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.tools.BaseHelper;

import java.util.Map;

class PayDialogHandler extends Handler {
    final FlowMealsPayActivity activity;

    PayDialogHandler(FlowMealsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0: // 验证失败
                activity.isPaying = false;
                Map<String, String> payResult = (Map<String, String>) msg.obj;
                BaseHelper.showDialog(activity, "提示", "支付失败" + "\n" + "订单号:" + payResult.get("orderId"),
                        R.drawable.dailog_info_icon);
                break;
            // isPaying stays set on success, which keeps the countdown's time-up from cancelling
            // the paid order.
            case 1: // 验证成功,支付成功
                Map<String, String> paidResult = (Map<String, String>) msg.obj;
                activity.appMsg.createDialog(activity, "支付成功" + "\n" + "订单号:" + paidResult.get("orderId"), activity.onClickListener)
                        .show();
                break;
            // Covers -9999 from a missing status, and any other status value.
            default: // 网络服务器交易状态未知
                activity.isPaying = false;
                BaseHelper.showDialog(activity, "提示", activity.getResources().getString(R.string.str_getorder_timeout),
                        R.drawable.dailog_info_icon);
                break;
        }
    }
}
