/*
 * Redraws the order detail screen from posted messages: a tick message shows the activity's
 * allTimerCount as two-digit minutes and seconds, and a time-up message hides the countdown,
 * disables the status button and asks the activity to cancel the order with a timeout reason.
 */
package com.calvevel.eiyo.ui.orders;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvevel.eiyo.R;

class CountdownHandler extends Handler {
    final OrdersDetailActivity activity;

    CountdownHandler(OrdersDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case OrdersDetailActivity.MSG_WHAT_TIME_TICK:// 倒计时
                // allTimerCount is read as seconds, e.g. 1805 gives 1805 / 60 = 30, then 30 % 60 =
                // 30 minutes, and 1805 % 60 = 5, shown as "30" and "05"; whole hours are dropped.
                long min = activity.allTimerCount / 60 % 60;
                long sec = activity.allTimerCount % 60;
                activity.minTv.setText(String.format("%02d", min));
                activity.secTv.setText(String.format("%02d", sec));
                break;
            case OrdersDetailActivity.MSG_WHAT_TIME_IS_UP:
                activity.title_txt.setVisibility(View.VISIBLE);
                activity.title_txt.setText(R.string.str_order_detail_aty);
                activity.findViewById(R.id.countdown_linear).setVisibility(View.GONE);
                activity.orderStatusBtn.setText("已取消");
                activity.orderStatusBtn.setClickable(false);
                activity.orderStatusBtn.setBackgroundResource(R.drawable.convert_btn_disable);
                activity.cancelOrder(activity.orderId, "30分钟超时");
                break;
        }
    }
}
