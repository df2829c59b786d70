/*
 * Main-thread handler that turns a ServiceData reply into UI on the login dialog: it cancels the
 * progress indicator, then branches on msg.what. Statuses 109 to 111 record a status in the
 * StatusData singleton and save the login type and open id. It then either runs the dialog's merge
 * or login directly (flag 110) or opens a LogInMergeDialog that cannot be closed by touching
 * outside. Other codes show the server message as a dialog or a toast, and -8 and -5 also start
 * the login service.
 */
package com.calvevel.eiyo.view;

import android.os.Handler;
import android.os.Message;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.ToastUt;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;

class LoginMergeResultHandler extends Handler
{
    final LogInDialog dialog;

    LoginMergeResultHandler(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg)
    {
        this.dialog.appMsg.cancelProgress();
        final ServiceData data = (ServiceData) msg.obj;
        // Taken before the switch; only the flag 0 branch below passes it to LogInMergeDialog.
        final ServiceData oldData = StatusData.getInstance().getMap();

        switch(msg.what)
        {
            // -130, 1 and 115 show the server message in a dialog; 112 and any unlisted code only
            // toast it.
            case -130:
                dialog.appMsg.createDialog(this.dialog.context, data.getMsg()).show();
                break;

            // A session-style failure: toast the message, then start the login service.
            case -8:
            case -5:
                ToastUt.showL(this.dialog.context, data.getMsg());
                LogInDataUtils.startLoginService(this.dialog.context);
                break;

            case 1:
                dialog.appMsg.createDialog(this.dialog.context, data.getMsg()).show();
                break;

            case 109:
            case 110:
            case 111:
                final StatusData status = StatusData.getInstance();

                // Status stored: the server's own status when flag is 0, 109 when flag is 1, and
                // otherwise the flag itself, so flag 110 stores 110.
                if(this.dialog.flag == 0)
                {
                    status.setStatus(this.dialog.context, data.getStatus());
                }
                else if(this.dialog.flag == 1)
                {
                    status.setStatus(this.dialog.context, 109);
                }
                else
                {
                    status.setStatus(this.dialog.context, this.dialog.flag);
                }

                Utils.saveInt(this.dialog.context, "KEY_LOGINTYPE", 3);
                Utils.saveString(this.dialog.context, "KEY_OPENID", this.dialog.phoneNumberString);

                // Flag 110 opens no merge dialog. It records the returned user as target, clears
                // the deserted id, and then runs usermerge for count_type 0 or userlogin for
                // count_type 1. Any other count_type does nothing more.
                if(this.dialog.flag == 110)
                {
                    status.setTargetUserId(data.getFields().getUserId());
                    status.setDesertedUserId(0);
                    switch(dialog.count_type)
                    {
                        case 0:
                            this.dialog.usermerge();
                            break;
                        case 1:
                            this.dialog.userlogin();
                            break;
                    }
                }
                else if(this.dialog.flag != 0)
                {
                    // Supplies the second account's id, level, points and experience that are
                    // combined with the returned user's below.
                    final ServiceData otherData = StatusData.getInstance().getMap();    // 原来数据

                    // With any other non-zero flag the status is forced to 111, the cached user
                    // becomes the deserted id and the returned user the target.
                    status.setStatus(dialog.context, 111);
                    status.setDesertedUserId(Cache.getInstance().getUserId(this.dialog.context));
                    status.setTargetUserId(data.getFields().getUserId());

                    StringBuffer sbf = new StringBuffer();

                    // Combined rank: the level is computed from the summed experience, while
                    // points are just added, so 30 and 45 points give 75.
                    final int rankLevel = LogInDataUtils.calculateLevel(data.getFields().getCurrentExp() + otherData.getFields().getCurrentExp());
                    final int rankPoint = data.getFields().getPoints() + otherData.getFields().getPoints();
                    // Joins nine values with fixed separator text: returned id, level and points;
                    // other id, level and points; returned id again; combined level; combined
                    // points. The result becomes the merge dialog's message.
                    sbf.append(data.getFields().getUserId() + "哈哈").append(data.getFields().getLevel() + "haha").append(data.getFields().getPoints() + "哈哈").append(otherData.getFields().getUserId() + "haha")
                            .append(otherData.getFields().getLevel() + "哈哈").append(otherData.getFields().getPoints() + "hah").append(data.getFields().getUserId() + "哈哈")
                            .append(rankLevel + "haha").append(String.valueOf(rankPoint));

                    this.dialog.logInMergeDialog = new LogInMergeDialog(this.dialog.context, sbf.toString(), R.style.LogInMessage, this.dialog.mergeDismissListener, this.dialog.flag, otherData);
                    this.dialog.logInMergeDialog.setCanceledOnTouchOutside(false);
                    this.dialog.logInMergeDialog.show();
                }

                // Only flag 0 reaches this block, since it skipped both blocks above. It shows the
                // server message in the boolean-variant merge dialog with the snapshot taken on
                // entry.
                if(this.dialog.flag == 0)
                {
                    this.dialog.logInMergeDialog = new LogInMergeDialog(this.dialog.context, data.getMsg(), R.style.LogInMessage, this.dialog.mergeDismissListener, true, oldData);
                    this.dialog.logInMergeDialog.setCanceledOnTouchOutside(false);
                    this.dialog.logInMergeDialog.show();
                }

                break;
            case 112:
                ToastUt.showL(this.dialog.context, data.getMsg());
                break;

            case 115:
                this.dialog.appMsg.createDialog(this.dialog.context, data.getMsg()).show();
                break;

            default:
                ToastUt.showL(this.dialog.context, data.getMsg());
                break;
        }

        super.handleMessage(msg);
    }
}
