/*
 * Password reset screen: it validates the phone number, checks it on a background thread, requests
 * an SMS code with purpose 2 and then submits the code and new password on another thread. Results
 * return through Handler fields built from separate classes that receive this activity. A timer
 * runnable is posted as soon as the screen is created. SMS auto-fill needs READ_SMS:
 * checkReadSmsPermission asks for it if needed, and either it or onRequestPermissionsResult
 * registers an SmsObserver that reports to smsHandler, which onDestroy unregisters.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.SmsObserver;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.core.Const;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.LogInDataUtils;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.calvevel.eiyo.view.LoginInputLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @desc 找回密码 Activity
 */
public class UserRetrievePassWordActivity extends Activity implements View.OnClickListener{
	String tag = "UserRetrievePassWord";
	Context mContext;
	RelativeLayout register_relative2;
	Button get_verification_code_number,button_retrieve_pwd;
	LoginInputLayout edt_user_phone,edt_user_phone_smsCode,edt_userPwd1,edt_userPwd2;
	String phone_number,smsCode,setPsw,setPsw_again;
	AppMessage appMsg = null;
	private SmsObserver smsObserver ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_retrieve_pwd);
		/**设置四透状态栏（默认状态栏可设置和要求设置四透状态栏的添加）*/
		StatusBarCompat.compat(this);
		mContext = this;
		appMsg = new AppMessage();
		initView();
		// The timer runnable is posted at creation, before any code has been requested.
		timerHandler.post(runnable);
	}

	private void initView() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		TextView title_txt = (TextView)findViewById(R.id.title_txt);
		title_txt.setText(R.string.str_getback);
		register_relative2 = (RelativeLayout) findViewById(R.id.register_relative2);
		edt_user_phone = (LoginInputLayout)findViewById(R.id.edt_user_phone);
		edt_user_phone_smsCode = (LoginInputLayout)findViewById(R.id.edt_user_phone_smsCode);
		edt_userPwd1 = (LoginInputLayout)findViewById(R.id.edt_userPwd1);
		edt_userPwd2 = (LoginInputLayout)findViewById(R.id.edt_userPwd2);
		get_verification_code_number = (Button) findViewById(R.id.get_verification_code_number);
		button_retrieve_pwd = (Button)findViewById(R.id.button_retrieve_pwd);
		get_verification_code_number.setOnClickListener(this);
		button_retrieve_pwd.setOnClickListener(this);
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
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.back_btn:
				finish();
				break;
			case R.id.get_verification_code_number:
				// Disabled during the check; every validation failure turns it back on, and the
				// success path leaves it off here.
				get_verification_code_number.setClickable(false);
				phone_number = edt_user_phone.getText().toString();
				if("".equals(phone_number)){
					appMsg.createDialog(this, getString(R.string.str_phone_notnull)).show();
					get_verification_code_number.setClickable(true);
				}else if(phone_number.length() != 11){
					appMsg.createDialog(this, getString(R.string.str_phone_length)).show();
					get_verification_code_number.setClickable(true);
				} else if(!DeviceInfoUtils.isMobileNumber(phone_number)){
					appMsg.createDialog(this, getString(R.string.str_phone_error)).show();
					get_verification_code_number.setClickable(true);
				}else{
					// Unlike the registration screen, the progress dialog is shown inside
					// checkPhoneexist.
					checkPhoneexist(phone_number);
				}
				break;
			case R.id.button_retrieve_pwd:
				smsCode = edt_user_phone_smsCode.getText().toString();
				setPsw = edt_userPwd1.getText().toString();
				setPsw_again = edt_userPwd2.getText().toString();
				if("".equals(smsCode)){
					appMsg.createDialog(this, getString(R.string.str_smsCode_null)).show();
				}else if(smsCode.length() != 6){
					appMsg.createDialog(this, getString(R.string.str_smsCode_error)).show();
				}else if(setPsw.length() < 6){
					appMsg.createDialog(this, getString(R.string.str_pwd_length)).show();
				}else if(!setPsw.equals(setPsw_again)){
					appMsg.createDialog(this, getString(R.string.str_pwd_again_error)).show();
				} else{
					appMsg.showProgress(this, getString(R.string.str_gettModifyPwd_ing));
					/**提交重置密码*/
					Map paramMap = new HashMap();
					// The openId sent comes from LogInDataUtils.getPhoneNumber, not from the
					// phone_number field read from the input.
					paramMap.put("token", Cache.getInstance().getToken(mContext));
					paramMap.put("userId", Cache.getInstance().getUserId(this));
					paramMap.put("openId", LogInDataUtils.getPhoneNumber(mContext));
					paramMap.put("smsCode", smsCode);
					paramMap.put("newPassword", setPsw);
					paramMap.put("time", DeviceInfoUtils.getSystemTime());
					new RetrievePasswordThread(UserRetrievePassWordActivity.this,paramMap).start();
				}
				break;
		}
	}
	Handler handler = new RetrieveSmsCodeHandler(this);
	/**
	 * 获取验证码请求
	 */
	final void getVerificationCode(){
		// Purpose 2 marks a reset code, where registration sends 1; no userId key is sent, and the
		// number is saved locally before the thread starts.
		Map paramMap = new HashMap();
		paramMap.put("purpose", 2);
		paramMap.put("openId", phone_number);
		paramMap.put("time", DeviceInfoUtils.getSystemTime());
		Utils.saveString(mContext,"phonenumber",phone_number);
		new RetrieveSmsCodeThread(UserRetrievePassWordActivity.this,paramMap).start();
	}

	Handler timerHandler = new RetrieveTimerHandler(this);
	Runnable runnable = new RetrieveTimerRunnable(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes here; repeats and other keys go to the superclass.
		boolean isClose = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {// 按下的如果是BACK
			finish();
		} else {

			isClose = super.onKeyDown(keyCode, event);
		}
		return isClose;
	}
	public Handler smsHandler = new RetrieveSmsFillHandler(this);
	Handler retrievePasswordHandler = new RetrievePasswordHandler(this);

	Handler checkPhoneHandler = new RetrieveCheckPhoneHandler(this);
	/**
	 * Shows the progress dialog and then runs the check on a new thread that reports to this
	 * activity.
	 */
	private void checkPhoneexist(String phone){
		appMsg.showProgress(this, getString(R.string.str_getSmsCode_ing));
		new Thread(new RetrieveCheckPhoneRunnable(UserRetrievePassWordActivity.this,phone)).start();
	}






	/**
	 * 短信监听
	 */

	protected void checkReadSmsPermission() {
		// Three paths: not granted with a rationale due shows an explanation dialog that asks on
		// ok, not granted otherwise asks at once, and granted registers the observer immediately.
		if (ContextCompat.checkSelfPermission(UserRetrievePassWordActivity.this,
				Manifest.permission.READ_SMS)!= PackageManager.PERMISSION_GRANTED) {
			Log.e(tag,"用户没有授权");
			if (ActivityCompat.shouldShowRequestPermissionRationale(UserRetrievePassWordActivity.this,
					Manifest.permission.READ_SMS)) {
				Log.e(tag,"需要解释");
				/**主要用于解释权限申请的原因*/
				new AlertDialog.Builder(this).setMessage("读取短信可以帮您自动填写验证码")
						.setPositiveButton("ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								// REQUESTCODE_READSMS must match the case in
								// onRequestPermissionsResult or the grant is ignored.
								ActivityCompat.requestPermissions(UserRetrievePassWordActivity.this, new String[]{Manifest.permission.READ_SMS}, Const.REQUESTCODE_READSMS);
							}
						})
						.setNegativeButton("Deny", null).show();

			} else {
				Log.e(tag,"不需要解释，直接申请");
				ActivityCompat.requestPermissions(UserRetrievePassWordActivity.this, new String[]{Manifest.permission.READ_SMS}, Const.REQUESTCODE_READSMS);
			}
		} else {
			Log.e(tag,"已经授权，直接注册");

			smsObserver = new SmsObserver(getApplicationContext(), smsHandler);
			// Watches the SMS inbox URI and its descendants; incoming messages reach smsHandler.
			getContentResolver().registerContentObserver(Const.SMS_INBOX, true, smsObserver);

		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Other request codes are ignored.
		switch (requestCode) {
			case Const.REQUESTCODE_READSMS:
				// The observer is registered only when the first result is granted; on denial or
				// an empty result none is made, so the code must be typed by hand.
				if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					smsObserver = new SmsObserver(getApplicationContext(), smsHandler);
					getContentResolver().registerContentObserver(Const.SMS_INBOX, true, smsObserver);

				}
				break;

		}
	}
}
