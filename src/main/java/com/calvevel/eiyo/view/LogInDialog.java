/*
 * A dialog that shows the stored phone number and a password field for logging in again. onCreate
 * sets the layout, creates the AppMessage and wires the buttons: cancel goes to
 * DismissClickListener and login to LoginClickListener, each given this dialog. Login and account
 * merge run as tasks on new threads, and their results come back through the Handler fields, which
 * are created with this object, before onCreate.
 */
package com.calvevel.eiyo.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.tools.LogInDataUtils;

public class LogInDialog extends Dialog {
	ClearEditText edt_userPwd;
	/**
	 * Replaced by the stored phone number in initView.
	 */
	String phoneNumberString="";
	LogInMergeDialog logInMergeDialog;
	LinearLayout login_message_view;
	int width;
	Context context;
	TextView login_title;
	DialogInterface.OnDismissListener onDismissListener;
	Button cancelButton;
	Button loginButton;
	AppMessage appMsg;
	int flag=0;
	int count_type=0;

	public LogInDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LogInDialog(Context context, int theme,
			OnDismissListener onDismissListener) {
		super(context, theme);
		this.context = context;
		this.onDismissListener = onDismissListener;
	}

	public LogInDialog(Context context, int theme, int width) {
		super(context, theme);
		this.context = context;
		this.width = width;
	}

	public LogInDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	public LogInDialog(Context context, int theme, OnDismissListener onDismissListener, int flag) {
		super(context, theme);
		this.context = context;
		this.onDismissListener = onDismissListener;
		this.flag = flag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_dialog);
		appMsg=new AppMessage();
		// appMsg is created here, so userlogin must not run before the dialog is first shown,
		// since it uses appMsg.
		initView(width);

	}

	private void initView(int screenWidth) {
		phoneNumberString=LogInDataUtils.getPhoneNumber(context);
		login_title = (TextView) findViewById(R.id.login_title);
		// The title shows the stored phone number rather than a fixed label.
		login_title.setText(phoneNumberString);//直接填入现有的电话
		edt_userPwd = (ClearEditText) findViewById(R.id.edt_userPwd);
		cancelButton = (Button) findViewById(R.id.dialog_button_cancel);
		loginButton = (Button) findViewById(R.id.dialog_button_ok);
		cancelButton.setOnClickListener(new DismissClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
	}


	Handler handler = new LoginResultHandler(this);

	DialogInterface.OnDismissListener mergeDismissListener = new DialogDismissListener(this);

	Handler merge3rdHandler = new LoginMergeResultHandler(this);

	Handler mergeHandler = new MergeResultHandler(this);

	/**
	 * 用户合并
	 */
	final void usermerge() {
		// Starts the merge with no progress dialog, unlike userlogin.
		new Thread(new MergeAccountTask(this)).start();
	}

	/**
	 * 用户登录
	 */
	final void userlogin() {
		String loginingMsg = context.getString(R.string.str_register_ing_login);
		// The progress dialog is not cancelable, so it stays up until cancelProgress is called on
		// appMsg.
		appMsg.showProgress(context, loginingMsg);  //加载。。。dialog
		new Thread(new SecondLoginTask(this)).start();
	}
	Handler loginHandler = new SimpleLoginResultHandler(this);
}
