/*
 * Finishes the login activity whenever a dialog that uses this listener is dismissed, so closing
 * that dialog also closes the screen.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnDismissListener{
	final UserLogINActivity activity;

	DismissFinishListener(UserLogINActivity userLogINActivity) {
		activity=userLogINActivity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}

}
