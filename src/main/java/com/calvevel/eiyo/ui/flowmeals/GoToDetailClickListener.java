/*
 * Opens the detail screen for the goods the activity is showing, passing activity.goodsInfo as the
 * "goodsInfo" extra; the current activity is not finished.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.content.Intent;
import android.view.View;

class GoToDetailClickListener implements View.OnClickListener {
    final FlowMealsProPayActivity activity;
    GoToDetailClickListener (FlowMealsProPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FlowMealsDetailActivity.class);
        intent.putExtra("goodsInfo", activity.goodsInfo);
        activity.startActivity(intent);
    }
}
