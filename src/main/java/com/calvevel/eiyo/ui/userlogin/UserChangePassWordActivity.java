/*
 * Lets a logged-in user change their password by checking an old password and a new password typed
 * twice, then handing them to a background task. The input checks run in a fixed order, and the
 * first one that fails shows its message in a dialog and stops there. When every check passes, a
 * progress dialog appears first. Then the cached token and user id, both passwords and the system
 * time go into an argument map, and PasswordChangeTask runs with that map on a new thread.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.LoginInputLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/***
 * 用户已登录时，修改账号密码
 */
public class UserChangePassWordActivity extends Activity implements
		View.OnClickListener {
	AppMessage appMsg;
	LoginInputLayout edt_userPwd1, edt_userPwd2, edt_userPwd3;
	Button button_login;
	String oldPwd, setPsw, setPsw2;
	
	/**
	 * Built with this activity as a field initialiser, so it exists before onCreate runs.
	 */
	Handler changePwdHandler = new PasswordChangeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_pwd);
		StatusBarCompat.compat(this);
		appMsg = new AppMessage();
		initView();
	}

	private void initView() {
		edt_userPwd1 = (LoginInputLayout) findViewById(R.id.edt_userPwd1);
		edt_userPwd2 = (LoginInputLayout) findViewById(R.id.edt_userPwd2);
		edt_userPwd3 = (LoginInputLayout) findViewById(R.id.edt_userPwd3);
		button_login = (Button) findViewById(R.id.button_login);

		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.str_modify);
		findViewById(R.id.back_btn).setOnClickListener(this);
		button_login.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.button_login:
			// Read again on every tap, so the fields always hold the last values submitted, not
			// live input.
			oldPwd = edt_userPwd1.getText().toString();
			setPsw = edt_userPwd2.getText().toString();
			setPsw2 = edt_userPwd3.getText().toString();
			// Only the first failing check shows. For example, old "abc123" with new "abc12"
			// entered twice fails the 6-character minimum, and the mismatch check is never
			// reached. The old password is only checked for being non-empty.
			if ("".equals(oldPwd)) {
				appMsg.createDialog(this,
						getString(R.string.str_pwd_notnull)).show();
			} else if (setPsw.length() < 6) {
				appMsg.createDialog(this,
						getString(R.string.str_pwd_length)).show();
			} else if (!setPsw.equals(setPsw2)) {
				appMsg.createDialog(this,
						getString(R.string.str_pwd_again_error)).show();
			} else if (setPsw.equals(oldPwd)) {
				appMsg.createDialog(this,
						getString(R.string.str_pwd_odle_again_error))
						.show();
			}else{
				// The progress dialog is shown before the thread starts, so it is already up when
				// the task begins.
				appMsg.showProgress(this,
						getString(R.string.str_gettModifyPwd_ing));
				Map<String, Object> args = new HashMap<String, Object>();
				args.put("token", Cache.getInstance().getToken(this));
				args.put("userId",Cache.getInstance().getUserId(this));
				args.put("password", oldPwd);
				args.put("newPassword", setPsw);
				args.put("time", DeviceInfoUtils.getSystemTime());
				// The request runs on a plain thread started here; nothing in this class keeps a
				// reference to it or stops it.
				new Thread(new PasswordChangeTask(this, args)).start();
			}
			break;	
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press event finishes; held-key repeats fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
