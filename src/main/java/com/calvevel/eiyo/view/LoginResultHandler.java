/*
 * Main-thread handler for a plain login reply carried as ServiceData. It cancels the progress
 * indicator, then branches on msg.what to move on to the logged-in screen, offer a merge, or show
 * a message.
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

class LoginResultHandler extends Handler
{
    final LogInDialog dialog;

    LoginResultHandler(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        this.dialog.appMsg.cancelProgress();
        final ServiceData data = (ServiceData) msg.obj;

        switch(msg.what)
        {
            // Success codes store the user info, open UserLoggedINActivity and report the dialog
            // as dismissed.
            case 1:
            case 109:
            case 110:
                LogInDataUtils.setInfo(this.dialog.context, data, true);
                LogInDataUtils.setLogInOutInfo(this.dialog.context);
                this.dialog.context.startActivity(new Intent(this.dialog.context, UserLoggedINActivity.class));
                // The listener is called directly; the dialog itself is not dismissed here.
                this.dialog.onDismissListener.onDismiss(this.dialog);
                break;

            // 111 stores the same info, but instead of moving on it shows a merge dialog with the
            // server message.
            case 111:
                LogInDataUtils.setInfo(this.dialog.context, data, true);
                LogInDataUtils.setLogInOutInfo(this.dialog.context);

                this.dialog.logInMergeDialog = new LogInMergeDialog(this.dialog.context, data.getMsg(), R.style.LogInMessage, this.dialog.mergeDismissListener);
                this.dialog.logInMergeDialog.setCanceledOnTouchOutside(false);
                this.dialog.logInMergeDialog.show();
                break;


            // 0 and 112 show the server's message in a dialog.
            case 0:
            case 112:
                dialog.appMsg.createDialog(this.dialog.context, data.getMsg()).show();
                break;

            // Any other code, for example -99999, shows a generic busy text rather than data's
            // message.
            default:
                ToastUt.showL(this.dialog.context, this.dialog.context.getString(R.string.info_serverbusy_after));
                break;
        }

        super.handleMessage(msg);
    }
}
