/*
 * Sends the password-reset request on a worker thread and posts the server's numeric status,
 * together with the reply map, to retrievePasswordHandler.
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
 * Background worker that posts the password-reset result to retrievePasswordHandler. The message
 * always carries a HashMap with at least a "msg" entry on failure, so RetrievePasswordHandler can
 * cast it and read "msg".
 */
class RetrievePasswordThread extends Thread {
    final UserRetrievePassWordActivity activity;
    final Map params;

    RetrievePasswordThread(UserRetrievePassWordActivity userRetrievePassWordActivity, Map map) {
        this.activity = userRetrievePassWordActivity;
        this.params = map;
    }

    @Override
    public void run() {
        Message message = this.activity.retrievePasswordHandler.obtainMessage();
        Map map = new HashMap();
        try {
            map = new Controler().forgetPassword(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(this.params)));
            // No reply or no status gives -99999 with the reset-specific error text. This is kept
            // distinct from the generic ioerror used for exceptions.
            if (map == null || !map.containsKey("status")) {
                map = new HashMap();
                message.what = -99999;
                map.put("msg", this.activity.getString(R.string.str_getModifyPwd_error));
            } else {
                // Parsing expects status to be a String of digits. A non-String value throws
                // ClassCastException and a non-numeric one throws NumberFormatException, and both
                // end in the catch branch with ioerror.
                message.what = Integer.parseInt((String) map.get("status"));
            }
        } catch (Exception e) {
            map = new HashMap();
            message.what = -99999;
            map.put("msg", this.activity.getString(R.string.ioerror));
            Log.e(this.activity.tag, e.toString());
        } finally {
            // Exactly one message is sent per run, whichever path is taken.
            message.obj = map;
            this.activity.retrievePasswordHandler.sendMessage(message);
        }
    }
}
