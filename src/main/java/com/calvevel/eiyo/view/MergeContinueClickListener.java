/*
 * Continue click on the merge dialog. With flag true it stores loginMap as user info and reports
 * dismissal without opening any screen. With flag false it opens UserLoggedINActivity and then
 * reports dismissal.
 */
package com.calvevel.eiyo.view;

import android.content.Intent;
import android.view.View;

import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.ui.userlogin.UserLoggedINActivity;

class MergeContinueClickListener implements View.OnClickListener
{
    final LogInMergeDialog dialog;

    MergeContinueClickListener(LogInMergeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if(this.dialog.flag)
        {
            LogInDataUtils.setInfo(this.dialog.context, this.dialog.loginMap, true);
            this.dialog.onDismissListener.onDismiss(dialog);
        }
        else
        {
            // A countFlag of 0 moves on without storing loginMap.
            if(this.dialog.countFlag != 0)
            {
                LogInDataUtils.setInfo(this.dialog.context, this.dialog.loginMap, true);
            }

            this.dialog.context.startActivity(new Intent(this.dialog.context, UserLoggedINActivity.class));
            this.dialog.onDismissListener.onDismiss(this.dialog);
        }

    }
}
