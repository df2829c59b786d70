/*
 * Handles the login that follows registration on UserRegisteredActivity, with the same branches as
 * ChangeNumberSecondLoginHandler. -8 and -5 restart the login service, statuses 1, 109, 110 and
 * 111 store the login and show the registered dialog, and other statuses toast the server message
 * or the I/O text.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;

/**
 * 登录结果处理
 *
 */
class RegisterSecondLoginHandler extends Handler {
    final UserRegisteredActivity activity;

    RegisterSecondLoginHandler(final UserRegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // map is not read for -8 and -5, so only success and unknown statuses need a non-null obj.
        ServiceData map = (ServiceData) msg.obj;
        // Progress is cancelled before the switch, so every outcome clears it, including failures.
        activity.appMsg.cancelProgress();
        switch (msg.what) {
            // -8 and -5 show the generic io-error toast instead of the server message, then
            // restart the login service.
            case -8:
            case -5:
                
                    ToastUt.showL(activity.mContext,
                            activity.getString(R.string.ioerror));
                    LogInDataUtils.startLoginService(activity.mContext);
                    break;
            // 1, 109, 110 and 111 all count as success. Logout/login info is saved first, then the
            // user info, then the registered dialog is shown.
            case 1:
            case 109:
            case 110:
            case 111:
                LogInDataUtils.setLogInOutInfo(activity.mContext);
                LogInDataUtils.setInfo(activity.mContext, map, true);

                // The dialog text is the fixed registered string rather than the server message,
                // and registeredListener comes from the activity.
                activity.appMsg.createDialog(activity.mContext,
                        activity.getString(R.string.str_registered),
                        activity.registeredListener).show();
                break;
            default:
                // Falls back to the io-error text when the server message is null or empty.
                if (map.getMsg() == null || map.getMsg().equals("")) {
                    ToastUt.showL(activity.mContext,
                            activity.getString(R.string.ioerror));
                } else {
                    ToastUt.showL(activity.mContext, map.getMsg());
                }

                break;
        }
    }
}
