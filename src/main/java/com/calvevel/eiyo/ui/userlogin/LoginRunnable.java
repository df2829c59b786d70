/*
 * Performs a login request in the background and posts the result to the activity's loginHandler.
 * The login fields come from LogInDataUtils.logInMap and are encoded as JSON and encrypted before
 * Controler sends them; the returned ServiceData status becomes msg.what.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

/**
 * 用户登录
 *
 */
class LoginRunnable implements Runnable {
    final UserRegisteredActivity activity;
    LoginRunnable(final UserRegisteredActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        ServiceData map = null;
        Message msg = activity.loginHandler.obtainMessage();
        // A null reply and any exception both yield a ServiceData holding only the I/O error text,
        // with -99999 as the code.
        try {
            map = new Controler().getUserLogin(Utils
                    .getEncryptor(WifiinJsonUtils.paramMapToJsonString(LogInDataUtils
                            .logInMap(activity))));
            if (map != null) {
                msg.what = map.getStatus();
            } else {
                map = new ServiceData();
                map.setMsg(activity.getString(R.string.ioerror));
                msg.what = -99999;
            }

        } catch (Exception e) {
            map = new ServiceData();
            map.setMsg(activity.getString(R.string.ioerror));
            msg.what = -99999;
        } finally {

            // Set in finally so that a message reaches loginHandler whether the call returned,
            // returned null or threw.
            msg.obj = map;
            activity.loginHandler.sendMessage(msg);
        }

    }
}
