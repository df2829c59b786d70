/*
 * Closes the registration screen as soon as the dialog this listener is attached to is dismissed,
 * however the dismissal happens.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;

class FinishOnDismissListener // 提示框 finish
    implements android.content.DialogInterface.OnDismissListener {

    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

    FinishOnDismissListener(UserRegisteredActivity activity) {
        this.activity = activity;
    }

    final UserRegisteredActivity activity;
}
