/*
 * Dialog button handler that opens UserLoggedINActivity for any button, then reports the merge
 * dialog as dismissed to its onDismissListener.
 */
package com.calvevel.eiyo.view;

import android.content.DialogInterface;
import android.content.Intent;

import com.calvevel.eiyo.ui.userlogin.UserLoggedINActivity;

class MergeDialogOkListener implements DialogInterface.OnClickListener
{
    final LogInMergeDialog dialog;

    MergeDialogOkListener(LogInMergeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        this.dialog.context.startActivity(new Intent(this.dialog.context, UserLoggedINActivity.class));
        this.dialog.onDismissListener.onDismiss(this.dialog);
    }
}
