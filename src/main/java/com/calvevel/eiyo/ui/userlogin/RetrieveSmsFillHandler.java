package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.core.Const;

/**
 * Fills the SMS code field from a message sent elsewhere.
 */
class RetrieveSmsFillHandler extends Handler {
    final UserRetrievePassWordActivity activity;

    RetrieveSmsFillHandler(UserRetrievePassWordActivity userRetrievePassWordActivity) {
        this.activity = userRetrievePassWordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Only MSG_GETVERIFYCODE is handled. obj must be the code as a String; other codes are
            // ignored.
            case Const.MSG_GETVERIFYCODE:
                this.activity.edt_user_phone_smsCode.setText((String) msg.obj);
                break;
            default:
                break;
        }
    }
}
