/*
 * Sends the merge-account request for UserBindActivity in the background and posts one message to
 * activity.handler. That message has the response map in obj and its parsed "status" as what, or
 * -99999 when the status is missing or unreadable.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class MergeAccountTask implements Runnable {
    final UserBindActivity activity;

    MergeAccountTask(UserBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        Map<String, String> map = new HashMap<String, String>();
        try {
            String content = WifiinJsonUtils.paramMapToJsonString(LogInDataUtils
                    .mergeAccount(activity.mContext));
            Controler controler = new Controler();
            map = controler
                    .getMerge(Utils
                            .getEncryptor(content));
            // A missing status gives -99999. A non-numeric one makes Integer.valueOf throw, and
            // the catch also turns that into -99999: "1" yields 1, while "ok" yields -99999.
            if (map.get("status") != null
                    && map
                    .get("status") != "") {
                msg.what = Integer
                        .valueOf(map
                                .get("status"));
            } else {
                msg.what = -99999;
            }
        } catch (Exception e) {
            msg.what = -99999;
        } finally {
            // On failure, obj is the response map if one arrived, otherwise the empty HashMap
            // created above.
            msg.obj = map;
            activity.handler.sendMessage(msg);
        }
    }
}
