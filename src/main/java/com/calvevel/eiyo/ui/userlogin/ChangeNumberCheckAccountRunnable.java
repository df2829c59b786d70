/*
 * Checks on a worker thread whether an account exists for the given openId, using the cached token
 * and user id, and reports the result to the activity's handler. The request map is turned into
 * JSON and passed through Utils.getEncryptor before the controller call. The reply map travels as
 * obj so the handler can read its fields.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class ChangeNumberCheckAccountRunnable implements Runnable {
    final ChangeNumberActivity activity;
    final String openId;

    ChangeNumberCheckAccountRunnable(ChangeNumberActivity changeNumberActivity, String openId) {
        this.activity = changeNumberActivity;
        this.openId = openId;
    }

    @Override
    public void run() {
        Map hashMap = new HashMap();
        hashMap.put("token", Cache.getInstance().getToken(this.activity.mContext));
        hashMap.put("userId", Cache.getInstance().getUserId(this.activity.mContext));
        hashMap.put("openId", this.openId);
        // loginType is the fixed number 3, the same value RetrieveCheckPhoneRunnable sends.
        hashMap.put("loginType", 3);
        hashMap.put("time", DeviceInfoUtils.getSystemTime());
        Map reply = this.activity.controler.doesExistUserAccount(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(hashMap)));
        Message message = this.activity.handler.obtainMessage();
        // A missing reply, or one without status, becomes -99999 with a new map holding only an
        // I/O error msg. Status "1" maps to 1000, "-5" and "-8" keep their own values, and any
        // other status maps to 1001.
        if (reply == null || !reply.containsKey("status")) {
            message.what = -99999;
            reply = new HashMap();
            reply.put("msg", this.activity.getString(R.string.ioerror));
        } else if ("1".equals(reply.get("status"))) {
            message.what = 1000;
        } else if (reply.get("status").equals("-5")) {
            message.what = -5;
        } else if (reply.get("status").equals("-8")) {
            message.what = -8;
        } else {
            message.what = 1001;
        }
        message.obj = reply;
        this.activity.handler.sendMessage(message);
    }
}
