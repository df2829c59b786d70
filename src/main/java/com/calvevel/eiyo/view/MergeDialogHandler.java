/*
 * Handler for merge replies on the LogInMergeDialog side, with the reply carried as a string map.
 * It logs the map, cancels progress, then branches on msg.what: success logs in, and failures show
 * the message as a dialog or a toast.
 */
package com.calvevel.eiyo.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.Cache;

import java.util.Map;

class MergeDialogHandler extends Handler
{
    final LogInMergeDialog dialog;

    /**
     * The looper is supplied by the caller, so messages run on whichever thread owns it.
     */
    MergeDialogHandler(LogInMergeDialog dialog, Looper looper)
    {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        // obj must be a non-null map, since toString is called on it before progress is cancelled.
        final Map<String, String> dataMap = (Map<String, String>) msg.obj;
        Log.e(getClass().getSimpleName(), dataMap.toString());
        this.dialog.appMsg.cancelProgress();

        switch(msg.what)
        {
            case 0:
            case 112:
                this.dialog.appMsg.createDialog(this.dialog.context, dataMap.get("msg")).show();
                break;

            // On success the temporary user id is cleared and count_type is switched to 1 before
            // userlogin, so a later confirm click calls userlogin instead of usermerge.
            case 1:
                Cache.getInstance().setTemporaryUserId(this.dialog.context, 0);
                this.dialog.count_type = 1;
                this.dialog.userlogin();
                break;

            case 115:
                this.dialog.appMsg.createDialog(this.dialog.context, dataMap.get("msg")).show();
                break;
            // -99999 shows the generic IO error text instead of the map's msg.
            case -99999:
                ToastUt.showL(this.dialog.context, this.dialog.context.getString(R.string.ioerror));
                break;
            default:
                ToastUt.showL(this.dialog.context, dataMap.get("msg"));
                break;
        }

        super.handleMessage(msg);
    }
}
