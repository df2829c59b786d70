/*
 * Fetches user info on a worker thread and reports the outcome to the activity's retriveHandler.
 * The parameter map is turned into JSON, passed through Utils.getEncryptor and sent with
 * Controler.getRetriveUserInfo. Each run sends exactly one message, and its obj is always a
 * non-null ServiceData.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.WifiinJsonUtils;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class UserInfoTask implements Runnable {
    ServiceData result;
    Message message;
    final Map params;
    final QqTokenReportTask owner;

    UserInfoTask(QqTokenReportTask owner, Map params) {
        this.owner = owner;
        this.params = params;
        this.result = null;
        // The message is taken from retriveHandler when the task is built, so run posts it back to
        // that handler; one task sends it once.
        this.message = this.owner.listener.activity.retriveHandler.obtainMessage();
    }

    @Override
    public void run() {
        try {
            this.result = (new Controler()).getRetriveUserInfo(Utils.getEncryptor(WifiinJsonUtils.paramMapToJsonString(this.params)));
            if (this.result != null) {
                this.message.what = this.result.getStatus();
            } else {
                // A null reply is handled like a failure: what is set to -9999 and the message
                // text is the ioerror string.
                this.result = new ServiceData();
                this.message.what = -9999;
                this.result.setMsg(this.owner.listener.activity.getString(R.string.ioerror));
            }
        } catch (Exception e) {
            this.message.what = -9999;
            this.result = new ServiceData();
            this.result.setMsg(this.owner.listener.activity.getString(R.string.ioerror));
        } finally {
            // This is in finally, so the handler gets a reply even when the request throws.
            this.message.obj = this.result;
            this.owner.listener.activity.retriveHandler.sendMessage(this.message);
        }

    }
}
