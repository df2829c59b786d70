/*
 * Turns a choice in the cancel-reason dialog into a cancellation: with an order id set, the chosen
 * position selects a reason string from a resource array and is passed to the activity's
 * cancelOrder, otherwise a toast is shown.
 */
package com.calvevel.eiyo.ui.orders;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.calvevel.eiyo.R;

class CancelReasonListener implements DialogInterface.OnClickListener {
    final OrdersDetailActivity activity;

    CancelReasonListener(OrdersDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        if (!TextUtils.isEmpty(activity.orderId)) {
            String cancelReasons[] = activity.getResources().getStringArray(R.array.cancelOdrerReason);

            String reason = "";
            // Positions outside 0 to 4, such as the negative button codes of a dialog, leave the
            // reason empty.
            if (which >= 0 && which < 5) {
                reason = cancelReasons[which];
            }
            activity.cancelOrder(activity.orderId, reason);
        } else {
            Toast.makeText(activity, "订单信息有误", Toast.LENGTH_SHORT).show();
        }
    }
}
