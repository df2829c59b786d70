/*
 * Handles a login result and decides whether to go on to an account merge. For status 1 and 111 it
 * stores the new login info, then uses the activity's sta, bind and flag fields to choose one of
 * three paths: start the merge at once with usermerge, show a LogInMergeDialog summarising both
 * accounts, or show a plain message dialog. Before the summary dialog it records the account in
 * activity.beforeMap as deserted and the newly logged-in one as target on activity.data. Other
 * statuses end the progress indicator and either show a toast or restart the login service.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.view.LogInMergeDialog;

/**
 * 登录结果处理，必要时进行账户合并
 *
 */
class MergeLoginHandler extends Handler {
    final UserRegisteredActivity activity;
    MergeLoginHandler(final UserRegisteredActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        // The cast requires the sender to put a ServiceData in msg.obj.
        ServiceData map = (ServiceData) msg.obj;
        // Every branch but 1 and 111 cancels progress here; those two go on to a merge or a
        // dialog.
        switch (msg.what) {
            case -8:
            case -5:
                activity.appMsg.cancelProgress();
                LogInDataUtils.startLoginService(activity);
                break;
            case 0:
                Log.e(activity.TAG, "map.getMsg()" + map.getMsg());
                ToastUt.showL(activity, map.getMsg());
                activity.appMsg.cancelProgress();
                break;
            case 1:
                // 登录成功
                activity.count_type = 2;
                // count_type is set to 2 here; the merge result handling later sets it to 3 after
                // a successful merge.
                LogInDataUtils.setInfo(activity, map, true);
                // 保存登录信息
                LogInDataUtils.setLogInOutInfo(activity);
                // sta 110 merges without asking: status 110 is saved on activity.data and
                // usermerge starts the merge request directly.
                if (activity.sta == 110) {
                    activity.data.setStatus(activity.getApplicationContext(),
                            110);
                    activity.usermerge();
                } else if (activity.sta == 109 || activity.bind == 1) {
                    // sta 109, or a bind value of 1, asks the user first: status 109 is saved, and
                    // a dialog shows both accounts and the merged totals.
                    activity.data.setStatus(activity.getApplicationContext(),
                            109);
                    StringBuffer summary = new StringBuffer();
                    // The old account comes from beforeMap and the new one from this login's
                    // reply; both ids are stored before the dialog opens.
                    activity.data.setDesertedUserId(activity.beforeMap.getFields().getUserId());
                    activity.data.setTargetUserId(map.getFields()
                            .getUserId());
                    // Experience and points are summed over both accounts, and the level is
                    // recomputed from the summed experience. For example, 300 + 200 exp gives
                    // calculateLevel(500).
                    int exp = map.getFields().getCurrentExp()
                            + activity.beforeMap.getFields()
                            .getCurrentExp();
                    // calculateLevel receives the summed experience rather than either account's
                    // own level, so the dialog shows the level the merged account would have.
                    int temLevel = LogInDataUtils.calculateLevel(exp);

                    int points = map.getFields().getPoints()
                            + activity.beforeMap.getFields().getPoints();
                    // The summary lists, in order, the new user's id, level and points, then the
                    // old user's id, level and points, then the new id with the combined level and
                    // points, each followed by fixed text.
                    summary
                            .append(map.getFields().getUserId() + "哈哈")
                            .append(map.getFields().getLevel() + "haha")
                            .append(map.getFields().getPoints() + "哈哈")
                            .append(activity.beforeMap.getFields().getUserId()
                                    + "haha")
                            .append(activity.beforeMap.getFields().getLevel()
                                    + "哈哈")
                            .append(activity.beforeMap.getFields().getPoints()
                                    + "hah")
                            .append(map.getFields().getUserId() + "哈哈")
                            .append(temLevel + "haha")
                            .append(String.valueOf(points));
                    LogInMergeDialog dialog = new LogInMergeDialog(activity,
                            summary.toString(),
                            R.style.LogInMessage,
                            activity.dismissListener, activity.flag,
                            activity.beforeMap);

                    // Touching outside does not close the dialog, so it can only be ended through
                    // the dialog itself.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // With neither merge condition met, a dialog shows the server message and is
                    // given registeredListener.
                    activity.appMsg.createDialog(activity,
                            map.getMsg(),
                            activity.registeredListener).show();
                }
                break;
            case -115:
                activity.appMsg.cancelProgress();
                ToastUt.showL(activity,
                        map.getMsg());
                break;
            // Status 111 stores the login like status 1, but when flag is 0 the dialog shows the
            // server message as given instead of a summary. Otherwise sta chooses between merging
            // and the summary as for status 1, except that bind is not consulted and any other sta
            // does nothing further.
            case 111:

                LogInDataUtils.setInfo(activity, map, true);
                // 保存登录信息
                LogInDataUtils.setLogInOutInfo(activity);
                activity.count_type = 2;
                if (activity.flag == 0) {
                    LogInMergeDialog dialog = new LogInMergeDialog(activity,
                            map.getMsg(), R.style.LogInMessage,
                            activity.dismissListener, activity.flag,
                            activity.beforeMap);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    if (activity.sta == 110) {

                        activity.data.setStatus(activity.getApplicationContext(),
                                110);
                        activity.usermerge();
                    } else if (activity.sta == 109) {
                        activity.data.setStatus(activity.getApplicationContext(),
                                109);
                        StringBuffer summary = new StringBuffer();
                        activity.data.setDesertedUserId(activity.beforeMap.getFields().getUserId());
                        activity.data.setTargetUserId(map
                                .getFields().getUserId());
                        int exp = map.getFields().getCurrentExp()
                                + activity.beforeMap.getFields()
                                .getCurrentExp();
                        int temLevel = LogInDataUtils.calculateLevel(exp);

                        int points = map.getFields().getPoints()
                                + activity.beforeMap.getFields()
                                .getPoints();
                        summary
                                .append(map.getFields().getUserId() + "哈哈")
                                .append(map.getFields().getLevel() + "haha")
                                .append(map.getFields().getPoints() + "哈哈")
                                .append(activity.beforeMap.getFields()
                                        .getUserId() + "haha")
                                .append(activity.beforeMap.getFields()
                                        .getLevel() + "哈哈")
                                .append(activity.beforeMap.getFields()
                                        .getPoints() + "hah")
                                .append(map.getFields().getUserId() + "哈哈")
                                .append(temLevel + "haha")
                                .append(String.valueOf(points));
                        LogInMergeDialog dialog = new LogInMergeDialog(
                                activity, summary.toString(),
                                R.style.LogInMessage,
                                activity.dismissListener, activity.flag,
                                activity.beforeMap);

                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                    }
                }

                break;
            case 112:
                activity.appMsg.cancelProgress();
                ToastUt.showL(activity,
                        map.getMsg());

                break;
            // Any status not listed, such as -99999, ends the progress indicator and shows the
            // server-busy text.
            default:
                activity.appMsg.cancelProgress();
                ToastUt.showL(activity,
                        activity
                                .getString(R.string.info_serverbusy_after));
                break;
        }
        super.handleMessage(msg);
    }
}
