/*
 * Handler on the login dialog's side for merge replies carried as a string map. It logs the map,
 * cancels progress and branches on msg.what. Status 1 restores the merged account's credentials
 * and logs in again, while most failures record failure info and show the server message.
 */
package com.calvevel.eiyo.view;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

import java.util.Map;

class MergeResultHandler extends Handler
{
    final LogInDialog dialog;

    MergeResultHandler(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        final Map<String, String> dataMap = (Map<String, String>) msg.obj;
        Log.e("LoginDialog", "mergeHandler" + dataMap.toString());
        this.dialog.appMsg.cancelProgress();

        switch(msg.what)
        {
            case 1:
                Cache.getInstance().setTemporaryUserId(this.dialog.context, 0);
                // Before userlogin runs, the open id and login type stored under mergedOpenId and
                // mergedLoginType replace the current ones.
                Utils.saveString(this.dialog.context, "KEY_OPENID", Utils.queryString(this.dialog.context, "mergedOpenId"));
                Utils.saveInt(this.dialog.context, "KEY_LOGINTYPE", Utils.queryInt(this.dialog.context, "mergedLoginType"));
                this.dialog.count_type = 1;
                this.dialog.userlogin();
                break;

            // Both 115 and any unlisted code call setFailureMergeInfo before showing the message.
            case 115:
                LogInDataUtils.setFailureMergeInfo(this.dialog.context);
                this.dialog.appMsg.createDialog(this.dialog.context, dataMap.get("msg")).show();
                break;

            // -8 only restarts the login service and -99999 only toasts. Neither records failure
            // info.
            case -8:
                LogInDataUtils.startLoginService(this.dialog.context);
                break;

            case -99999:
                ToastUt.showL(this.dialog.context, this.dialog.context.getString(R.string.ioerror));
                break;

            default:
                LogInDataUtils.setFailureMergeInfo(this.dialog.context);
                this.dialog.appMsg.createDialog(this.dialog.context, dataMap.get("msg")).show();
                break;
        }

        super.handleMessage(msg);
    }
}
