/*
 * Main-thread handler for the phone-registration check in the password-reset flow, fed by
 * RetrieveCheckPhoneRunnable. Code 1 moves on to requesting an SMS code while progress stays
 * visible, and code 0 means the number is not registered. Every other code shows the map's msg, or
 * a fallback I/O error. Every branch except 1 cancels progress and makes the get-code button
 * clickable again so the user can retry.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;

import java.util.Map;

class RetrieveCheckPhoneHandler extends Handler {
    final UserRetrievePassWordActivity activity;

    RetrieveCheckPhoneHandler(UserRetrievePassWordActivity userRetrievePassWordActivity) {
        this.activity = userRetrievePassWordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Map map = (Map) msg.obj;
        switch (msg.what) {
            case 0:
                this.activity.appMsg.cancelProgress();
                this.activity.get_verification_code_number.setClickable(true);
                this.activity.appMsg.createDialog(this.activity, this.activity.getString(R.string.str_notreg_phone)).show();
                break;
            // The button stays unclickable and progress stays up while getVerificationCode runs.
            case 1:
                this.activity.getVerificationCode();
                break;
            case -99999:
                this.activity.appMsg.cancelProgress();
                // A missing or empty msg falls back to the ioerror string.
                // RetrieveCheckPhoneRunnable puts that same string into each -99999 map it builds.
                if (map.get("msg") == null || ((String) map.get("msg")).equals("")) {
                    this.activity.appMsg.createDialog(this.activity.mContext, this.activity.getString(R.string.ioerror)).show();
                } else {
                    this.activity.appMsg.createDialog(this.activity.mContext, (String) map.get("msg")).show();
                }
                this.activity.get_verification_code_number.setClickable(true);
                break;
            default:
                this.activity.appMsg.cancelProgress();
                this.activity.get_verification_code_number.setClickable(true);
                if (map.get("msg") == null || ((String) map.get("msg")).equals("")) {
                    this.activity.appMsg.createDialog(this.activity.mContext, this.activity.getString(R.string.ioerror)).show();
                    break;
                }
                this.activity.appMsg.createDialog(this.activity.mContext, (String) map.get("msg")).show();
                break;
        }
        super.handleMessage(msg);
    }
}
