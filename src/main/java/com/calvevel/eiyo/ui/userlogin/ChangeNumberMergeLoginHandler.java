/*
 * Receives the result of logging in with the new number. It then reports an error, restarts the
 * login service, starts an account merge or shows a merge dialog. msg.what carries the status and
 * msg.obj the ServiceData reply, while the activity's beforeMap, sta, bind, flag, data and appMsg
 * fields steer and receive the outcome. Success stores the new login through LogInDataUtils before
 * branching. The merge dialog gets a packed string with both accounts' ids, levels and points plus
 * the merged totals.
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
 * Handles the result of logging in with the new number and decides whether to merge accounts. The
 * activity's sta, bind and flag fields pick the branch. msg.obj is dereferenced in most branches,
 * so it must not be null.
 */
class ChangeNumberMergeLoginHandler extends Handler {

    /**
     * The handler reads sta, bind, flag, beforeMap and appMsg through this reference, and writes
     * count_type and data.
     */
    final ChangeNumberActivity activity;

    ChangeNumberMergeLoginHandler(ChangeNumberActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Only -8, -5 and unknown statuses never read map, so only those branches tolerate a null
        // obj.
        ServiceData map = (ServiceData) msg.obj;
        switch (msg.what) {
            // -115, 0 and 112 cancel the progress dialog and show the server message.
            case -115:
                activity.appMsg.cancelProgress();
                ToastUt.showL(activity,
                        map.getMsg());
                break;
            // -8 and -5 cancel progress and restart the login service without showing a message.
            case -8:
                activity.appMsg.cancelProgress();
                LogInDataUtils.startLoginService(activity);
                break;
            case -5:
                activity.appMsg.cancelProgress();
                LogInDataUtils.startLoginService(activity);
                break;
            case 0:
                // String concatenation turns a null message into the text "null" in the log, while
                // the toast gets the raw value.
                Log.e(ChangeNumberActivity.tag,
                        "map.getMsg()"
                                + map.getMsg());
                ToastUt.showL(activity,
                        map.getMsg());
                activity.appMsg.cancelProgress();
                break;
            // On success, count_type becomes 2 and login info is stored before branching on sta.
            case 1:
                // Case 1 does not cancel progress here, unlike the error statuses.
                activity.count_type = 2;
                // setInfo stores the new account's reply, with true as its flag, and
                // setLogInOutInfo follows it. Both run before any merge or dialog step.
                LogInDataUtils.setInfo(activity,
                        map, true);
                LogInDataUtils
                        .setLogInOutInfo(activity);
                // sta 110 records status 110 and starts the merge at once. sta 109, or bind 1,
                // records 109 and shows the merge dialog with both accounts' totals. Anything else
                // shows the server message.
                if (activity.sta == 110) {
                    // sta is tested before bind, so sta 110 takes this direct merge even when bind
                    // is 1. Unlike the 109 branch, it sets no deserted or target user id before
                    // usermerge runs.
                    activity.data.setStatus(activity
                            .getApplicationContext(), 110);
                    activity.usermerge();
                } else if (activity.sta == 109 || activity.bind == 1) {
                    activity.data.setStatus(activity
                            .getApplicationContext(), 109);

                    // A fresh buffer is built for each message, so nothing from an earlier login
                    // carries over into the packed text.
                    StringBuffer build = new StringBuffer();

                    // beforeMap holds the account that was logged in before this login. It becomes
                    // the deserted user, and the newly logged-in user becomes the target.
                    activity.data.setDesertedUserId(activity.beforeMap
                                    .getFields().getUserId());

                    activity.data.setTargetUserId(map.getFields()
                                    .getUserId());
                    // Experience and points are summed across both accounts. For example, 120 + 80
                    // exp gives 200, and calculateLevel derives the merged level from that total.
                    int exp = map
                            .getFields()
                            .getCurrentExp()
                            + activity.beforeMap
                                    .getFields()
                                    .getCurrentExp();
                    int level = LogInDataUtils
                            .calculateLevel(exp);
                    // Points are summed as plain ints. For example, 30 on the new account and 50
                    // on the old give 80, the last value packed below.
                    int points = map
                            .getFields().getPoints()
                            + activity.beforeMap
                                    .getFields()
                                    .getPoints();
                    // Packs nine values in a fixed order: new id, level, points; old id, level,
                    // points; target id, merged level, merged points. Separator literals sit
                    // between them, with none after the last value.
                    build.append(
                            map.getFields()
                                    .getUserId() + "哈哈")
                            .append(map.getFields()
                                    .getLevel()
                                    + "haha")
                            .append(map.getFields()
                                    .getPoints() + "哈哈")
                            .append(activity.beforeMap
                                    .getFields()
                                    .getUserId()
                                    + "haha")
                            .append(activity.beforeMap
                                    .getFields().getLevel()
                                    + "哈哈")
                            .append(activity.beforeMap
                                    .getFields()
                                    .getPoints()
                                    + "hah")
                            .append(
                                    map.getFields()
                                            .getUserId() + "哈哈")
                            .append(level + "haha")
                            .append(String.valueOf(points));
                    // The dialog receives the packed string as its text, together with the
                    // activity's dismissListener, flag and beforeMap.
                    LogInMergeDialog dialog = new LogInMergeDialog(
                            activity, build.toString(),
                            R.style.LogInMessage,
                            activity.dismissListener,
                            activity.flag,
                            activity.beforeMap);
                    // Touches outside the dialog do not close it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // Neither merge condition holds here, so the server message is shown in a
                    // dialog with registeredListener rather than as a toast.
                    activity.appMsg.createDialog(activity, map.getMsg(),
                            activity.registeredListener).show();
                }
                break;

            // 111 stores login info like status 1. With flag 0, however, the dialog shows the
            // server message instead of merge totals.
            case 111:
                LogInDataUtils.setInfo(activity,
                        map, true);
                LogInDataUtils
                        .setLogInOutInfo(activity);
                activity.count_type = 2;
                // flag is checked before sta, so when flag is 0, sta is never consulted.
                if (activity.flag == 0) {
                    // The dialog's text here is the raw server message, and flag 0 is passed on to
                    // it.
                    LogInMergeDialog dialog = new LogInMergeDialog(
                            activity, map.getMsg(),
                            R.style.LogInMessage,
                            activity.dismissListener,
                            activity.flag,
                            activity.beforeMap);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // Same sta 110 and 109 paths as status 1, but bind is not consulted, and any
                    // other sta shows nothing.
                    if (activity.sta == 110) {
                        activity.data.setStatus(activity
                                .getApplicationContext(), 110);
                        // As in status 1, sta 110 goes straight to usermerge with no dialog and no
                        // user ids set.
                        activity.usermerge();
                    } else if (activity.sta == 109) {
                        activity.data.setStatus(activity
                                .getApplicationContext(), 109);

                        // This uses the same sums and packing as status 1, so a change to the
                        // packed format has to be made in both places to keep one format for the
                        // dialog.
                        StringBuffer build = new StringBuffer();

                        activity.data.setDesertedUserId(activity.beforeMap
                                        .getFields().getUserId());

                        activity.data.setTargetUserId(map.getFields()
                                        .getUserId());
                        int exp = map
                                .getFields()
                                .getCurrentExp()
                                + activity.beforeMap
                                        .getFields()
                                        .getCurrentExp();
                        int level = LogInDataUtils
                                .calculateLevel(exp);
                        int points = map
                                .getFields().getPoints()
                                + activity.beforeMap
                                        .getFields()
                                        .getPoints();
                        build.append(
                                map.getFields()
                                        .getUserId() + "哈哈")
                                .append(map.getFields()
                                        .getLevel()
                                        + "haha")
                                .append(map.getFields()
                                        .getPoints() + "哈哈")
                                .append(activity.beforeMap
                                        .getFields()
                                        .getUserId()
                                        + "haha")
                                .append(activity.beforeMap
                                        .getFields().getLevel()
                                        + "哈哈")
                                .append(activity.beforeMap
                                        .getFields()
                                        .getPoints()
                                        + "hah")
                                .append(
                                        map.getFields()
                                                .getUserId() + "哈哈")
                                .append(level + "haha")
                                .append(String.valueOf(points));
                        LogInMergeDialog dialog = new LogInMergeDialog(
                                activity, build.toString(),
                                R.style.LogInMessage,
                                activity.dismissListener,
                                activity.flag,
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

            // Unknown statuses cancel progress and report the server as busy.
            default:
                activity.appMsg.cancelProgress();
                ToastUt
                        .showL(activity,
                                activity
                                        .getString(R.string.info_serverbusy_after));
                break;
        }
        super.handleMessage(msg);
    }
}
