/*
 * Rebinds the account to a new phone number. The get-code button checks the protocol checkbox and
 * the phone input, shows progress, and starts an account-existence check on a background thread.
 * The submit button runs check() and then one of four request steps, chosen by count_type. Network
 * work runs in helper runnables and threads built with this activity. The Handler and listener
 * fields are also helper objects built with it when the activity is constructed. Status 110 or
 * 109, read from the intent or from StatusData, shows the message banner and decides where the
 * back button leads.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.SmsObserver;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.controller.Controler;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.UserProtolActivity;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.LoginInputLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号
 *
 */
public class ChangeNumberActivity extends Activity implements View.OnClickListener {

	private TextView title_txt;
	private CheckBox regist_checkbox;
	private TextView regist_protoldetail;
	private Button button_login;
	private LoginInputLayout edt_userPwd1;
	private LoginInputLayout edt_user_phone;
	LoginInputLayout edt_user_phone_smsCode;
	/**
	 * Set from the phone input only when the get-code button is pressed, before it is validated.
	 */
	String phone_number;
	/**
	 * Filled by check() from the SMS code input, then read by registPhone.
	 */
	private String smsCode;
	private RelativeLayout layout_relative1;
	private RelativeLayout layout_relative2;
	private RelativeLayout relativeLayout1;
	RelativeLayout register_relative2;
	/**
	 * Filled by check() from the first password input and sent as "password" by registPhone.
	 */
	String setPsw;
	AppMessage appMsg = null;
	/**
	 * Status read from the "status" extra or from StatusData. The back button reads it, and so
	 * does usermerge, where 110 means no deserted account.
	 */
	int sta = 0;
	/**
	 * Copied from the "bind" intent extra when it is non-zero. When it is 1, the back button only
	 * finishes.
	 */
	int bind = 0;
	int statusCount = 0;
	/**
	 * initView can overwrite this three times, in order: 110 from the extras, then any non-zero
	 * bind extra, then 109 from StatusData. The last one to match wins.
	 */
	int flag = 0;
	/**
	 * Selects what button_login does: 0 registPhone, 1 userlogin, 2 usermerge, 3 loginAfterMerge.
	 * It starts at 0, so a fresh screen runs registPhone.
	 */
	int count_type = 0;
	Context mContext;
	Button get_verification_code_number;
	Controler controler = new Controler();
	private TextView msg_textview;
	StatusData data;
	SmsObserver smsObserver;
	/**
	 * Read only by usermerge when sta is not 110, for the deserted account's user id.
	 */
	ServiceData beforeMap;
	static final String tag = ChangeNumberActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_registered);
		StatusBarCompat.compat(this);
		mContext = this;
		data = StatusData.getInstance();
		appMsg = new AppMessage();
		initView();
	}

	public void initView() {
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		register_relative2 = (RelativeLayout) findViewById(R.id.register_relative2);
		// Only one password field is used on this screen, so the second one is hidden.
		findViewById(R.id.edt_userPwd2).setVisibility(View.INVISIBLE);
		msg_textview = (TextView) findViewById(R.id.msg_textview);
		regist_checkbox = (CheckBox) findViewById(R.id.regist_checkbox);
		regist_protoldetail = (TextView) findViewById(R.id.regist_protoldetail);
		regist_protoldetail.setOnClickListener(this);
		edt_user_phone = (LoginInputLayout) findViewById(R.id.edt_user_phone);
		edt_user_phone_smsCode = (LoginInputLayout) findViewById(R.id.edt_user_phone_smsCode);
		edt_userPwd1 = (LoginInputLayout) findViewById(R.id.edt_userPwd1);
		get_verification_code_number = (Button) findViewById(R.id.get_verification_code_number);

		button_login = (Button) findViewById(R.id.button_login);
		get_verification_code_number.setOnClickListener(this);
		button_login.setOnClickListener(this);

		title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(getString(R.string.str_change_bind));
		findViewById(R.id.back_btn).setOnClickListener(this);
		edt_userPwd1.setHint(getString(R.string.str_change_bind_login));
		button_login.setText(getString(R.string.str_change_bind_and_login));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			// The status extra arrives as a string. It must be numeric, or Integer.valueOf throws
			// NumberFormatException.
			if (!"".equals(bundle.getString("status")) && bundle.getString("status") != null) {
				sta = Integer.valueOf(bundle.getString("status"));
				String msg = bundle.getString("msg");
				if (sta == 110) {
					flag = sta;
					LogInDataUtils.gotoConnected(mContext);
					statusCount = data.getStatus(getApplicationContext());
					relativeLayout1.setVisibility(View.VISIBLE);
					msg_textview.setText(msg);
				}

			}
		}
		Intent intent = getIntent();
		if (intent.getIntExtra("bind", 0) != 0) {
			bind = intent.getIntExtra("bind", 0);
			flag = bind;
		}
		// This runs after the extras, so a stored status of 109 replaces sta even when the intent
		// gave 110. Example: extra "110" with a stored 109 leaves sta = 109 and flag = 109.
		if (data.getStatus(getApplicationContext()) == 109) {
			sta = 109;
			flag = sta;
			relativeLayout1.setVisibility(View.VISIBLE);
			msg_textview.setText(data.getMsg());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			Log.e(tag, "----bind" + bind);
			// With any bind other than 1, status 110 opens the login screen with unRegister = 1,
			// and 109 opens the logged-in screen. Any other status just finishes.
			if (bind != 1) {
				if (sta == 110) {
					startActivity(
							new Intent(mContext, UserLogINActivity.class).putExtra("unRegister", 1));
				}
				if (sta == 109) {
					startActivity(new Intent(mContext, UserLoggedINActivity.class));
				}
			}
			finish();
			break;
		case R.id.button_login:
			// check() shows the first input mistake and then stops the dispatch below.
			if (!check()) {
				break;
			}
			switch (count_type) {
			case 0:
				registPhone();
				break;
			case 1:
				userlogin();
				break;
			case 2:
				usermerge();
				break;
			case 3:
				loginAfterMerge();
				break;
			default:
				break;
			}
			break;
		case R.id.regist_protoldetail:// 用户协议
			startActivity(new Intent(mContext, UserProtolActivity.class));
			break;
		case R.id.get_verification_code_number:// 获取验证码
			if (!LogInDataUtils.gotoConnected(mContext)) {
			} else {
				// Disabled to block repeat requests. Each validation failure below turns it back
				// on; the path that starts the check leaves it disabled here.
				get_verification_code_number.setClickable(false);
				if (!regist_checkbox.isChecked()) {
					appMsg.createDialog(this, getString(R.string.user_protol_notread_alert)).show();
					get_verification_code_number.setClickable(true);
				} else {
					phone_number = edt_user_phone.getText().toString();
					if ("".equals(phone_number)) {
						appMsg.createDialog(this, getString(R.string.str_phone_notnull)).show();
						get_verification_code_number.setClickable(true);
					} else {
						// Only exactly 11 characters reach DeviceInfoUtils.isMobileNumber.
						if (phone_number.length() != 11) {
							appMsg.createDialog(this, getString(R.string.str_phone_length)).show();
							get_verification_code_number.setClickable(true);
						} else {
							if (!DeviceInfoUtils.isMobileNumber(phone_number)) {
								appMsg.createDialog(this, getString(R.string.str_phone_error)).show();
								get_verification_code_number.setClickable(true);
							} else {
								appMsg.showProgress(this, getString(R.string.str_getSmsCode_ing));
								// The typed number is saved under "phonenumber" before the
								// existence check. getVerificationCode saves it again under the
								// same key.
								Utils.saveString(mContext, "phonenumber", phone_number);
								checkPhoneExist(phone_number);
							}
						}

					}
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * The request sends the number from LogInDataUtils.getPhoneNumber as openId, not the typed
	 * field. It also sends the SMS code and password that check() just read, plus a timestamp.
	 * ChangePhoneTask runs it on a new thread.
	 */
	private void registPhone() {
		appMsg.showProgress(this, getString(R.string.str_change_bind_ing));
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("token", Cache.getInstance().getToken(this));
		map.put("userId", Cache.getInstance().getUserId(this));
		map.put("openId", LogInDataUtils.getPhoneNumber(mContext));
		map.put("password", setPsw);
		map.put("smsCode", smsCode);
		map.put("time", DeviceInfoUtils.getSystemTime());
		new Thread(new ChangePhoneTask(this, map)).start();
	}

	Handler secondLoginHandler = new ChangeNumberSecondLoginHandler(this);

	final void userlogin() {
		appMsg.showProgress(mContext, getString(R.string.str_change_bind_sucess));
		new Thread(new ChangeNumberLoginRunnable(this)).start();
	}

	Handler loginHandler = new ChangeNumberMergeLoginHandler(this);

	Handler handler = new ChangeNumberSmsCodeHandler(this);

	final void usermerge() {
		// With status 110 there is no deserted account, so its id is 0. Otherwise beforeMap must
		// be set and hold its fields, or this throws.
		if (sta == 110) {
			data.setTargetUserId(Cache.getInstance().getUserId(this));
			data.setDesertedUserId(0);
		} else {
			data.setTargetUserId(Cache.getInstance().getUserId(this));
			data.setDesertedUserId(beforeMap.getFields().getUserId());
		}
		new Thread(new ChangeNumberMergeRunnable(this)).start();
	}

	/**
	 * Copies the merged account's stored openId and login type into the active KEY_OPENID and
	 * KEY_LOGINTYPE entries before the login task starts.
	 */
	final void loginAfterMerge() {
		Utils.saveString(mContext, "KEY_OPENID", Utils.queryString(mContext, "mergedOpenId"));
		Utils.saveInt(mContext, "KEY_LOGINTYPE", Utils.queryInt(mContext, "mergedLoginType"));
		appMsg.showProgress(mContext, getString(R.string.str_register_ing_login));
		new Thread(new ChangeNumberLoginTask(this)).start();
	}

	/**
	 * 校验一个手机号是否被注册
	 */
	private void checkPhoneExist(String openId) {
		new Thread(new ChangeNumberCheckAccountRunnable(this, openId)).start();
	}

	/**
	 * 获取验证码
	 */
	final void getVerificationCode(String openId) {

		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", Cache.getInstance().getUserId(this));
		map.put("purpose", 1);
		map.put("openId", openId);
		map.put("time", DeviceInfoUtils.getSystemTime());
		Utils.saveString(mContext, "phonenumber", openId);
		new ChangeNumberSmsCodeThread(this, map).start();
	}

	/**
	 * Reads both inputs and checks them in this order: SMS code present, code exactly 6
	 * characters, password present. Only the first failure shows a dialog. Example: code "12345"
	 * shows the code-error dialog and returns false. It returns true only when all three pass.
	 */
	public boolean check() {
		smsCode = edt_user_phone_smsCode.getText().toString();
		setPsw = edt_userPwd1.getText().toString();
		if ("".equals(smsCode)) {
			appMsg.createDialog(this, getString(R.string.str_smsCode_null)).show();
		} else {
			if (smsCode.length() != 6) {
				appMsg.createDialog(this, getString(R.string.str_smsCode_error)).show();
			} else {
				// "".endsWith(setPsw) is true only when setPsw is empty.
				if ("".endsWith(setPsw)) {
					appMsg.createDialog(this, getString(R.string.str_pwd_notnull)).show();
				} else {
					return true;
				}
			}
		}
		return false;
	}

	protected void onResume() {
		super.onResume();
		// Starts the analytics page session; onPause ends it.
		MobclickAgent.onResume(getApplicationContext());
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The SMS content observer is unregistered only when one was set.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	/**
	 * The handlers, timer runnable and dialog listeners below are created at construction, so they
	 * all exist before onCreate runs.
	 */
	public Handler smsHandler = new ChangeNumberSmsFillHandler(this);
	Runnable runnable = new ChangeNumberTimerRunnable(this);

	Handler registeredHandler = new ChangeNumberRegisteredHandler(this);

	DialogInterface.OnClickListener registeredListener = new ChangeNumberLoggedInClickListener(this);

	DialogInterface.OnDismissListener dismissListener = new ChangeNumberDismissListener(this);
	Handler mergeHandler = new AccountMergeHandler(this);
	Handler timerHandler = new ChangeNumberCountDownHandler(this);

}
