/*
 * Click handler that only dismisses the activity's current dialog and takes no other action.
 */
package com.calvevel.eiyo.ui.flowmeals;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final FlowMealsProPayActivity activity;
    DismissDialogClickListener (FlowMealsProPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismissDialog();
    }

}
