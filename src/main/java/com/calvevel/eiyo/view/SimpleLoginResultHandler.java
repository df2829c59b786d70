/*
 * Handler for a login reply as ServiceData. It cancels progress, then either moves to the
 * logged-in screen, restarts the login service, or toasts a message, depending on msg.what.
 */
package com.calvevel.eiyo.view;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.ui.userlogin.UserLoggedINActivity;

class SimpleLoginResultHandler extends Handler
{
    final LogInDialog dialog;

    SimpleLoginResultHandler(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        final ServiceData data = (ServiceData) msg.obj;
        this.dialog.appMsg.cancelProgress();

        switch(msg.what)
        {
            // -8 and -5 show the IO error text instead of the server's message, and then start the
            // login service.
            case -8:
            case -5:
                ToastUt.showL(this.dialog.context, this.dialog.context.getString(R.string.ioerror));
                LogInDataUtils.startLoginService(this.dialog.context);
                break;

            // 1 and 111 record the login and the user info, open UserLoggedINActivity, and report
            // the login dialog as dismissed. Here setLogInOutInfo runs before setInfo.
            case 1:
            case 111:
                LogInDataUtils.setLogInOutInfo(this.dialog.context);
                LogInDataUtils.setInfo(this.dialog.context, data, true);
                this.dialog.context.startActivity(new Intent(this.dialog.context, UserLoggedINActivity.class));
                this.dialog.onDismissListener.onDismiss(dialog);
                break;

            // Other codes toast the server message, or the IO error text when that message is null
            // or empty. data itself must not be null.
            default:
                if(data.getMsg() != null && !data.getMsg().equals(""))
                {
                    ToastUt.showL(this.dialog.context, data.getMsg());
                }
                else
                {
                    ToastUt.showL(this.dialog.context, this.dialog.context.getString(R.string.ioerror));
                }
                break;
        }

    }
}
