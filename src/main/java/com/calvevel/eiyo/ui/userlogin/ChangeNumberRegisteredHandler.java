/*
 * Main-thread handler for the registration-check result in ChangeNumberActivity. Its obj is a Map,
 * and on failure the map's msg entry is shown.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;

import java.util.Map;

class ChangeNumberRegisteredHandler extends Handler {
    final ChangeNumberActivity activity;

    ChangeNumberRegisteredHandler(ChangeNumberActivity changeNumberActivity) {
        this.activity = changeNumberActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        Map map = (Map) msg.obj;
        Log.e(ChangeNumberActivity.tag, "registeredHandler:" + map.toString());
        switch (msg.what) {
            case 0:
                this.activity.appMsg.cancelProgress();
                this.activity.appMsg.createDialog(this.activity.mContext, (String) map.get("msg")).show();
                break;
            // On 1 the progress indicator stays up, because the flow goes straight into userlogin
            // after count_type is set to 1.
            case 1:
                this.activity.count_type = 1;
                this.activity.userlogin();
                break;
            // Any other code, -99999 included, shows a generic server-busy toast instead of the
            // map's msg.
            default:
                this.activity.appMsg.cancelProgress();
                ToastUt.showL(this.activity.mContext, this.activity.getString(R.string.info_serverbusy_after));
                break;
        }
        super.handleMessage(msg);
    }
}
