/*
 * Checks, without a token or user id, whether an account exists for the given openId and posts the
 * result to checkPhoneHandler with the reply map as obj. Statuses "1" and "0" pass through as
 * codes 1 and 0. A missing reply, a missing status or any other status becomes -99999, with msg
 * set to the I/O error string.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class RetrieveCheckPhoneRunnable implements Runnable {
    final UserRetrievePassWordActivity activity;
    final String openId;

    RetrieveCheckPhoneRunnable(UserRetrievePassWordActivity userRetrievePassWordActivity, String openId) {
        this.activity = userRetrievePassWordActivity;
        this.openId = openId;
    }

    @Override
    public void run() {
        Map hashMap = new HashMap();
        hashMap.put("openId", this.openId);
        hashMap.put("loginType", 3);
        hashMap.put("time", DeviceInfoUtils.getSystemTime());
        // A new Controler is created for each check instead of using a controller held by the
        // activity.
        Map reply = new Controler().doesExistUserAccount(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(hashMap)));
        Message message = this.activity.checkPhoneHandler.obtainMessage();
        if (reply == null || !reply.containsKey("status")) {
            reply = new HashMap();
            reply.put("msg", this.activity.getString(R.string.ioerror));
            message.what = -99999;
        } else if ("1".equals(reply.get("status"))) {
            message.what = 1;
        } else if ("0".equals(reply.get("status"))) {
            message.what = 0;
        } else {
            message.what = -99999;
            reply.put("msg", this.activity.getString(R.string.ioerror));
        }
        message.obj = reply;
        this.activity.checkPhoneHandler.sendMessage(message);
    }
}
