/*
 * Handles picks from a two-item dialog list on the logged-in screen. Index 0 opens the
 * change-number screen with the stored phone passed as the "phoneNumber" extra. Index 1 opens the
 * change-password screen. Any other index does nothing.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

class LoggedInMenuClickListener // 提示框
implements android.content.DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                // A null or empty stored phone only shows a toast, so the change-number screen is
                // never opened without a number to pass.
                if (activity.data.getPHONE(activity.getApplicationContext()) == null
                        || "".equals(activity.data
                                .getPHONE(activity.getApplicationContext()))) {
                    Toast.makeText(activity, "手机号为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                final Intent intent_changePhone = new Intent(activity,
                        ShowChangeNumberActivity.class);
                intent_changePhone.putExtra("phoneNumber",
                        activity.data.getPHONE(activity.getApplicationContext()));
                activity.startActivity(intent_changePhone);
                break;

            case 1:
                activity.startActivity(new Intent(activity,
                        UserChangePassWordActivity.class));
                break;

            default:
                break;
        }
    }

    LoggedInMenuClickListener(UserLoggedINActivity activity) {
        this.activity = activity;
    }

    final UserLoggedINActivity activity;
}
