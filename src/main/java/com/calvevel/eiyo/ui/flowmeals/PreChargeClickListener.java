/*
 * Confirm handler that starts preCharge for the activity's goodsId and then dismisses the dialog.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.view.View;

class PreChargeClickListener implements View.OnClickListener {
    final FlowMealsProPayActivity activity;
    PreChargeClickListener(FlowMealsProPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.preCharge(activity.goodsId);
        activity.dialog.dismissDialog();
    }
}
