/*
 * Handles the result of an account merge for a ChangeNumberActivity on the thread that owns this
 * handler. Each message carries a String map whose "msg" entry gives the dialog text, and its what
 * code picks the reaction. Code 1 clears the temporary user id and continues with loginAfterMerge,
 * -8 restarts the login service, and -99999 shows the I/O error toast. Every other code, 115
 * included, records a failed merge and shows the server message.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;

import java.util.Map;

class AccountMergeHandler extends Handler {

    final ChangeNumberActivity activity;

    AccountMergeHandler(ChangeNumberActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {

        // The sender must post a non-null Map<String, String>, because toString is called on it
        // before any branch.
        Map<String, String> map = (Map<String, String>) msg.obj;
        Log.e(ChangeNumberActivity.tag,
                "mergeHandler"
                        + map.toString());
        // The progress indicator is dismissed before the switch, so it closes for every code,
        // unknown ones included.
        activity.appMsg.cancelProgress();
        switch (msg.what) {
            case 115:
                // The status is written back from statusCount only when sta is 110.
                if (activity.sta == 110) {
                    activity.data.setStatus(activity.getApplicationContext(), activity.statusCount);
                }
                LogInDataUtils.setFailureMergeInfo(activity.mContext);
                activity.appMsg.createDialog(
                        activity.mContext,
                        map.get("msg")).show();

                break;

            case -99999:// 异常
                ToastUt
                        .showL(activity.mContext,
                                activity.mContext.getString(R.string.ioerror));
                break;
            case 1:
                Cache.getInstance().setTemporaryUserId(activity.mContext, 0);
                // count_type is set to 3 before loginAfterMerge runs.
                activity.count_type = 3;
                activity.loginAfterMerge();
                break;
            case -8:
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            default:
                if (activity.sta == 110) {
                    activity.data.setStatus(activity.getApplicationContext(), activity.statusCount);
                }
                LogInDataUtils.setFailureMergeInfo(activity.mContext);
                activity.appMsg.createDialog(
                        activity.mContext,
                        map.get("msg")).show();
                break;
        }
        super.handleMessage(msg);
    }
}
