/*
 * Applies the ticks posted by CountdownTask to the pay screen. Each tick redraws minutes and
 * seconds from activity.allTimerCount. Time-up cancels the order unless a payment is in progress,
 * and disables the pay button.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;

class CountdownHandler extends Handler {
    final FlowMealsPayActivity activity;

    CountdownHandler(FlowMealsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case FlowMealsPayActivity.MSG_WHAT_TIME_TICK:// 刷新倒计时显示
                // Example: 185 seconds left gives 185/60%60 = 3 and 185%60 = 5, shown as 03:05;
                // whole hours are dropped by the %60.
                long tempmin = activity.allTimerCount / 60 % 60;
                long tempsec = activity.allTimerCount % 60;
                activity.etMin.setText(String.format("%02d", tempmin));
                activity.etSec.setText(String.format("%02d", tempsec));
                break;
            case FlowMealsPayActivity.MSG_WHAT_TIME_IS_UP:
                if (!activity.isPaying) {// 正在支付禁止调用取消订单方法
                    activity.cancelOrder(activity.orderId);
                }
                activity.confirmPay.setBackgroundResource(R.drawable.flowmeals_pay_disable);
                activity.confirmPay.setClickable(false);
                break;
        }
    }
}
