/*
 * Main-thread handler for the password-reset reply, which always cancels progress first. For
 * -99999 and 0 it shows msg in a dialog. On 1 it toasts msg, opens UserLogINActivity with msg
 * under RetrievePasswordSuccess, and finishes this screen. Codes outside these three show the
 * shared unknown-state dialog.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.view.AppMessage;

import java.util.HashMap;
import java.util.Map;

class RetrievePasswordHandler extends Handler {
    final UserRetrievePassWordActivity activity;

    RetrievePasswordHandler(UserRetrievePassWordActivity userRetrievePassWordActivity) {
        this.activity = userRetrievePassWordActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        this.activity.appMsg.cancelProgress();
        // obj is cast to HashMap, so a Map of any other class would throw ClassCastException here.
        Map map = (HashMap) msg.obj;
        Log.e(this.activity.tag, "handler2接收到map" + map);
        switch (msg.what) {
            case -99999:
                this.activity.appMsg.createDialog(this.activity.mContext, (String) map.get("msg")).show();
                break;
            case 0:
                this.activity.appMsg.createDialog(this.activity.mContext, (String) map.get("msg")).show();
                break;
            case 1:
                Toast.makeText(this.activity.mContext, (CharSequence) map.get("msg"), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(this.activity.mContext, UserLogINActivity.class);
                Bundle extras = new Bundle();
                // On success msg must be present, since toString is called on it.
                extras.putString("RetrievePasswordSuccess", ((String) map.get("msg")).toString());
                intent.putExtras(extras);
                this.activity.startActivity(intent);
                this.activity.finish();
                break;
            default:
                AppMessage.showUnknownStateCodeDialog(this.activity.mContext);
                break;
        }
        super.handleMessage(msg);
    }
}
