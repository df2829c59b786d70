/*
 * Starts UserLoggedINActivity from the bind activity's context, then finishes that activity, which
 * it reaches through the listener that created this runnable.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.Intent;

class OpenLoggedInRunnable implements Runnable {
    final BindDialogClickListener bindListener;

    OpenLoggedInRunnable(BindDialogClickListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public void run() {
        bindListener.activity.mContext
                .startActivity(
                        new Intent(
                                bindListener.activity.mContext,
                                UserLoggedINActivity.class));
        // Finishing after startActivity takes the bind screen off the back stack.
        bindListener.activity.finish();
    }
}
