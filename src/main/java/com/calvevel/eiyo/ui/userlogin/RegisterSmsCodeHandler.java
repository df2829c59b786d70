/*
 * Handles the verification-code flow on the registration screen, including the account-exists
 * check. 1001 goes on to request the code, 1000 opens a LogInDialog, and 1 starts the shared
 * countdown, the timer runnable and an SMS inbox observer. Error statuses cancel progress and
 * report the "msg" entry of the raw Map in msg.obj through a dialog or a toast.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.SmsObserver;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.timer.WiFiinCountDownTimer;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.view.LogInDialog;

import java.util.Map;

/**
 * 获取验证码处理
 *
 */
class RegisterSmsCodeHandler extends Handler {
    final UserRegisteredActivity activity;

    RegisterSmsCodeHandler(final UserRegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a non-null Map; it is logged before the switch.
        Map map = (Map) msg.obj;
        Log.e(activity.TAG, "handlersmsCode" + map.toString());
        switch (msg.what) {
            // An empty or missing "msg" falls back to the io-error text. The button is made
            // clickable again so the code can be requested again.
            case -99999:
                activity.appMsg.cancelProgress();

                if ((map.get("msg") == null || ((String) map.get("msg"))
                        .equals(""))) {
                    activity.appMsg.createDialog(
                            activity.mContext,

                            activity.getString(R.string.ioerror))
                            .show();
                } else {
                    activity.appMsg.createDialog(
                            activity.mContext,
                            (String) map.get("msg")).show();
                }
                activity.get_verification_code_number.setClickable(true);

                break;
            // -131 only cancels progress; the button's clickable state is left as it is.
            case -131:
                activity.appMsg.cancelProgress();
                break;
            // -8 and -5 toast the server message, re-enable the button and restart the login
            // service.
            case -8:
            case -5:
                activity.appMsg.cancelProgress();
                // The CharSequence cast lets a null msg through to showL, with no fallback text as
                // in -99999.
                ToastUt.showL(
                        activity.mContext,
                        (CharSequence) map.get("msg") );
                activity.get_verification_code_number.setClickable(true);
                LogInDataUtils.startLoginService( activity.mContext);
                break;
            case 0:
                activity.appMsg.cancelProgress();
                // Status 0 shows the message in a dialog, also without the empty-text fallback.
                activity.appMsg.createDialog(
                        activity.mContext,
                        (String) map.get("msg")).show();
                activity.get_verification_code_number.setClickable(true);
                break;
            // Success starts the shared countdown. The button is not re-enabled in this branch.
            case 1:
                // 成功,计时
                activity.appMsg.cancelProgress();
                // This singleton countdown is the one RegisterCountDownHandler and
                // ChangeNumberCountDownHandler read, so starting it here drives the labels on both
                // screens.
                WiFiinCountDownTimer.getInstance().startCountDown();
                // removeCallbacks before post keeps a single copy of the timer runnable queued,
                // even after repeated successes.
                activity.timerHandler
                        .removeCallbacks(activity.runnable);
                activity.timerHandler.post(activity.runnable);
                // A new SmsObserver replaces the field and is registered on the SMS inbox, with
                // descendant URIs included.
                activity.smsObserver = new SmsObserver(
                        activity.getApplicationContext(),
                       activity. smsHandler);
                activity.getContentResolver().registerContentObserver(

                        Const.SMS_INBOX, true,
                        activity.smsObserver);
                break;
            // 1000 is the user-exists code from DoesExistUserAccountTask. flag is passed to the
            // dialog only when it is non-zero.
            case 1000:
                // 用户已存在，弹出登录框
                activity.appMsg.cancelProgress();

                // The button is re-enabled before the dialog opens, so it is usable once the
                // dialog closes.
                activity.get_verification_code_number.setClickable(true);

                if (activity.flag != 0) {
                    // The new dialog replaces the activity's logInDialog field and is given the
                    // activity's dismissListener.
                    activity.logInDialog = new LogInDialog(
                            activity.mContext,
                            R.style.LogInMessage,
                           activity. dismissListener,
                            activity.flag);
                } else {
                    activity.logInDialog = new LogInDialog(
                            activity.mContext,
                            R.style.LogInMessage,
                           activity. dismissListener);
                }

                // Touches outside the dialog do not close it.
                activity.logInDialog.setCanceledOnTouchOutside(false);
                activity. logInDialog.show();

                break;
            // 1001 neither cancels progress nor re-enables the button. It goes straight on to
            // requesting the code for phone_number.
            case 1001:
                // 用户不存在，获取验证码
                    activity.getVerificationCode(activity.phone_number);

                break;
            // Any other code toasts the server "msg" and re-enables the button.
            default:
                activity.appMsg.cancelProgress();

                activity.get_verification_code_number.setClickable(true);
                // The raw msg value is cast to CharSequence, so a null or empty entry is toasted
                // as it is.
                ToastUt.showL(
                        activity.mContext,
                        (CharSequence) map.get("msg") );
                break;
        }
        super.handleMessage(msg);
    }
}
