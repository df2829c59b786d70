/*
 * Screen for registering by phone number: it checks the agreement box and phone number, checks on
 * a background thread whether the phone exists, then validates the SMS code and passwords before
 * sending one request chosen by count_type. The requests run as Runnables or threads given this
 * activity, and their results return through the Handler fields built from separate classes that
 * also receive this activity. sta, bind and flag come from the launching intent and StatusData and
 * decide where back navigation leads. The phone, code and passwords are read into fields at click
 * time, and the request builders use those fields.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.AppInfoUtils;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.SmsObserver;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.entity.ServiceData;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.jni.JNI;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.ui.UserProtolActivity;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.LogInDialog;
import com.calvevel.eiyo.view.LoginInputLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**@desc
 *  手机注册
 */
public class UserRegisteredActivity extends Activity implements View.OnClickListener {
	final String TAG = UserRegisteredActivity.class.getSimpleName();
	Context mContext;
	
	Button get_verification_code_number;
	Button button_login;
	CheckBox regist_checkbox;
	RelativeLayout register_relative2,relativeLayout1;
	LoginInputLayout edt_user_phone,edt_user_phone_smsCode,edt_userPwd1,edt_userPwd2;
	TextView regist_protoldetail,msg_textview;
	
	String phone_number,setPsw,setPsw_again,smsCode;
	
	StatusData data;
	LogInDialog logInDialog;
	
	AppMessage appMsg = null;
	SmsObserver smsObserver;
	
	/**
	 * Either a status parsed from the "status" extra or 109 taken from StatusData; the back button
	 * and usermerge branch on it.
	 */
	int sta = 0;
	/**
	 * Taken from the "bind" extra; a value of 1 makes the on-screen back button just finish
	 * without opening another screen.
	 */
	int bind = 0;
	int statusCount = 0;
	/**
	 * Nonzero when launched with status 110, a nonzero bind extra, or when StatusData reports 109;
	 * while it is 0 the hardware back key opens the login screen first.
	 */
	int flag = 0;
	/**
	 * Picks the request the submit button sends: 0 registration, 1 login, 2 merge, 3 login after
	 * merge; any other value sends nothing. Nothing in this class changes it from 0.
	 */
	int count_type = 0;
	/**
	 * Read by usermerge for the deserted user id when sta is not 110.
	 */
	ServiceData beforeMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_login_registered);
		/**设置四透状态栏（默认状态栏可设置和要求设置四透状态栏的添加）*/
		StatusBarCompat.compat(this);
		mContext = this;
		data = StatusData.getInstance();
		appMsg = new AppMessage();
		initView();
	}

	private void initView() {
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		title_txt.setText(R.string.str_login_phone_register);
		findViewById(R.id.back_btn).setOnClickListener(this);
		relativeLayout1 = (RelativeLayout) findViewById(R.id.relativeLayout1);
		register_relative2 = (RelativeLayout) findViewById(R.id.register_relative2);
		msg_textview = (TextView) findViewById(R.id.msg_textview);
		regist_checkbox = (CheckBox)findViewById(R.id.regist_checkbox);
		regist_protoldetail = (TextView) findViewById(R.id.regist_protoldetail);
		regist_protoldetail.setOnClickListener(this);
		edt_user_phone = (LoginInputLayout)findViewById(R.id.edt_user_phone);
		edt_user_phone_smsCode = (LoginInputLayout)findViewById(R.id.edt_user_phone_smsCode);
		edt_userPwd1 = (LoginInputLayout)findViewById(R.id.edt_userPwd1);
		edt_userPwd2 = (LoginInputLayout)findViewById(R.id.edt_userPwd2);
		get_verification_code_number = (Button) findViewById(R.id.get_verification_code_number);
		button_login = (Button)findViewById(R.id.button_login);
		get_verification_code_number.setOnClickListener(this);
		button_login.setOnClickListener(this);
		Bundle extras = getIntent().getExtras();
		// An empty "status" extra counts as none. Any other must be a numeric string, since
		// Integer.valueOf throws NumberFormatException on anything else.
		if(null!=extras && !"".equals(extras.getString("status")) && extras.getString("status")!=null){
			sta = Integer.valueOf(extras.getString("status"));
			String msg = extras.getString("msg");
			// Status 110 moves to the connected state, records the current status and shows the
			// extra's message in the banner.
			if (sta == 110) {
				flag = sta;
				LogInDataUtils.gotoConnected(mContext);
				statusCount = data.getStatus(getApplicationContext());
				relativeLayout1.setVisibility(View.VISIBLE);
				msg_textview.setText(msg);
			}
		}
		Intent intent = getIntent();
		int pd = intent.getIntExtra("bind", 0);
		// pd and bind read the same extra; flag takes it only when nonzero, so a flag of 110 set
		// above survives a missing bind extra.
		if(pd != 0){
			bind = intent.getIntExtra("bind", 0);
			flag = bind;
		}
		// Checked after the extras, so a StatusData status of 109 overrides both sta and flag; for
		// example extras status 110 with StatusData 109 leaves sta 109, and the back button then
		// opens the logged-in screen.
		if(data.getStatus(getApplicationContext()) == 109){
			sta = 109;
			flag = sta;
			relativeLayout1.setVisibility(View.VISIBLE);
			msg_textview.setText(data.getMsg());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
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
		// Unregisters the SMS observer only if one was assigned, so it stops calling into this
		// finished activity.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_btn:
				Log.e(TAG,"----bind"+bind);
				// With bind 1 the button only finishes; otherwise sta 110 opens the login screen
				// with unRegister 1, sta 109 the logged-in screen, and any other sta just
				// finishes.
				if(bind != 1){
					if(sta == 110){
						startActivity(new Intent(mContext,UserLogINActivity.class).putExtra("unRegister",1));
					}
					if(sta == 109){
						startActivity(new Intent(mContext,UserLoggedINActivity.class));
					}
				}
				finish();
				break;
			case R.id.button_login:
				smsCode = edt_user_phone_smsCode.getText().toString();
				setPsw = edt_userPwd1.getText().toString();
				setPsw_again = edt_userPwd2.getText().toString();
				// Checks run in order and the first failure shows its dialog; for example code
				// "12345" fails the length check, and a six-digit code with password "abc" fails
				// the minimum length of 6 before the two passwords are compared.
				if ("".equals(smsCode)) {
					appMsg.createDialog(this, getString(R.string.str_smsCode_null)).show();
				}else if(smsCode.length() != 6){
					appMsg.createDialog(this, getString(R.string.str_smsCode_error)).show();
				}else if(setPsw.length() < 6){
					appMsg.createDialog(this, getString(R.string.str_pwd_error)).show();
				}else if(!setPsw.equals(setPsw_again)){
					appMsg.createDialog(this, getString(R.string.str_pwd_again_error)).show();
				} else{
					switch (count_type) {
						case 0:
							registPhone();//手机注册
							break;
						case 1:
							userlogin();//用户登陆
							break;
						case 2:
							usermerge();//用户合并
							break;
						case 3:
							loginAfterMerge();//用户合并之后再登陆
							break;
					}
				}
				break;
			/** 用协议文字*/
			case R.id.regist_protoldetail:
				startActivity(new Intent(mContext,UserProtolActivity.class));
				break;
			case R.id.get_verification_code_number:
				// The button stays unclickable while a request may be in flight; each validation
				// failure turns it back on, and on the success path it is left off here.
				get_verification_code_number.setClickable(false);
				//判断用户是否已经阅读协议
				if (!regist_checkbox.isChecked()) {
					appMsg.createDialog(this, getString(R.string.user_protol_notread_alert)).show();
					get_verification_code_number.setClickable(true);
				} else {
					phone_number = edt_user_phone.getText().toString();
					//判断手机号是否为空
					if("".equals(phone_number)){
						appMsg.createDialog(this, getString(R.string.str_phone_notnull)).show();
						get_verification_code_number.setClickable(true);
					}else if(phone_number.length() != 11){
						//判断手机号是否符合11位长度
						appMsg.createDialog(this, getString(R.string.str_phone_length)).show();
						get_verification_code_number.setClickable(true);
					} else if(!DeviceInfoUtils.isMobileNumber(phone_number)){
						//判断手机号是否合法
						appMsg.createDialog(this, getString(R.string.str_phone_error)).show();
						get_verification_code_number.setClickable(true);
					}else{
						appMsg.showProgress(this, getString(R.string.str_getSmsCode_ing));
						//暂时把手机号缓存到本地
						Utils.saveString(mContext,"phonenumber",phone_number);
						checkPhoneexist(phone_number);
					}
				}
				break;
		default:
			break;
		}
	}

private void checkPhoneexist(String phone){
	// The existence check runs on a new thread; the task receives this activity to report back.
	new Thread(new DoesExistUserAccountTask(UserRegisteredActivity.this,phone)).start();
}

	/**
	 * 获取验证码请求
	 * @param phone
	 */
	final void getVerificationCode(String phone){
		// Code request for registration uses purpose 1 and an empty userId; SmsCodeThread sends
		// it.
		Map paramMap = new HashMap();
		paramMap.put("userId", "");
		paramMap.put("purpose", 1);
		paramMap.put("openId", phone);
		paramMap.put("time", DeviceInfoUtils.getSystemTime());
		Utils.saveString(mContext,"phonenumber",phone);
		new SmsCodeThread(this,paramMap).start();
	}
	/**
	 *  执行手机号注册
	 */
	private void registPhone() {
		appMsg.showProgress(this, getString(R.string.str_register_ing));
		
		Map paramMap = new HashMap();
		paramMap.put("deviceId", DeviceInfoUtils.getDeviceId(mContext));
		paramMap.put("mac", DeviceInfoUtils.getMacAddr(mContext));
		paramMap.put("imei",DeviceInfoUtils.getIMEI(mContext));
		paramMap.put("os", 0);
		paramMap.put("osVersion",DeviceInfoUtils.getOsVersion(mContext));
		Log.e(TAG, "====osVersion===="+DeviceInfoUtils.getOsVersion(mContext));
		paramMap.put("manufacture",DeviceInfoUtils.getManufacture());
		paramMap.put("deviceType",DeviceInfoUtils.getDeviceType());
		paramMap.put("clientVersion", "1.1.2");
		paramMap.put("promoPlatformCode",AppInfoUtils.getMetaValue(mContext, "UMENG_CHANNEL" ,Const.UMENG_CHANNEL_DEFAULT));
		// One timestamp feeds both "time" and the verify code computed with the device id, so the
		// two match; the second put of "time" writes the same value.
		String systemTime = DeviceInfoUtils.getSystemTime();
		paramMap.put("time", systemTime);
		/**	校验码*/
		paramMap.put("verify",JNI.getInstance().getVerifyCode(DeviceInfoUtils.getDeviceId(mContext), systemTime));
		paramMap.put("signature",JNI.getInstance().getKeyHash(mContext));
		paramMap.put("certification",JNI.getInstance().getCertification(mContext));
		paramMap.put("packagename", mContext.getPackageName());
		paramMap.put("loginType", 3);
		// These three values come from the fields read in onClick, so they match what was just
		// validated.
		paramMap.put("openId", phone_number);
		paramMap.put("password", setPsw);
		paramMap.put("smsCode", smsCode);
		paramMap.put("time", systemTime);
		
		new Thread( new RegisterTask(UserRegisteredActivity.this,paramMap)).start();
	}

	/**
	 * Handlers and listeners are created during field initialization, before onCreate, so they
	 * hold this activity while mContext and the views are still null.
	 */
	Handler handler = new RegisterSmsCodeHandler(this);
	Handler mergeHandler = new MergeResultHandler(this);

	Handler timerHandler = new RegisterCountDownHandler(this);
	Runnable runnable = new TimerStarter(this);
	final void userlogin() {
		appMsg.showProgress(mContext, getString(R.string.str_register_ing_login));
		new Thread(new LoginRunnable(this)).start();
	}

	Handler secondLoginHandler  = new RegisterSecondLoginHandler(this);

	/**
	 * With sta 110 the deserted user id is 0. Otherwise beforeMap must already hold a response
	 * with its fields, or this throws.
	 */
	final void usermerge() {
		// Both branches target the cached user id; only the deserted id differs, 0 for status 110
		// and otherwise the user id from beforeMap, which must already be set or this throws.
		if (sta == 110) {
			data.setTargetUserId(Cache.getInstance().getUserId(this));
			data.setDesertedUserId(0);
		} else {
			data.setTargetUserId(Cache.getInstance().getUserId(this));
			data.setDesertedUserId(beforeMap.getFields().getUserId());
		}
		new Thread(new MergeRunnable(this)).start();
	}

	/** 合并完成后再登陆*/
	final void loginAfterMerge() {
		// The merged open id and login type are copied into the login keys before the login thread
		// starts.
		Utils.saveString(mContext, "KEY_OPENID",
				Utils.queryString(mContext, "mergedOpenId"));
		Utils.saveInt(mContext, "KEY_LOGINTYPE",
				Utils.queryInt(mContext, "mergedLoginType"));
		appMsg.showProgress(mContext, getString(R.string.str_register_ing_login));
		new Thread(new SecondLoginRunnable(this)).start();
	}

	Handler loginHandler = new MergeLoginHandler(this);

	Handler registeredHandler = new RegisterResultHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isClose = true;
		// Only the first back press is handled here; repeats and other keys go to the superclass.
		// With flag 0 the login screen opens with unRegister 1 before finishing, and true is
		// returned to consume the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {// 按下的如果是BACK
			if(flag == 0){
				startActivity(new Intent(this,UserLogINActivity.class).putExtra("unRegister",1));
			}
			finish();
		} else {
			isClose = super.onKeyDown(keyCode, event);
		}
		return isClose;
	}

	DialogInterface.OnClickListener registeredListener = new GoToLoggedInClickListener(this);
	
	/**
	 * 短信回调
	 */
	public Handler smsHandler = new RegisterSmsFillHandler(this);

	DialogInterface.OnDismissListener dismissListener = new FinishOnDismissListener(this);
}
