/*
 * Builds dialogs from custom layouts on the stored Context and keeps the most recent one in the
 * public alertDialog field. Each show method inflates its layout, finds the title, text and button
 * views by id, fills in the given strings and sets the caller's listeners on the buttons, then
 * sets the view on a fresh AlertDialog and shows it. A button click reaches only the caller's
 * listener; this class never closes the dialog on a click, so listeners are expected to call
 * dismissDialog. setCanceledOnTouchOutside and dismissDialog act on whatever dialog the last show
 * call created.
 */
package com.calvevel.eiyo.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevel.eiyo.R;

@SuppressLint("NewApi")
public class AppDialog {
	/**
	 * Context used to inflate every layout and to build every AlertDialog, with the customDialog
	 * style.
	 */
	private Context mContext = null;
	/**
	 * Overwritten by every show method and cleared by dismissDialog, so it refers to the latest
	 * dialog only.
	 */
	public AlertDialog alertDialog = null;
	public AppDialog(Context context) {
		mContext = context;
	}

	/**
	 * Clearing the field makes repeated calls, and setCanceledOnTouchOutside, no-ops until the
	 * next show call.
	 */
	public void dismissDialog() {
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog = null;
		}
	}

	/**
	 * 填写文字的对话框
	 */
	public void showDialogStyle_0( String dialogTitle,  String dialogEdit,
			 View.OnClickListener onClickCancle,
			 View.OnClickListener onClickConfirm) {
		// In layout app_dialog_0 the text goes into an EditText as its hint, so the field starts
		// empty; this class never reads what is typed into it.
		View dialogView = View.inflate(mContext, R.layout.app_dialog_0, null);
		alertDialog = new AlertDialog.Builder(mContext, R.style.customDialog)
				.create();
		TextView tx_dialogTitle = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		EditText edit_dialogEdit = (EditText) dialogView
				.findViewById(R.id.dialog_edit);
		tx_dialogTitle.setText(dialogTitle);
		edit_dialogEdit.setHint(dialogEdit);
		Button cancle = (Button) dialogView.findViewById(R.id.dialog_cancle_btn);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_confirm_btn);
		cancle.setOnClickListener(onClickCancle);
		confirm.setOnClickListener(onClickConfirm);
		// The custom view is set on the already created dialog before show, replacing the default
		// AlertDialog content.
		alertDialog.setView(dialogView);
		alertDialog.show();
	}

	/**
	 * 只带确认按钮的对话框，先关闭正在显示的对话框
	 */
	public void showDialogStyle_1(String title, String msg_str,
			final View.OnClickListener onClickConfirm) {
		// Only a dialog that is currently showing is dismissed; a held dialog that is not showing
		// is simply replaced.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
			alertDialog = null;
		}
		alertDialog = new AlertDialog.Builder(mContext, R.style.customDialog)
				.create();
		// Layout app_dialog_1 has a single confirm button, so there is no cancel listener.
		View dialogView = View.inflate(mContext, R.layout.app_dialog_1, null);
		TextView tx_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView msg = (TextView) dialogView.findViewById(R.id.dialog_msg);
		tx_title.setText(title);
		msg.setText(msg_str);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_confirm_btn);
		confirm.setOnClickListener(onClickConfirm);
		alertDialog.setView(dialogView);
		alertDialog.show();
	}

	public void showDialogStyle_2(String title, String msg_str,
			final View.OnClickListener onClickConfirm) {
		// Same fields as style 1 but with layout app_dialog_2, and a dialog already held is not
		// dismissed first; the reference is just overwritten.
		alertDialog = new AlertDialog.Builder(mContext, R.style.customDialog)
				.create();
		View dialogView = View.inflate(mContext, R.layout.app_dialog_2, null);
		TextView tx_title = (TextView) dialogView.findViewById(R.id.dialog_title);
		TextView msg = (TextView) dialogView.findViewById(R.id.dialog_msg);
		tx_title.setText(title);
		msg.setText(msg_str);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_confirm_btn);
		confirm.setOnClickListener(onClickConfirm);
		alertDialog.setView(dialogView);
		alertDialog.show();
	}

	/**
	 * 带按钮的对话框
	 */
	public void showDialogStyle_3(String title, String msg_str,
			 View.OnClickListener onClickCancle,
			 View.OnClickListener onClickConfirm) {
		View dialogView = View.inflate(mContext, R.layout.app_dialog_3, null);
		alertDialog = new AlertDialog.Builder(mContext, R.style.customDialog)
				.create();
		TextView tx_title = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		// In app_dialog_3 the message view has id dialog_txt, not dialog_msg as in layouts 1 and
		// 2.
		TextView msg = (TextView) dialogView.findViewById(R.id.dialog_txt);
		tx_title.setText(title);
		msg.setText(msg_str);
		Button cancle = (Button) dialogView.findViewById(R.id.dialog_cancle_btn);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_confirm_btn);
		cancle.setOnClickListener(onClickCancle);
		confirm.setOnClickListener(onClickConfirm);
		alertDialog.setView(dialogView);
		alertDialog.show();
	}
	
	
	/**
	 * Reuses layout app_dialog_3 like style 3 but also replaces both button labels with msg_cancle
	 * and msg_confirm.
	 */
	public void showDialogStyle_4(String title, String msg_str,String msg_cancle,String msg_confirm,
			View.OnClickListener onClickCancle,
			View.OnClickListener onClickConfirm) {
		View dialogView = View.inflate(mContext, R.layout.app_dialog_3, null);
		alertDialog = new AlertDialog.Builder(mContext, R.style.customDialog)
		.create();
		TextView tx_title = (TextView) dialogView
				.findViewById(R.id.dialog_title);
		TextView msg = (TextView) dialogView.findViewById(R.id.dialog_txt);
		tx_title.setText(title);
		msg.setText(msg_str);
		Button cancle = (Button) dialogView.findViewById(R.id.dialog_cancle_btn);
		cancle.setText(msg_cancle);
		Button confirm = (Button) dialogView.findViewById(R.id.dialog_confirm_btn);
		confirm.setText(msg_confirm);
		cancle.setOnClickListener(onClickCancle);
		confirm.setOnClickListener(onClickConfirm);
		alertDialog.setView(dialogView);
		alertDialog.show();
	}

	/**
	 * Must be called after a show method, since it only affects the dialog currently held; with
	 * none it does nothing.
	 */
	public void setCanceledOnTouchOutside(boolean f) {
		if (null != alertDialog) {
			alertDialog.setCanceledOnTouchOutside(f);
		}
	}

}
