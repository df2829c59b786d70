/*
 * Reacts to the verification-code request for a new number. On success it starts the shared
 * WiFiinCountDownTimer, queues the activity's timer runnable on timerHandler, and registers an
 * SmsObserver on the SMS inbox that is built with smsHandler. Status 1001 asks the activity to
 * request the code again. The other statuses cancel progress and report the map's "msg" entry, or
 * the I/O text, through a toast or dialog, and most of them re-enable the code button.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.SmsObserver;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.timer.WiFiinCountDownTimer;
import com.calvevel.eiyo.tools.LogInDataUtils;

import java.util.Map;

/**
 * Handles the verification-code request result. msg.obj must be a Map<String, String>, because it
 * is logged through toString before the switch.
 */
class ChangeNumberSmsCodeHandler  extends Handler {
    final ChangeNumberActivity activity;

    ChangeNumberSmsCodeHandler(ChangeNumberActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // The cast is unchecked, so a value that is not a String fails only where it is used as
        // one.
        Map<String, String> map = (Map<String, String>) msg.obj;
        Log.e(ChangeNumberActivity.tag,
                "handlersmsCode"
                        + map.toString());
        switch (msg.what) {
            // The send succeeded: start the shared countdown, start ticking the timer, and begin
            // watching the SMS inbox.
            case 1:// 发送短信成功
                activity.appMsg.cancelProgress();
                // The timer is a singleton, and RegisterCountDownHandler reads the same instance,
                // so a countdown started here is the one both screens see.
                WiFiinCountDownTimer.getInstance()
                        .startCountDown();
                // Removing before posting keeps only one pending tick when a code is requested
                // more than once.
                activity.timerHandler.removeCallbacks(activity.runnable);
                activity.timerHandler.post(activity.runnable);
                // A new observer is created on every success and replaces the field. It is built
                // on the application context and given smsHandler.
                activity.smsObserver = new SmsObserver(
                        activity.getApplicationContext(),
                        activity.smsHandler);
                // With notifyForDescendants true, changes under any child of the inbox URI also
                // reach smsHandler.
                activity.getContentResolver()
                        .registerContentObserver(
                                Const.SMS_INBOX,
                                true,
                                activity.smsObserver);
                break;
            // The number is already registered. The button is re-enabled so another number can be
            // tried.
            case 1000:
                activity.appMsg.cancelProgress();
                // This branch uses Toast with the application context and a short duration instead
                // of ToastUt.showL.
                Toast.makeText(
                        activity.getApplicationContext(),
                        activity.getString(R.string.str_change_bind_already_reg),
                        Toast.LENGTH_SHORT).show();
                activity.get_verification_code_number
                        .setClickable(true);
                break;
            // Requests the code again for phone_number, without cancelling progress.
            case 1001:
                // phone_number is the activity's stored field, so nothing from map is used for the
                // retry.
                activity.getVerificationCode(activity.phone_number);
                break;
            case -99999:// 异常
                activity.appMsg.cancelProgress();
                // A null or empty msg falls back to the I/O error text.
                if (map.get("msg") == null || map.get("msg").equals("")) {
                    activity.appMsg.createDialog(
                            activity.mContext,
                            activity.getString(R.string.ioerror)).show();
                } else {
                    activity.appMsg.createDialog(
                            activity.mContext,
                            map.get("msg")).show();
                }
                // The button is re-enabled after the dialog is shown, so a code can be requested
                // again.
                activity.get_verification_code_number.setClickable(true);
                break;
            // -5 and -8 show the message, re-enable the button and restart the login service.
            case -5:
                activity.appMsg.cancelProgress();
                // -5 and -8 toast map's msg as it is, without the null-or-empty fallback that
                // -99999 has.
                ToastUt
                        .showL(activity.mContext,
                                map
                                        .get("msg"));
                activity.get_verification_code_number.setClickable(true);
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            case -8:
                activity.appMsg.cancelProgress();
                ToastUt
                        .showL(activity.mContext,
                                map
                                        .get("msg"));
                activity.get_verification_code_number.setClickable(true);
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            // -131 only cancels progress and leaves the button's clickable state as it was.
            case -131:
                activity.appMsg.cancelProgress();
                break;
            case 0:
                activity.appMsg.cancelProgress();
                // Status 0 shows the message in a dialog, also without the empty-text fallback.
                activity.appMsg.createDialog(
                        activity.mContext,
                        map.get("msg")).show();
                activity.get_verification_code_number.setClickable(true);
                break;
            // The button is re-enabled in every failure branch except -131.
            default:
                activity.appMsg.cancelProgress();
                activity.get_verification_code_number.setClickable(true);
                ToastUt
                        .showL(activity.mContext,
                                map
                                        .get("msg"));
                break;

        }
        super.handleMessage(msg);
    }
}
