/*
 * Dialog button handler that opens the order list and finishes the pay activity, so back
 * navigation does not return to the pay screen.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvevel.eiyo.ui.orders.OrderListActivity;

class OrderListClickListener implements DialogInterface.OnClickListener {
    final FlowMealsPayActivity activity;
    OrderListClickListener(FlowMealsPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, OrderListActivity.class));
        activity.finish();
    }
}
