/*
 * Handles the result of an account merge request. The progress indicator is ended first on every
 * path. Then, by status, it logs in again after success, restarts the login service on -8, shows
 * an I/O error toast on -99999, or records the failed merge and shows the server's message.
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

/**
 * 账户合并的Handler
 *
 */
class MergeResultHandler extends Handler {
    final UserRegisteredActivity activity;

    MergeResultHandler(final UserRegisteredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // msg.obj is read as a raw Map whose "msg" entry holds the text shown when the merge
        // fails.
        Map map = (Map) msg.obj;
        Log.e(activity.TAG, "mergeHandler" + map.toString());
        activity.appMsg.cancelProgress();
        switch (msg.what) {
            case -99999:
                // 服务异常
                ToastUt.showL(
                        activity.mContext,
                        activity.mContext
                                .getString(R.string.ioerror) );
                break;
            case -8:
                LogInDataUtils.startLoginService(activity.mContext);
                break;
            // Merge succeeded: the temporary user id is reset to 0 and count_type set to 3 before
            // logging in again through loginAfterMerge.
            case 1:
                Cache.getInstance().setTemporaryUserId(
                        activity.mContext, 0);
                activity.count_type = 3;
                activity.loginAfterMerge(); // 合并完后就直接登录
                break;
            // Status 115 and any unlisted status are handled the same way. For sta 110 the request
            // status on activity.data is reset to statusCount, the failed merge is recorded
            // through LogInDataUtils, and a dialog shows the server's msg text.
            case 115:
                if (activity.sta == 110) {
                    // 更改用户请求标记
                    activity.data.setStatus(activity.getApplicationContext(),
                            activity.statusCount);
                }
                LogInDataUtils.setFailureMergeInfo(activity.mContext);
                activity.appMsg.createDialog(
                        activity.mContext,
                        (String) map.get("msg")).show();
                break;
            default:
                if (activity.sta == 110) {
                    // 更改用户请求标记
                    activity.data.setStatus(activity.getApplicationContext(),
                            activity.statusCount);
                }
                LogInDataUtils.setFailureMergeInfo(activity.mContext);
                activity.appMsg.createDialog(
                        activity.mContext,
                        (String) map.get("msg")).show();
                break;
        }
        super.handleMessage(msg);
    }
}
