/*
 * Sends the change-number login request through the activity's shared controler and reports the
 * outcome to secondLoginHandler, with a ServiceData in obj and the server status in what.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

/**
 * Runs off the UI thread. It logs in with the encrypted login map and always posts exactly one
 * message to secondLoginHandler, whatever the outcome.
 */
class ChangeNumberLoginTask implements Runnable{
    final ChangeNumberActivity activity;

    ChangeNumberLoginTask(ChangeNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Created first so the catch block can set the error text if the call throws before map is
        // reassigned.
        ServiceData map = new ServiceData();
        Message msg = activity.secondLoginHandler.obtainMessage();
        try {
            String content = WifiinJsonUtils.paramMapToJsonString(LogInDataUtils
                    .logInMap(
                            activity));
            map = activity.controler
                    .getUserLogin(Utils
                            .getEncryptor(content));
            // A null response is replaced by a new ServiceData with the I/O error text and -99999,
            // and any status, 0 included, is passed on unchanged.
            if (map != null) {
                msg.what = map.getStatus();
            } else {
                map = new ServiceData();
                map.setMsg(activity.getString(R.string.ioerror));
                msg.what = -99999;
            }
        } catch (Exception e) {
            // If the request threw, map still holds the empty ServiceData from above, so only the
            // error text is added.
            map.setMsg(activity.getString(R.string.ioerror));
            msg.what = -99999;
        } finally {
            msg.obj = map;
            activity.secondLoginHandler.sendMessage(msg);
        }
    }
}
