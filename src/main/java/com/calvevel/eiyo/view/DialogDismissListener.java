package com.calvevel.eiyo.view;

import android.content.DialogInterface;

/**
 * Relays any dismiss to onDismissListener, passing the login dialog rather than the one that was
 * dismissed.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener
{
    final LogInDialog dialog;

    DialogDismissListener(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        this.dialog.onDismissListener.onDismiss(this.dialog);
    }
}
