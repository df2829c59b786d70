package com.calvevel.eiyo.ui;

import android.view.View;

/**
 * Back-button listener that only closes the owning UserProtolActivity.
 */
class UserProtolBackListener implements android.view.View.OnClickListener {
    final UserProtolActivity activity;

    UserProtolBackListener(UserProtolActivity userprotolactivity) {
        super();
        activity = userprotolactivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
