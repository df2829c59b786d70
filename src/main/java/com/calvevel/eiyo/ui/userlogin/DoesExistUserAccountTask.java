/*
 * Checks with the server, off the caller's thread, whether an account exists for the given openId,
 * and reports the outcome to the activity's handler as a Message. The request map holds openId, a
 * fixed loginType of 3 and the current system time; it is turned into JSON and encrypted through
 * Utils.getEncryptor before Controler sends it. The reply map travels as msg.obj, so the handler
 * can read its fields alongside the status code in msg.what.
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

/**
 * 判断用户是否存在task
 *
 */
class DoesExistUserAccountTask implements Runnable {
    final UserRegisteredActivity activity;
    final String openId;
    DoesExistUserAccountTask(final UserRegisteredActivity activity, String openId) {
        this.activity = activity;
        this.openId = openId;
    }
    @Override
    public void run() {
        /**
         * 请求参数（加密后发送）： openId，loginType，time
         */
        Map<String, Object> pMap = new HashMap<String, Object>();
        pMap.put("openId", openId);
        pMap.put("loginType", 3);
        pMap.put("time", DeviceInfoUtils.getSystemTime());
        /**
         * 校验用户是否存在
         */
        Map<String, String> ret = new Controler()
                .doesExistUserAccount(Utils.getEncryptor(WifiinJsonUtils
                        .paramMapToJsonString(pMap)));
        // Obtaining the Message from activity.handler ties it to that handler, so the sendMessage
        // at the end delivers it there on the handler's own thread.
        Message msg = activity.handler.obtainMessage();
        // Status "1" becomes 1000 and "-5"/"-8" pass through. Any other status becomes 1001.
        // RegisterSmsCodeHandler reads 1000 as user exists and 1001 as user not found.
        if (ret != null && ret.containsKey("status")) {
            if ("1".equals(ret.get("status"))) {
                msg.what = 1000;
            } else if (ret.get("status").equals("-5")) {
                msg.what = -5;
            } else if (ret.get("status").equals("-8")) {
                msg.what = -8;
            } else {
                msg.what = 1001;
            }
        } else {
            ret = new HashMap<String, String>();
            ret.put("msg", activity.getString(R.string.ioerror));
            msg.what = -99999;
        }
        msg.obj = ret;
        activity.handler.sendMessage(msg);
    }
}
