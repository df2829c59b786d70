/*
 * Handles the outcome of the second login on the change-number screen. Progress is cancelled
 * first. -5 and -8 show the I/O error and call startLoginService, statuses 1, 109, 110 and 111
 * store the login and show the registered dialog, and any other status toasts the server message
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
 * Handles the login result posted by ChangeNumberLoginTask. That task always sets msg.obj to a
 * non-null ServiceData.
 */
class ChangeNumberSecondLoginHandler  extends Handler {

    final ChangeNumberActivity activity;

    ChangeNumberSecondLoginHandler(ChangeNumberActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        // map is read only in the success and default branches, and -5 and -8 never touch it.
        ServiceData map = (ServiceData) msg.obj;

        // Progress is cancelled before the switch, so every status, including unknown ones,
        // dismisses it.
        activity.appMsg.cancelProgress();
        switch (msg.what) {
            // -5 and -8 are handled the same way: show the I/O error and restart the login
            // service.
            case -5:
                // Toasts and storage go through activity.mContext, while string lookups go through
                // the activity itself.
                ToastUt
                        .showL(activity.mContext,
                                activity
                                        .getString(R.string.ioerror));
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            case -8:
                ToastUt
                        .showL(activity.mContext,
                                activity
                                        .getString(R.string.ioerror));
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            // Statuses 1, 109, 110 and 111 all count as success. Login info is stored before the
            // registered dialog is shown.
            case 1:
            case 110:
            case 111:
            case 109:
                // Here setLogInOutInfo runs before setInfo, the reverse of the merge handler's
                // order.
                LogInDataUtils.setLogInOutInfo(activity.mContext);
                LogInDataUtils.setInfo(activity.mContext, map, true);
                // The dialog text is the fixed registered string whichever success status arrived,
                // and the server message is not shown.
                activity.appMsg.createDialog(activity.mContext, activity
                        .getString(R.string.str_registered),
                        activity.registeredListener).show();
                break;
            default:
                // Any other status, including -99999 from the task, shows the server message. When
                // that message is null or empty, it shows the I/O error text instead.
                if (map.getMsg() != null && !map.getMsg().equals("")) {
                    ToastUt.showL(activity.mContext, map
                            .getMsg());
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
