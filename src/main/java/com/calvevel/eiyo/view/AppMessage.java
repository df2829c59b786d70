/*
 * Holds one indeterminate progress dialog for loading states and builds plain alert dialogs on
 * demand. showProgress replaces a showing progress dialog and cancelProgress closes and forgets
 * it. The createDialog overloads return dialogs without showing them, so the caller must call
 * show(); the static helper builds and shows the server-busy message in one step.
 */
package com.calvevel.eiyo.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.calvevel.eiyo.R;

@SuppressLint("NewApi")
public class AppMessage {
	public AppMessage() {
	}

	/**
	 * The single progress dialog, or null when none has been shown or after cancelProgress.
	 */
	public ProgressDialog dialog = null;

	/**
	 * The dialog cannot be cancelled by the back key or an outside touch, so it stays up until
	 * cancelProgress is called.
	 */
	public void showProgress(Context context, String message) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		dialog = new ProgressDialog(context, R.style.customDialog);
		dialog.setMessage(message);
		dialog.setIndeterminate(true);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Exceptions from cancel are printed and ignored, and the field is cleared either way, so a
	 * second call does nothing.
	 */
	public void cancelProgress() {
		if (dialog != null) {
			try {
				dialog.cancel();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}

	/**
	 * With a null listener the OK button just closes the dialog; it cannot be cancelled by the
	 * back key.
	 */
	public Dialog createDialog(Context context, String message) {
		AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.customDialog)
				.setIcon(R.drawable.alert_dialog_icon)
				.setTitle(" ").setMessage(message)
				.setPositiveButton(android.R.string.ok, null).setCancelable(false)
				.create();
		return dialog;
	}

	public Dialog createDialog(Context context, String message,
			DialogInterface.OnClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.customDialog).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(" ").setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setCancelable(false).create();
		return dialog;
	}

	/**
	 * Unlike the other message overloads this one stays cancelable, so the back key can close it
	 * without calling either listener.
	 */
	@SuppressWarnings("deprecation")
	public Dialog createDialog(Context context, String message,
			DialogInterface.OnClickListener cancelListener,
			DialogInterface.OnClickListener okListener) {
		AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.customDialog).setIcon(R.drawable.alert_dialog_icon)
				.setTitle(" ").setMessage(message)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.setPositiveButton(android.R.string.ok, okListener).create();
		return dialog;
	}

	/**
	 * The listener receives the index of the tapped entry in items as its which argument.
	 */
	public Dialog createDialog(Context context, String[] items,
			DialogInterface.OnClickListener itemlisteners) {
		AlertDialog dialog = new AlertDialog.Builder(context,
				R.style.customDialog).setItems(items, itemlisteners).create();
		return dialog;
	}

	/**
	 * For a status that the caller has no case for: the "server busy" message.
	 */
	public static void showUnknownStateCodeDialog(final Context context) {
		// Uses the one-button overload with no listener, so OK only closes the dialog.
		new AppMessage().createDialog(context, context.getString(R.string.info_serverbusy_after)).show();
	}

}
