/*
 * Requests an SMS verification code on its own thread, sending the caller's params map as
 * encrypted JSON, and posts the parsed status and the reply map to activity.handler.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码
 *
 */
class SmsCodeThread extends Thread {
    final UserRegisteredActivity activity;
    final Map params;
    SmsCodeThread(final UserRegisteredActivity activity,final Map params ) {
        super();
        this.activity = activity;
        this.params = params;
    }
    @Override
    public void run() {
        Map<String, String> ret = null;
        Message msg = activity.handler.obtainMessage();
        try {
            // 获取验证码
           ret = new Controler()
                    .getSmsCode(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
            Log.e(activity.TAG, "get_verification_code_number" + ret);
            // A null reply, or one without status, is reported as -99999 with the code-request
            // error text. An exception, including a status that is not a number, gives -99999 with
            // the I/O error text.
            if (ret == null || ret.get("status") == null) {
                ret = new HashMap<String, String>();
                msg.what = -99999;
                ret.put("msg", activity.getString(R.string.str_getSmsCode_error));
            } else {
                msg.what = Integer.parseInt(ret.get("status"));
            }
        } catch (Exception e) {
            Log.e(activity.TAG, e.toString());
            ret = new HashMap<String, String>();
            msg.what = -99999;
            ret.put("msg",
                    activity.getString(R.string.ioerror));
        } finally {
            // obj and sendMessage sit in finally so the handler gets exactly one message on every
            // path.
            msg.obj = ret;
            activity.handler.sendMessage(msg);
        }

    }
}
