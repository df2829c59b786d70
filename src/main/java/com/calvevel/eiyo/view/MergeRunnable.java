/*
 * Sends an account-merge request on a worker thread and posts the reply map to the dialog's
 * handler. The request parameters are turned into JSON and encrypted before Controler sends them.
 * The thread shows its own progress dialog, and msg.what carries the numeric "status" taken from
 * the reply.
 */
package com.calvevel.eiyo.view;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.tools.Utils;

import java.util.HashMap;
import java.util.Map;

class MergeRunnable implements Runnable {
    private final LogInMergeDialog dialog;
    private final Map params;

    MergeRunnable(LogInMergeDialog dialog, Map params) {
        this.dialog = dialog;
        this.params = params;
    }

    @Override
    public void run() {
        // Gives this worker thread a Looper before showProgress runs on it. loop() at the end then
        // keeps the thread processing its queue until the progress is dismissed, which quits it.
        Looper.prepare();
        dialog.appMsg.showProgress(dialog.context, dialog.context.getString(R.string.str_merge_ing));
        final Looper looper = Looper.myLooper();
        dialog.appMsg.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface progress) {
                looper.quit();
            }
        });
        Message message = dialog.handler.obtainMessage();
        // Starts as an empty map so that, if getMerge throws, the handler receives an empty map
        // rather than null.
        Map map = new HashMap<String, String>();
        try {
            map = new Controler().getMerge(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(params)));
            if (map.get("status") != null && map.get("status") != "") {
                // A status such as "1" gives what = 1. A status that is not numeric makes valueOf
                // throw, and the catch then sets -99999.
                message.what = Integer.valueOf((String) map.get("status"));
            } else {
                message.what = -99999;
            }
        } catch (Exception e) {
            message.what = -99999;
        }finally {
            // On failure obj is the empty starting map, so the handler must not expect a "status"
            // key.
            message.obj = map;
            dialog.handler.sendMessage(message);
        }
        // Called after the result is posted, so the message goes out before this thread starts
        // blocking in its loop.
        Looper.loop();
    }
}
