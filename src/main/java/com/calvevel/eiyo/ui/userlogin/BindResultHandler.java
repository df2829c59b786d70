/*
 * Handles a bind result posted with a ServiceData, after first dismissing the progress indicator.
 * Codes -8 and -5 show the I/O error toast and restart the login service. Codes 1 and 111 store
 * the login data and show a dialog whose button goes to activity.listener. Any other code shows
 * the server message as a toast, or the I/O error text when there is none.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;

class BindResultHandler extends Handler {
    final UserBindActivity activity;

    BindResultHandler(UserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj must be a ServiceData, because the 1, 111 and default branches read it.
        ServiceData map = (ServiceData) msg.obj;
        activity.appMsg.cancelProgress();
        switch (msg.what) {
            case -8:
                ToastUt
                        .showL(activity.mContext,
                                activity
                                        .getString(R.string.ioerror));
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            case -5:
                ToastUt
                        .showL(activity.mContext,
                                activity
                                        .getString(R.string.ioerror));
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            case 1:
            case 111:
                // Both LogInDataUtils calls run before the dialog appears, so the data is stored
                // even if the user never taps it.
                LogInDataUtils.setInfo(activity.mContext, map, true);
                LogInDataUtils.setLogInOutInfo(activity.mContext);
                activity.appMsg.cancelProgress();
                // 111 shows the fixed str_binded text, while 1 shows the server's own message.
                if (msg.what == 111) {
                    activity.appMsg.createDialog(activity.mContext,
                            activity.getString(R.string.str_binded),
                            activity.listener).show();
                } else {
                    activity.appMsg.createDialog(activity.mContext,
                            map.getMsg(), activity.listener).show();
                }
                break;
            default:
                // A null or empty server message falls back to the ioerror string.
                if (map.getMsg() != null && !map.getMsg().equals("")) {
                    ToastUt.showL(activity.mContext,
                            map.getMsg());
                } else {
                    ToastUt
                            .showL(activity.mContext,
                                    activity
                                            .getString(R.string.ioerror));
                }
                break;
        }
    }
}
