/*
 * Runs the bind-screen login off the UI thread and gives UserBindActivity.loginHandler one message
 * whose what is the server status, or -99999 on failure.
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
 * Logs in for the bind screen in the background and posts the result to loginHandler from
 * finally.
 */
class BindLoginTask implements Runnable {

    final UserBindActivity activity;

    BindLoginTask(UserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Starts as an empty ServiceData so the catch block has an object to put the error text on
        // when the request throws.
        ServiceData map = new ServiceData();
        Message msg = activity.loginHandler.obtainMessage();
        try {
            Controler controler = new Controler();
            String content = WifiinJsonUtils.paramMapToJsonString(LogInDataUtils
                    .logInMap(activity.mContext));
            map = controler
                    .getUserLogin(Utils
                            .getEncryptor(content));
            // A status of 0 counts as a failure: the message becomes the I/O error text and what
            // becomes -99999, so the handler never receives 0.
            if (map.getStatus() != 0) {
                msg.what = map.getStatus();
            } else {
                map.setMsg(activity.getString(R.string.ioerror));
                msg.what = -99999;
            }
        } catch (Exception e) {
            map.setMsg(activity.getString(R.string.ioerror));
            msg.what = -99999;
        } finally {
            // Whichever branch ran, obj holds the ServiceData, which may still be the empty one
            // created before the call.
            msg.obj = map;
            activity.loginHandler.sendMessage(msg);
        }
    }
}
