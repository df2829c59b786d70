package com.calvevel.eiyo;

import android.app.AlertDialog;
import android.view.View;

/**
 * Close button of the update dialog. It only dismisses the dialog, because the version was already
 * saved when the dialog was shown.
 */
class DialogDismissListener implements View.OnClickListener {
	final EiyoMainActivity activity;
	final AlertDialog dialog;

	DialogDismissListener(EiyoMainActivity eiyoMainActivity,
						  AlertDialog dialog) {
		this.activity = eiyoMainActivity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
