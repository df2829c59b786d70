/*
 * Refreshes the get-code button on each tick from the shared WiFiinCountDownTimer. While seconds
 * remain, the button is disabled and shows the count: left 42 gives "(42)" followed by the wait
 * text. At zero or below it gets its normal label and becomes clickable again.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.timer.WiFiinCountDownTimer;

class RetrieveTimerHandler extends Handler {
    final UserRetrievePassWordActivity activity;

    RetrieveTimerHandler(UserRetrievePassWordActivity userRetrievePassWordActivity) {
        this.activity = userRetrievePassWordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int left = WiFiinCountDownTimer.getInstance().getLeft();
        if (left > 0) {
            this.activity.register_relative2.setVisibility(View.VISIBLE);
            this.activity.get_verification_code_number.setClickable(false);
            this.activity.get_verification_code_number.setText("(" + left + ")秒后可以重新获取");
            return;
        }
        this.activity.get_verification_code_number.setText(R.string.str_getSmsCode);
        this.activity.get_verification_code_number.setClickable(true);
    }
}
