/*
 * Sends the account merge request built by LogInDataUtils.mergeAccount, encrypted as JSON, and
 * posts the parsed status together with the reply map to the activity's mergeHandler.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 账户合并
 *
 */
class MergeRunnable implements Runnable {
    final UserRegisteredActivity activity;

    MergeRunnable(final UserRegisteredActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        Message msg = activity.mergeHandler.obtainMessage();
        Map map = new HashMap<String, String>();
        try {
            map = new Controler().getMerge(Utils
                    .getEncryptor(WifiinJsonUtils.paramMapToJsonString(LogInDataUtils
                            .mergeAccount( activity.mContext))));

            // A missing status gives -99999. Otherwise the status string is parsed as an integer;
            // a value that does not parse throws and is also reported as -99999.
            if (map.get("status") == null || map.get("status") == "") {
                msg.what = -99999;
            } else {

                msg.what = Integer.valueOf((String) map.get("status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -99999;

        } finally {

            msg.obj = map;
            activity.mergeHandler.sendMessage(msg);
        }
    }
}
