/*
 * Holds the AboutActivity it was built with and calls finish on it for every click, whichever view
 * it is attached to.
 */
package com.calvevel.eiyo.ui;

import android.view.View;

/**
 * Back button of the about screen: closes it.
 */
class AboutBackListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutBackListener(AboutActivity aboutActivity) {
		activity = aboutActivity;
	}

	public void onClick(View view) {
		activity.finish();
	}
}
