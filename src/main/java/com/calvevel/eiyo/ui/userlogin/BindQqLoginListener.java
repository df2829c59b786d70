/*
 * A QQ login callback for UserBindActivity that ignores the response and asks the activity to
 * fetch the QQ user info.
 */
package com.calvevel.eiyo.ui.userlogin;

import org.json.JSONObject;

class BindQqLoginListener extends UserBindActivity.QqLoginListener {
    final UserBindActivity activity;

    BindQqLoginListener(UserBindActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    protected void onLoginResponse(JSONObject response) {
        activity.getQQUserInfo();
    }
}
