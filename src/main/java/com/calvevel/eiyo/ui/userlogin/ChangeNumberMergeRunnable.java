/*
 * Sends the account-merge request built by LogInDataUtils.mergeAccount and posts the reply map to
 * mergeHandler. The server status is parsed into an int and used as the message code.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class ChangeNumberMergeRunnable implements Runnable {
    final ChangeNumberActivity activity;

    ChangeNumberMergeRunnable(ChangeNumberActivity changeNumberActivity) {
        this.activity = changeNumberActivity;
    }

    @Override
    public void run() {
        Message message = this.activity.mergeHandler.obtainMessage();
        Map hashMap = new HashMap();
        try {
            hashMap = this.activity.controler.getMerge(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(LogInDataUtils.mergeAccount(this.activity.mContext))));
            if (hashMap.get("status") == null || hashMap.get("status") == "") {
                message.what = -99999;
            } else {
                // A status that is not a decimal integer, such as "ok", throws
                // NumberFormatException here. That ends in the catch with -99999, while obj still
                // holds the reply map.
                message.what = Integer.valueOf((String) hashMap.get("status"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = -99999;
        } finally {
            message.obj = hashMap;
            this.activity.mergeHandler.sendMessage(message);
        }
    }
}
