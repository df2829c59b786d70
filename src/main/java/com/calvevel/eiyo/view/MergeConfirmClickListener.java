/*
 * Confirm click on the merge dialog. When countFlag is 109 it first sets the shared status to 111.
 * Then it runs usermerge for count_type 0 or userlogin for count_type 1; other values do nothing.
 */
package com.calvevel.eiyo.view;

import android.view.View;

class MergeConfirmClickListener implements View.OnClickListener
{
    final LogInMergeDialog dialog;

    MergeConfirmClickListener(LogInMergeDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        if(this.dialog.countFlag == 109)
        {
            this.dialog.data.setStatus(this.dialog.context, 111);
        }

        switch(this.dialog.count_type)
        {
            case 0:
                this.dialog.usermerge();
                break;
            case 1:
                this.dialog.userlogin();
                break;
        }
    }
}
