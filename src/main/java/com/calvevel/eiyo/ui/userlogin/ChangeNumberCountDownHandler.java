/*
 * Updates ChangeNumberActivity's verification-code button from the singleton WiFiinCountDownTimer
 * each time any message is handled, ignoring the message's contents. It writes straight to the
 * activity's view fields, so it belongs on the thread that created those views, which is the
 * thread whose Looper a Handler binds to when it is built without one.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.timer.WiFiinCountDownTimer;

/**
 * Runs on each timer tick and reads the remaining seconds from the shared WiFiinCountDownTimer
 * instance.
 */
class ChangeNumberCountDownHandler  extends Handler {
    final ChangeNumberActivity activity;

    ChangeNumberCountDownHandler(ChangeNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int left = WiFiinCountDownTimer.getInstance().getLeft();
        // While seconds remain, the button is disabled and shows the count, e.g. (42). At 0, its
        // original text and clickability return.
        if (left > 0) {
            activity.register_relative2.setVisibility(View.VISIBLE);
            activity.get_verification_code_number.setClickable(false);
            activity.get_verification_code_number.setText(
                    "(" + left + ")" + "秒后可以重新获取");
        } else {
            activity.get_verification_code_number.setText(
                    R.string.str_getSmsCode);
            activity.get_verification_code_number.setClickable(true);
        }
    }
}
