/*
 * Click listener that closes the message list activity, used on its back button.
 */
package com.calvevel.eiyo.ui.message;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener {

	final MessageListActivity activity;

	FinishClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
