/*
 * Writes an SMS code carried by a message into the registration screen's code field. The handler
 * binds to the looper of the thread that builds it, so a message sent from another thread still
 * updates the view on that thread.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.core.Const;

/**
 * Puts the SMS code into the registration field on a MSG_GETVERIFYCODE message; obj must be a
 * String.
 */
class RegisterSmsFillHandler extends Handler {

    RegisterSmsFillHandler(UserRegisteredActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case Const.MSG_GETVERIFYCODE: // 验证码
                activity.edt_user_phone_smsCode.setText((String) msg.obj);
                break;
            default:
                break;
        }
    }

    final UserRegisteredActivity activity;
}
