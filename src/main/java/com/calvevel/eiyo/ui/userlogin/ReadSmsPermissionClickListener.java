/*
 * Dialog button handler in the password-reset screen that asks the system for the READ_SMS runtime
 * permission. UserRetrievePassWordActivity is the activity that receives the grant or denial.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.calvevel.eiyo.core.Const;

class ReadSmsPermissionClickListener implements DialogInterface.OnClickListener {
    final UserRetrievePassWordActivity activity;

    ReadSmsPermissionClickListener(UserRetrievePassWordActivity userRetrievePassWordActivity) {
        this.activity = userRetrievePassWordActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result comes back to the activity under REQUESTCODE_READSMS.
        ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.READ_SMS"}, Const.REQUESTCODE_READSMS);
    }
}
