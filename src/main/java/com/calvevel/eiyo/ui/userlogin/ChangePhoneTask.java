/*
 * Runs off the UI thread to change the registered phone number: it encrypts the parameter map as
 * JSON, sends it through the activity's controller and posts the result map to the activity's
 * registeredHandler. On status 1 it also stores the encrypted password, login type 3 and the phone
 * number as the open id.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class ChangePhoneTask implements Runnable {
    final ChangeNumberActivity activity;
    final Map params;

    ChangePhoneTask(ChangeNumberActivity activity, Map params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        Message msg = activity.registeredHandler.obtainMessage();
        Map map = new HashMap();
        try {
            String jsonStr = Utils.getEncryptor(WifiinJsonUtils
                    .paramMapToJsonString(params));

            // If this call throws, map stays the empty HashMap, which is still posted in finally.
            map = activity.controler.changeRegistPhone(jsonStr);

            if (map.get("status") != null && map.get("status") != "") {
                // A non-numeric status throws here and is caught, so the message is sent with what
                // -9999.
                msg.what = Integer.valueOf((String) map.get("status"));
                if (msg.what == 1) {
                    activity.beforeMap = activity.data.getMap();
                    Utils.saveString(activity.mContext, "password",
                            Utils.getEncryptor(activity.setPsw));
                    Utils.saveInt(activity.mContext, "KEY_LOGINTYPE",
                            3);
                    Utils.saveString(activity.mContext, "KEY_OPENID",
                            activity.phone_number);
                }
            } else {
                msg.what = -9999;
            }
        } catch (Exception e) {
            msg.what = -9999;
        } finally {
            msg.obj = map;
            activity.registeredHandler.sendMessage(msg);
        }
    }
}
