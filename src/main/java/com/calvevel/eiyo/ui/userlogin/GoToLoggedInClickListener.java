/*
 * Dialog click handler that opens the logged-in screen and then finishes the registration screen,
 * whatever button index was pressed.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;
import android.content.Intent;

class GoToLoggedInClickListener
implements android.content.DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, UserLoggedINActivity.class));
        // Finishing after starting the next screen takes registration off the back stack.
        activity.finish();
    }

    GoToLoggedInClickListener(UserRegisteredActivity activity) {
        this.activity = activity;
    }

    final UserRegisteredActivity activity;
}
