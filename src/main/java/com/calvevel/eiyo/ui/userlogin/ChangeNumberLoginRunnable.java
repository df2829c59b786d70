/*
 * Runs the login request for ChangeNumberActivity off the main thread and hands a ServiceData
 * result to loginHandler. The request body comes from LogInDataUtils.logInMap, turned into JSON
 * and passed through Utils.getEncryptor.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

class ChangeNumberLoginRunnable implements Runnable {
    final ChangeNumberActivity activity;

    ChangeNumberLoginRunnable(ChangeNumberActivity changeNumberActivity) {
        this.activity = changeNumberActivity;
    }

    @Override
    public void run() {
        // Created up front so the catch branch always has an object to set the error msg on.
        ServiceData serviceData = new ServiceData();
        Message message = this.activity.loginHandler.obtainMessage();
        try {
            serviceData = this.activity.controler.getUserLogin(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(LogInDataUtils.logInMap(this.activity))));
            if (serviceData != null) {
                message.what = serviceData.getStatus();
            } else {
                serviceData = new ServiceData();
                serviceData.setMsg(this.activity.getString(R.string.ioerror));
                message.what = -99999;
            }
        } catch (Exception e) {
            serviceData.setMsg(this.activity.getString(R.string.ioerror));
            message.what = -99999;
        } finally {
            message.obj = serviceData;
            this.activity.loginHandler.sendMessage(message);
        }
    }
}
