/*
 * When the success dialog's button is clicked, this listener opens UserLoggedINActivity and
 * finishes the password screen, reaching that screen through its handler.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;
import android.content.Intent;

class PasswordChangeSuccessClickListener implements DialogInterface.OnClickListener {
final PasswordChangeHandler parent;

	PasswordChangeSuccessClickListener(PasswordChangeHandler passwordChangeHandler) {
		parent=passwordChangeHandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.startActivity(new Intent(parent.activity,
				UserLoggedINActivity.class));
		parent.activity.finish();
	}

}
