/*
 * Closes the owning ChangeNumberActivity whenever the dialog it is attached to is dismissed, by
 * any means.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;

class ChangeNumberDismissListener implements DialogInterface.OnDismissListener {
    final ChangeNumberActivity activity;

    ChangeNumberDismissListener(ChangeNumberActivity changeNumberActivity) {
        this.activity = changeNumberActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
