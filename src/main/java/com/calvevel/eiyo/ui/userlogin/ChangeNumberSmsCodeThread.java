/*
 * Worker thread that asks the server to send an SMS verification code with the caller's params and
 * posts the outcome to the activity's handler. ChangeNumberCheckAccountRunnable posts to that same
 * handler. The numeric server status becomes what, and -99999 stands for no usable reply or any
 * exception. In those cases obj is a new map whose only entry is an I/O error msg.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class ChangeNumberSmsCodeThread extends Thread {
    final ChangeNumberActivity activity;
    final Map params;

    ChangeNumberSmsCodeThread(ChangeNumberActivity changeNumberActivity, Map map) {
        this.activity = changeNumberActivity;
        this.params = map;
    }

    @Override
    public void run() {
        Message message = this.activity.handler.obtainMessage();
        Map map = null;
        try {
            Map reply = this.activity.controler.getSmsCode(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(this.params)));
            map = reply;
            Log.e(ChangeNumberActivity.tag, "get_verification_code_number" + reply.toString());
            if (reply == null || reply.get("status") == null) {
                message.what = -99999;
                map = new HashMap();
                map.put("msg", this.activity.getString(R.string.ioerror));
            } else {
                // A non-numeric status throws NumberFormatException, which the catch turns into
                // the -99999 error result.
                message.what = Integer.parseInt((String) reply.get("status"));
            }
        } catch (Exception e) {
            Log.e(ChangeNumberActivity.tag, e.toString());
            message.what = -99999;
            map = new HashMap();
            map.put("msg", this.activity.getString(R.string.ioerror));
        } finally {
            message.obj = map;
            this.activity.handler.sendMessage(message);
        }
    }
}
