/*
 * Runs the login screen: phone-number login, QQ or Weibo authorisation, and the end of third-party
 * sessions when it is opened for logout. Phone login validates the inputs and stores the
 * credentials and login type through Utils. login() then shows progress and runs PhoneLoginTask on
 * a new thread. QQ login goes through mTencent.login with a QqUserInfoCallback, and
 * BaseLoginListener saves the nickname and openid that QQ returns. The Weibo listeners, the result
 * handler and the dialog listeners are fields built with this activity when it is constructed.
 * backKey opens EiyoMainActivity before finishing only when the screen was opened from the welcome
 * page.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvevel.eiyo.EiyoMainActivity;
import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.tools.AccessTokenKeeper;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.LoginInputLayout;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboParameters;
import com.weibo.sdk.android.api.AccountAPI;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLogINActivity extends Activity implements View.OnClickListener {
	private static final String TAG = UserLogINActivity.class.getSimpleName();
	String tag = "UserLogIN";
	LoginInputLayout edt_userName, edt_userPwd;
	private Button button_login, btn_qq_login, btn_weibo_login;
	private TextView retrieve_password;
	private String name, pwd;
	AppMessage appMsg = null;
	/**
	 * Taken from the "from" extra in onCreate and read by backKey; stays null when the intent has
	 * no extras.
	 */
	private String from;

	// QQ登陆
	Tencent mTencent;
	private QQAuth mQQAuth;
	/**
	 * Permission list passed to mTencent.login in bindQQ.
	 */
	private final String SCOPE = "get_user_info , get_simple_userinfo , get_user_profile";
	private String mAppid;
	String mOpenID, mNickName;
	private UserInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_login);
		StatusBarCompat.compat(this);
		// The same app id feeds both the Tencent and QQAuth instances, and bindQQ reuses it if
		// either has to be recreated.
		mAppid = "YOUR_QQ_APP_ID";
		mTencent = Tencent.createInstance(mAppid, UserLogINActivity.this);
		mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
		initView();
		appMsg = new AppMessage();
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String retrieveSuccess = extras
					.getString("RetrievePasswordSuccess");
			// A message passed in the RetrievePasswordSuccess extra is shown in a dialog as soon
			// as the screen opens.
			if (retrieveSuccess != "" && retrieveSuccess != null) {
				appMsg.createDialog(UserLogINActivity.this, retrieveSuccess)
						.show();
			}
			from = extras.getString("from");
			Log.e(TAG, "from" + from);
		}

		/**
		 * 判断是否是退出登录，如果是退出登录，则执行退出登录
		 */
		Intent im = this.getIntent();
		if (im != null) {
			// getIntExtra returns 0 when the extra is absent. A logoutType of 1 ends the Weibo
			// session and 2 logs out of QQ, while any other non-zero value does nothing. Only when
			// logoutType is 0 is the unRegister extra checked, and it also logs out of QQ.
			if (im.getIntExtra("logoutType", 0) != 0) {
				int type = im.getIntExtra("logoutType", 0);
				Log.e(tag, "返回数据是：logoutType ==" + type);
				// 退出微博
				if (type == 1) {
					unBindWeiBo();
				}
				// 退出qq
				else if (type == 2) {
					unBindQQ();
				}
			}			
			else if(im.getIntExtra("unRegister", 0) != 0){
				unBindQQ();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result is only logged; nothing else reacts to it.
		Log.e(tag, "requestCode=" + requestCode + " resultCode="
				+ resultCode);

	}

	private void initView() {
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.str_accountName);
		edt_userName = (LoginInputLayout) findViewById(R.id.li_userName);
		edt_userPwd = (LoginInputLayout) findViewById(R.id.li_userPwd);

		// right_btn is declared at the end of the class; here it becomes the visible register
		// button.
		right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setVisibility(View.VISIBLE);
		right_btn.setText(R.string.str_register);
		button_login = (Button) findViewById(R.id.button_login);
		btn_qq_login = (Button) findViewById(R.id.btn_qq_login);
		btn_weibo_login = (Button) findViewById(R.id.btn_weibo_login);
		retrieve_password = (TextView) findViewById(R.id.retrieve_password);
		// setFlags replaces all paint flags with underline only, so anti-aliasing is turned back
		// on in the next line.
		retrieve_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		retrieve_password.getPaint().setAntiAlias(true);

		findViewById(R.id.back_btn).setOnClickListener(this);
		right_btn.setOnClickListener(this);
		button_login.setOnClickListener(this);
		btn_qq_login.setOnClickListener(this);
		btn_weibo_login.setOnClickListener(this);
		retrieve_password.setOnClickListener(this);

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
			backKey();
			break;
		case R.id.right_btn:
			startActivity(new Intent(this, UserRegisteredActivity.class));
			// Opening registration also closes this screen, so back from registration does not
			// return here.
			finish();
			break;
		case R.id.button_login:
			name = edt_userName.getText().toString();
			pwd = edt_userPwd.getText().toString();
			// Checks run in order: name empty, name length exactly 11, password empty, password
			// under 6 characters. A 10-character name stops at the length message without the
			// password being looked at.
			if ("".equals(name)) {
				appMsg.createDialog(UserLogINActivity.this,
						getString(R.string.str_phone_notnull)).show();
			} else if (name.length() != 11) {
				appMsg.createDialog(UserLogINActivity.this,
						getString(R.string.str_phone_length)).show();
			} else if ("".equals(pwd)) {
				appMsg.createDialog(UserLogINActivity.this,
						getString(R.string.str_pwd_notnull)).show();
			} else if (pwd.length() < 6) {
				appMsg.createDialog(UserLogINActivity.this,
						getString(R.string.str_pwd_length)).show();
			} else {
				// The name is saved under both KEY_OPENID and KEY_OPENID2, the password is passed
				// through Utils.getEncryptor, and login type 3 goes into both type keys.
				// UserLoggedINActivity treats KEY_LOGINTYPE 3 as phone login.
				Utils.saveString(this, "KEY_OPENID", name);
				Utils.saveString(this, "password", Utils.getEncryptor(pwd));
				Utils.saveInt(this, "KEY_LOGINTYPE", 3);
				Utils.saveInt(this, "KEY_LOGINTYPE2", 3);
				Utils.saveString(this, "KEY_OPENID2", name);
				login();
			}
			break;
		case R.id.retrieve_password:
			startActivity(new Intent(this, UserRetrievePassWordActivity.class));
			break;
		case R.id.btn_qq_login:
			bindQQ();
			break;
		case R.id.btn_weibo_login:
			bindWeiBo();
			break;
		default:
			break;
		}
	}

	/**
	 * Package-private and final so the helper classes in this package can start a phone login; the
	 * progress dialog goes up before the thread starts.
	 */
	final void login() {
		appMsg.showProgress(UserLogINActivity.this,
				getString(R.string.str_login_ing));
		new Thread(new PhoneLoginTask(UserLogINActivity.this)).start();
	}

	// 解绑qq账号
	private void unBindQQ() {
		// Logs whether the QQ session was valid, then logs out either way.
		Log.e(tag, "解绑QQ" + mQQAuth.isSessionValid());
		mQQAuth.logout(UserLogINActivity.this);
	}

	// qq登录授权
	private void bindQQ() {
		// Recreates either instance with the same app id if it has been cleared since onCreate.
		if (mQQAuth == null)
			mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
		if (mTencent == null)
			mTencent = Tencent.createInstance(mAppid, UserLogINActivity.this);

		QqUserInfoCallback loginQqListener = new QqUserInfoCallback(this);
		mTencent.login(this, SCOPE, loginQqListener);
	}

	// qq登录回调，保存昵称和openid
	class BaseLoginListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			Log.e(tag, "response--=" + response.toString());
			JSONObject json = (JSONObject) response;
			try {
				if (json.has("nickname")) {
					mNickName = json.getString("nickname");
					appMsg.showProgress(UserLogINActivity.this,
							getString(R.string.str_login_ing));
					Utils.saveString(UserLogINActivity.this, "mNickNmae",
							mNickName);
				}
				// get openId
				if (json.has("openid")) {
					mOpenID = json.getString("openid");
					Utils.saveInt(UserLogINActivity.this, "KEY_LOGINTYPE",
							2);
					Utils.saveString(UserLogINActivity.this, "KEY_OPENID",
							mOpenID);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Called after the try block, so it runs even when reading a field threw
			// JSONException.
			onLoginResult((JSONObject) response);
		}

		/**
		 * Empty by default; a subclass overrides it to act on the full response.
		 */
		protected void onLoginResult(JSONObject response) {
		}

		@Override
		public void onError(UiError e) {
			Log.e(tag, "onError:" + "code:" + e.errorCode + ", msg:"
					+ e.errorMessage + ", detail:" + e.errorDetail);
		}

		@Override
		public void onCancel() {
			Log.e(tag, "onCancel");
		}
	}

	// qq绑定后获取用户信息
	final void getQQUserInfo() {
		// Does nothing unless a QQAuth exists and its session is valid.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			QqUiListener listener = new QqUiListener(this);
			mInfo = new UserInfo(UserLogINActivity.this,
					mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);// 获取自己用户的信息
		}
	}

	// 微博登录接口

	Oauth2AccessToken accessToken;
	private Weibo weibo;

	// 解除微博
	private void unBindWeiBo() {
		Log.e(tag, "解除微博绑定");
		// Ends the session for the token stored by AccessTokenKeeper, with the result going to
		// requestListener_endSession.
		accessToken = AccessTokenKeeper.readAccessToken(this);
		new AccountAPI(accessToken).endSession(requestListener_endSession);
	}

	// 绑定微博

	private void bindWeiBo() {
		// forcelogin is set to "true" so the dialog asks for a fresh login instead of reusing an
		// existing session.
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example");
		WeiboParameters params = new WeiboParameters();
		// 强制重新登录
		params.add("forcelogin", "true");
		weibo.startDialog(UserLogINActivity.this, params, weiboListener);
	}

	// 回调，结束session收到的回调
	RequestListener requestListener_endSession = new WeiboLoginEndSessionListener(
			this);
	// 授权接口回调
	WeiboAuthListener weiboListener = new WeiboAuthCallback(this);
	/**
	 * Like the other listeners above, these are created with this activity when it is constructed,
	 * before onCreate.
	 */
	RequestListener requestListener_uid = new WeiboLoginUidListener(this);
	RequestListener requestListener_userinfo = new WeiboLoginUserInfoListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press goes through backKey so the welcome-page case is handled the same
		// as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 后退的时候还要判断是否从欢迎页面跳转过来的
	 */
	private void backKey() {
		// Only a "from" value of welcomeActivity opens the main screen first; in every case this
		// screen then finishes.
		if (from != null  ) {
			if( from.equals("welcomeActivity")){
				Intent intent = new Intent(UserLogINActivity.this,
						EiyoMainActivity.class);
				startActivity(intent);
			}			
		}
		finish();
	}

	// 登陆返回handler
	final Handler phoneHandler = new LoginResultHandler(UserLogINActivity.this);

	// dialog关闭时的回调
	DialogInterface.OnDismissListener dismissListener = new DismissFinishListener(
			this);


	// onClickListener
	DialogInterface.OnClickListener onClickListener = new OpenLoggedInClickListener(
			this);
	
	
	private Button right_btn;

}
