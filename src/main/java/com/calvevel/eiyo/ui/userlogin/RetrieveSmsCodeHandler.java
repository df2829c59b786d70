/*
 * Main-thread handler for the SMS-code request in the password-reset screen, where obj is the
 * message text as a String. Code 1 starts the shared countdown, restarts the one-second tick on
 * timerHandler and then checks the READ_SMS permission. Codes 0 and -99999 show the text in a
 * dialog and re-enable the get-code button.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.timer.WiFiinCountDownTimer;
import com.calvevel.eiyo.tools.LogInDataUtils;

class RetrieveSmsCodeHandler extends Handler {
    final UserRetrievePassWordActivity activity;

    RetrieveSmsCodeHandler(UserRetrievePassWordActivity userRetrievePassWordActivity) {
        this.activity = userRetrievePassWordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.appMsg.cancelProgress();
        String str = (String) msg.obj;
        switch (msg.what) {
            // -8 and -5 share one branch and, unlike 0 and -99999, leave the button as it is.
            // Codes not listed here only cancel progress.
            case -8:
            case -5:
                ToastUt.showL(this.activity.mContext, str);
                LogInDataUtils.startLoginService(this.activity.mContext);
                break;
            case 0:
                this.activity.appMsg.createDialog(this.activity.mContext, str).show();
                this.activity.get_verification_code_number.setClickable(true);
                break;
            case 1:
                WiFiinCountDownTimer.getInstance().startCountDown();
                // Removing before posting keeps a single tick chain running even if a code is
                // requested again mid-countdown.
                this.activity.timerHandler.removeCallbacks(this.activity.runnable);
                this.activity.timerHandler.post(this.activity.runnable);
                this.activity.checkReadSmsPermission();
                break;
            case -99999:
                this.activity.appMsg.createDialog(this.activity.mContext, str).show();
                this.activity.get_verification_code_number.setClickable(true);
                break;
        }
        super.handleMessage(msg);
    }
}
