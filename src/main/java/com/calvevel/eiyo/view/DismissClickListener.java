/*
 * Click handler that dismisses the LogInDialog it was built with, no matter which view was
 * clicked.
 */
package com.calvevel.eiyo.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final LogInDialog dialog;

    DismissClickListener(LogInDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        this.dialog.dismiss();
    }
}
