/*
 * Repeats the login request with the fields from LogInDataUtils.logInMap, encrypting them as JSON
 * before Controler sends them, and delivers the ServiceData reply to the activity's
 * secondLoginHandler. The reply's status becomes msg.what.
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
class SecondLoginRunnable implements Runnable {
    final UserRegisteredActivity activity;

    SecondLoginRunnable(final UserRegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The map starts as an empty ServiceData, but every path below reassigns it before it is
        // sent.
        ServiceData map = new ServiceData();
        // Results go to secondLoginHandler, not loginHandler, so this second login is handled
        // separately from the first.
        Message msg = activity.secondLoginHandler.obtainMessage();
        try {
            // 用户登录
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
            // Setting obj and sending in finally means secondLoginHandler receives exactly one
            // message per run, whether the request succeeds or fails.
            msg.obj = map;
            activity.secondLoginHandler.sendMessage(msg);
        }
    }
}
