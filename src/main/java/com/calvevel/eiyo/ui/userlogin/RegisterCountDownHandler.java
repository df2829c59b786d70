/*
 * Refreshes UserRegisteredActivity's verification-code button from the singleton
 * WiFiinCountDownTimer on every message, ignoring the message itself. ChangeNumberCountDownHandler
 * reads the same instance, so both screens show the same remaining count.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.timer.WiFiinCountDownTimer;

/**
 * 倒计时的Handler
 *
 */
class RegisterCountDownHandler extends Handler {
    final UserRegisteredActivity activity;

    RegisterCountDownHandler(final UserRegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Remaining seconds are read from the shared timer on every message. For example, left =
        // 42 shows "(42)秒后可以重新获取" and keeps the button unclickable.
        int left = WiFiinCountDownTimer.getInstance().getLeft();
        if (left > 0) {
            // register_relative2 is only ever made visible here, and the zero branch does not hide
            // it.
            activity.register_relative2
                    .setVisibility(View.VISIBLE);
            // setClickable(false) only blocks clicks. A later setOnClickListener on this button
            // would make it clickable again, because that call sets clickable to true.
            activity.get_verification_code_number.setClickable(false);
            activity.get_verification_code_number
                    .setText("(" + left
                            + ")秒后可以重新获取");
        } else {
            // At zero or below, the label is restored and the button can be clicked again.
            activity.get_verification_code_number
                    .setText(R.string.str_getSmsCode);
            activity.get_verification_code_number.setClickable(true);
        }
    }
}
