/*
 * Dialog button handler that opens UserLoggedINActivity and then finishes ChangeNumberActivity, so
 * going back does not return to the number-change screen.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;
import android.content.Intent;

class ChangeNumberLoggedInClickListener implements DialogInterface.OnClickListener {
    final ChangeNumberActivity activity;

    ChangeNumberLoggedInClickListener(ChangeNumberActivity changeNumberActivity) {
        this.activity = changeNumberActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivity(new Intent(this.activity, UserLoggedINActivity.class));
        this.activity.finish();
    }
}
