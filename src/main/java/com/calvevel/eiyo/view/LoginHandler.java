/*
 * Handles the login result that LoginRunnable posts, on the thread this handler was created on. It
 * first dismisses the progress indicator, then branches on the status code in msg.what. Statuses 1
 * and 111 store the login data and show a confirmation dialog. Any other status shows an error
 * toast.
 */
package com.calvevel.eiyo.view;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;

class LoginHandler extends Handler {
    private final LogInMergeDialog dialog;

    LoginHandler(LogInMergeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        ServiceData data = (ServiceData) msg.obj;
        // Cancelled before the switch so that the progress goes away for every status, including
        // failures.
        dialog.appMsg.cancelProgress();
        switch (msg.what) {
            case 1:
            case 111:
                LogInDataUtils.setInfo(dialog.context, data, true);
                LogInDataUtils.setLogInOutInfo(dialog.context);
                // Both statuses store the same data, but 111 shows a fixed bound-account text
                // instead of the server's message.
                if (msg.what == 111) {
                    dialog.appMsg.createDialog(dialog.context, dialog.context.getString(R.string.str_binded),
                            dialog.listener).show();
                } else {
                    dialog.appMsg.createDialog(dialog.context, data.getMsg(), dialog.listener).show();
                }
                break;
            // Statuses -5 and -8 show the generic I/O error and restart the login service.
            case -5:
            case -8:
                ToastUt.showL(dialog.context, dialog.context.getString(R.string.ioerror));
                LogInDataUtils.startLoginService(dialog.context);
                break;
            // Also catches -99999 from LoginRunnable, where data carries the I/O error text, so
            // the first branch shows it.
            default:
                if (data != null && data.getMsg() != null && !data.getMsg().equals("")) {
                    ToastUt.showL(dialog.context, data.getMsg());
                } else {
                    ToastUt.showL(dialog.context, dialog.context.getString(R.string.ioerror));
                }
        }
    }
}
