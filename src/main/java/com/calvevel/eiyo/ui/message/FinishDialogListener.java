/*
 * Dialog button listener that finishes the message list activity, so answering the missing-user-id
 * dialog also leaves the screen.
 */
package com.calvevel.eiyo.ui.message;

import android.content.DialogInterface;

class FinishDialogListener implements android.content.DialogInterface.OnClickListener {

	final MessageListActivity activity;

	FinishDialogListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
