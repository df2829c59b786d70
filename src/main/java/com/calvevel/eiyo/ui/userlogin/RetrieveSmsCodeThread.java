/*
 * Requests an SMS verification code on a worker thread and posts the status code to the activity's
 * handler, with a String rather than a Map as obj. No reply or no status sends -99999 with the
 * SMS-code error text. An exception sends -99999 with ioerror.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class RetrieveSmsCodeThread extends Thread {
    final UserRetrievePassWordActivity activity;
    final Map params;

    RetrieveSmsCodeThread(UserRetrievePassWordActivity userRetrievePassWordActivity, Map map) {
        this.activity = userRetrievePassWordActivity;
        this.params = map;
    }

    @Override
    public void run() {
        Message message = this.activity.handler.obtainMessage();
        try {
            Map reply = new Controler().getSmsCode(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(this.params)));
            if (reply == null || !reply.containsKey("status")) {
                message.what = -99999;
                message.obj = this.activity.getString(R.string.str_getSmsCode_error);
            } else {
                message.what = Integer.parseInt((String) reply.get("status"));
                // When the reply has no msg, obj stays null, so the handler receives a null
                // string.
                if (reply.containsKey("msg")) {
                    message.obj = (String) reply.get("msg");
                }
            }
        } catch (Exception e) {
            message.what = -99999;
            message.obj = this.activity.getString(R.string.ioerror);
            Log.e(this.activity.tag, e.toString());
        } finally {
            this.activity.handler.sendMessage(message);
        }
    }
}
