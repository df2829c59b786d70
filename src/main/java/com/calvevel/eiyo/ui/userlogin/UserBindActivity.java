/*
 * Shows which of phone, QQ and Weibo are bound and lets the user bind the missing ones; QQ and
 * Weibo are only offered once a phone is bound. QQ and Weibo binding goes through their SDK login
 * dialogs, with listener objects built from this activity. Merge and login requests run on
 * background threads and report back through Handler fields. Every resume redraws the bindings and
 * restores the active login keys from their backup entries. A back key press during a third-party
 * merge logs out of that platform.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.AccessTokenKeeper;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.LogInMergeDialog;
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

public class UserBindActivity extends Activity implements View.OnClickListener {
	Context mContext;
	StatusData data;
	Button btn_phone, btn_qq, btn_weibo;
	TextView text_phone, text_qq, text_weibo;
	String tag = "UserBindActivity";
	/**
	 * Permissions requested from the QQ login in bindQQ.
	 */
	private final String SCOPE = "get_user_info,get_simple_userinfo,get_user_profile";
	String mAppid = "YOUR_QQ_APP_ID";
	Tencent mTencent;
	AppMessage appMsg = null;
	/**
	 * Set to 1 once getView sees a bound phone, and no code here sets it back to 0. It gates the
	 * QQ and Weibo buttons.
	 */
	int bindPhoneNumber = 0;
	QQAuth mQQAuth;
	UserInfo mInfo;
	String mOpenID;
	/**
	 * When true, the back key dismisses the merge dialog, logs out of the third-party platform and
	 * resets the login keys.
	 */
	boolean flag = false;
	String mNickName;
	Weibo weibo;

	/**
	 * Dismissed by setMergeFalseInfo when it has been set.
	 */
	LogInMergeDialog logInMergeDialog = null;
	int count_type = 0;
	int loginType = 0;
	ServiceData loginMap;
	Oauth2AccessToken accessToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_bind);
		StatusBarCompat.compat(this);
		mContext = this;
		appMsg = new AppMessage();
		data = StatusData.getInstance();
		mTencent = Tencent.createInstance(mAppid, mContext);
		if (mQQAuth == null) {
			mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
		}

		initView();

	}

	private void initView() {
		View leftBtn = findViewById(R.id.back_btn);
		leftBtn.setOnClickListener(this);
		TextView titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(R.string.str_bind_account);

		btn_phone = (Button) findViewById(R.id.btn_phone);
		btn_qq = (Button) findViewById(R.id.btn_qq);
		btn_weibo = (Button) findViewById(R.id.btn_weibo);
		text_phone = (TextView) findViewById(R.id.text_phone);
		text_qq = (TextView) findViewById(R.id.text_qq);
		text_weibo = (TextView) findViewById(R.id.text_weibo);

	}

	/**
	 * setOnClickListener makes a view clickable again, so the bound buttons must be disabled after
	 * it. Each resume re-registers all three listeners and then disables only the buttons that are
	 * still bound.
	 */
	private void getView() {

		btn_phone.setOnClickListener(this);
		btn_qq.setOnClickListener(this);
		btn_weibo.setOnClickListener(this);

		Log.e(tag,
				data.getPHONE(getApplicationContext()) + "-getView--" + data.getQQ() + "---" + data.getSINA_WEIBO());
		// A phone binding also sets bindPhoneNumber, which lets QQ and Weibo binding proceed.
		if (data.getPHONE(getApplicationContext()) != null) {
			btn_phone.setClickable(false);
			btn_phone.setBackgroundResource(R.drawable.bind_ok_focused);
			bindPhoneNumber = 1;
			btn_phone.setText(getString(R.string.str_bind_ok));
			btn_phone.setTextColor(UserBindActivity.this.getResources().getColor(R.color.cl666666));
			text_phone.setText(data.getPHONE(getApplicationContext()));
		}

		if (data.getQQ() != null) {
			btn_qq.setClickable(false);
			btn_qq.setBackgroundResource(R.drawable.bind_ok_focused);
			btn_qq.setText(getString(R.string.str_bind_ok));
			btn_qq.setTextColor(UserBindActivity.this.getResources().getColor(R.color.cl666666));
			text_qq.setText(data.getQQ());
		}

		if (data.getSINA_WEIBO() != null) {
			btn_weibo.setClickable(false);
			btn_weibo.setBackgroundResource(R.drawable.bind_ok_focused);
			btn_weibo.setText(getString(R.string.str_bind_ok));
			btn_weibo.setTextColor(UserBindActivity.this.getResources().getColor(R.color.cl666666));
			text_weibo.setText(data.getSINA_WEIBO());
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		getView();
		// Runs on every resume, so an interrupted merge never leaves the backup login keys out of
		// effect.
		setMergeFalseInfo();
		MobclickAgent.onResume(this.getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this.getApplicationContext());

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			startActivity(new Intent(mContext, UserLoggedINActivity.class));
			finish();
			break;
		case R.id.btn_phone:
			// Phone binding goes through the registration screen with bind = 1, and this screen
			// finishes.
			startActivity(new Intent(mContext, UserRegisteredActivity.class).putExtra("bind", 1));
			finish();
			break;
		case R.id.btn_qq:
			if (bindPhoneNumber != 1) {
				appMsg.createDialog(mContext, getString(R.string.str_bind3rd)).show();
			} else {
				bindQQ();
			}
			break;
		case R.id.btn_weibo:
			if (bindPhoneNumber != 1) {
				appMsg.createDialog(mContext, getString(R.string.str_bind3rd)).show();
			} else {
				bindWeiBo();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here, not auto-repeats; it is consumed by returning
		// true.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (appMsg != null) {
				appMsg.cancelProgress();
			}
			if (flag) {
				logInMergeDialog.dismiss();
				// Login type 2 logs out of QQ and 1 ends the Weibo session. Any other type skips
				// the logout but still resets the login keys.
				int type = Utils.queryInt(mContext, "KEY_LOGINTYPE");
				if (type == 2) {
					unBindQQ();
				} else if (type == 1) {
					unBindWeiBo();
				}
				setMergeFalseInfo();
				flag = false;
				Log.e(tag, "第三方登陆下线");
			}
			finish();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	final void unBindQQ() {
		mQQAuth.logout(this);
	}

	/**
	 * The QQ objects are rebuilt if missing, then the SDK login dialog opens with SCOPE.
	 * BindQqLoginListener receives the result.
	 */
	private void bindQQ() {
		if (mQQAuth == null) {
			mQQAuth = QQAuth.createInstance(mAppid, getApplicationContext());
		}
		if (mTencent == null) {
			mTencent = Tencent.createInstance(mAppid, getApplicationContext());
		}

		IUiListener listener = new BindQqLoginListener(this);
		mTencent.login(this, SCOPE, listener);
	}

	final void getQQUserInfo() {
		// Does nothing unless a valid QQ session exists. Otherwise the profile result goes to
		// QqUserInfoListener.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new QqUserInfoListener(this);
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	final void unBindWeiBo() {
		Log.e(tag, "解除微博绑定");
		// Ends the Weibo session using the stored access token; requestListener_endSession gets
		// the result.
		accessToken = AccessTokenKeeper.readAccessToken(UserBindActivity.this);
		new AccountAPI(accessToken).endSession(requestListener_endSession);
	}

	/**
	 * 登出请求
	 */
	RequestListener requestListener_endSession = new WeiboBindEndSessionListener(this);

	private void bindWeiBo() {
		// 调用startDialog方法，弹出登录页面
		weibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://redirect.example");
		WeiboParameters requestParams = new WeiboParameters();
		// Passes forcelogin = true with the Weibo login dialog.
		requestParams.add("forcelogin", "true");
		weibo.startDialog(UserBindActivity.this, requestParams, weiboListener);

	}

	/**
	 * 从SDK返回的事件
	 */
	WeiboAuthListener weiboListener = new WeiboBindAuthListener(this);
	Handler retriveHandler = new LoginMergeHandler(this);
	/**
	 * 手动关闭dialog时的事件
	 */
	DialogInterface.OnDismissListener dismissListener = new ThirdPartyDismissListener(this);

	/**
	 * Undoes a pending third-party login. It closes the dialog and the progress, copies
	 * KEY_OPENID2 and KEY_LOGINTYPE2 back into the active keys, and clears the stored nickname.
	 */
	final void setMergeFalseInfo() {
		if (logInMergeDialog != null) {
			logInMergeDialog.dismiss();
		}
		appMsg.cancelProgress();
		Utils.saveString(mContext, "KEY_OPENID", Utils.queryString(mContext, "KEY_OPENID2"));
		Utils.saveString(mContext, "mNickNmae", "");
		Utils.saveInt(mContext, "KEY_LOGINTYPE", Utils.queryInt(mContext, "KEY_LOGINTYPE2"));
	}

	/**
	 * Sets status 117 and merges into the current user with deserted id 0, so no second account is
	 * removed. MergeAccountTask runs this on a new thread.
	 */
	final void usermerge() {
		appMsg.showProgress(mContext, getString(R.string.str_binding));
		data.setStatus(getApplicationContext(), 117);
		data.setTargetUserId(Cache.getInstance().getUserId(UserBindActivity.this));
		data.setDesertedUserId(0);
		new Thread(new MergeAccountTask(this)).start();
	}

	/**
	 * Built with the main looper, so its results are handled on the UI thread even though the
	 * tasks post from worker threads.
	 */
	Handler handler = new UserBindResultHandler(this, Looper.getMainLooper());
	DialogInterface.OnClickListener listener = new BindDialogClickListener(this);

	final void userlogin() {
		appMsg.showProgress(mContext, getString(R.string.str_binding_after));
		new Thread(new BindLoginTask(this)).start();
	}

	Handler loginHandler = new BindResultHandler(this);

	/**
	 * Takes a QQ login result, which must be a JSONObject or the cast throws. If it has "openid",
	 * that value is stored and progress is shown; then onLoginResponse runs, which does nothing in
	 * this class.
	 */
	class QqLoginListener implements IUiListener {
		@Override
		public void onComplete(Object response) {
			Log.e(tag, "response--=" + response.toString());
			JSONObject obj = (JSONObject) response;
			try {
				// Without "openid", mOpenID keeps its previous value and no progress is shown.
				if (obj.has("openid")) {
					mOpenID = obj.getString("openid");
					appMsg.showProgress(mContext, getString(R.string.str_login_ing));
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}

			onLoginResponse((JSONObject) response);
		}

		protected void onLoginResponse(JSONObject obj) {
		}

		public void onCancel() {
			Log.e(tag, "onCancel");
		}

		@Override
		public void onError(UiError e) {
			Log.e(tag, "onError:code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:" + e.errorDetail);
		}

	}

	/**
	 * 微博的显示用户信息回调
	 */
	RequestListener requestListener_uid = new WeiboBindUidListener(this);

	/**
	 * 微博获取用户信息成功
	 */
	RequestListener requestListener_userinfo = new WeiboBindUserInfoListener(this);

}
