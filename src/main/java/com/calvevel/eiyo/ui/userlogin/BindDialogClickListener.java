/*
 * For any button, opens the logged-in screen and closes UserBindActivity, using
 * OpenLoggedInRunnable on the UI thread.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;

class BindDialogClickListener implements DialogInterface.OnClickListener {
    final UserBindActivity activity;

    BindDialogClickListener(UserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.runOnUiThread(new OpenLoggedInRunnable(this));
    }
}
