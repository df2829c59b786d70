/*
 * Listener for the back button of UserProtolActivity; every click finishes the activity it holds.
 */
package com.calvevel.eiyo.ui;

import android.view.View;

class UserProtolBackListener implements View.OnClickListener {
    final UserProtolActivity activity;

    UserProtolBackListener(UserProtolActivity userProtolActivity) {
        activity = userProtolActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
