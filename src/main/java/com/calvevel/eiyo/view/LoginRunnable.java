/*
 * Runs the login request off the main thread and reports the outcome to the dialog's loginHandler.
 * It builds the login parameters from the context, turns them into JSON and encrypts the result.
 * It then sends the request through Controler and posts a single Message whose what is the server
 * status.
 */
package com.calvevel.eiyo.view;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

class LoginRunnable implements Runnable {
    private final LogInMergeDialog dialog;

    LoginRunnable(LogInMergeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        ServiceData serviceData = null;
        // The message is obtained before the try block so that the finally block always has one to
        // fill and send.
        Message message = dialog.loginHandler.obtainMessage();
        try {
            serviceData = new Controler().getUserLogin(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString
                    (LogInDataUtils.logInMap(dialog.context))));
            if (serviceData != null) {
                message.what = serviceData.getStatus();
            } else {
                // A null reply and a thrown exception get the same treatment: status -99999 with
                // the I/O error text, which LoginHandler's default branch shows as a toast.
                serviceData = new ServiceData();
                serviceData.setMsg(dialog.context.getString(R.string.ioerror));
                message.what = -99999;
            }
        } catch (Exception e) {
            serviceData = new ServiceData();
            serviceData.setMsg(dialog.context.getString(R.string.ioerror));
            message.what = -99999;
        } finally {
            // Each run posts exactly one message with a non-null ServiceData, whether the request
            // succeeded or failed.
            message.obj = serviceData;
            dialog.loginHandler.sendMessage(message);
        }
    }
}
