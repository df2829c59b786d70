/*
 * Sends the login parameters from LogInDataUtils.logInMap, turned into JSON and encrypted, through
 * Controler on the thread that runs it. The outcome is posted to the dialog's loginHandler with
 * the server status, or -99999, as msg.what.
 */
package com.calvevel.eiyo.view;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

/**
 * Same login request as UserLoginTask, but it reports to loginHandler. obj is never null.
 */
class SecondLoginTask implements Runnable {
    final LogInDialog dialog;

    SecondLoginTask(LogInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Obtained up front so the finally block can send it on every path, including when
        // getUserLogin throws.
        Message msg = this.dialog.loginHandler.obtainMessage();
        ServiceData serviceData = null;
        try {
            serviceData = new Controler().getUserLogin(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(LogInDataUtils.logInMap(this.dialog.context))));
            // The server status is passed through unchanged. A null reply and a thrown exception
            // both give -99999 and the IO error text.
            if (serviceData != null) {
                msg.what = serviceData.getStatus();
            } else {
                serviceData = new ServiceData();
                serviceData.setMsg(this.dialog.context.getString(R.string.ioerror));
                msg.what = -99999;
            }
        } catch (Exception e) {
            serviceData = new ServiceData();
            serviceData.setMsg(this.dialog.context.getString(R.string.ioerror));
            msg.what = -99999;
        } finally {
            msg.obj = serviceData;
            this.dialog.loginHandler.sendMessage(msg);
        }
    }
}
