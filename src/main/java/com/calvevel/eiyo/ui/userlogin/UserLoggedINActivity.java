/*
 * Shows a logged-in user's account: the user id, the bound phone, QQ and Weibo accounts taken from
 * StatusData, an entry for adding a binding, an unbind menu on the first row, and logout. Each
 * onResume records the logged-in flag and rebuilds the rows through getView, so the screen matches
 * the current bindings whenever it comes back to the front. logout shows progress and runs
 * LogoutTask on a new thread with the user id, token and time. The dialog listener and
 * logoutHandler are fields built with this activity.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvevel.eiyo.EiyoMainActivity;
import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.DeviceInfoUtils;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.entity.StatusData;
import com.calvevel.eiyo.tools.Cache;
import com.calvevel.eiyo.tools.Utils;
import com.calvevel.eiyo.view.AppMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 用户已登录界面
 */
public class UserLoggedINActivity extends Activity implements View.OnClickListener {
	RelativeLayout line1, line2, line3,btn_increase_bind;
	Button line4;
	TextView login_userid, first_field, second_field, three_field;
	/**
	 * The labels read "phone number", "QQ number" and "Weibo account" and are put into the field
	 * views by getView.
	 */
	String tag = "UserLoggedINActivity", strPhone = "手机号", strQq = "QQ号",
			strSina = "微博账号";
	AppMessage appMsg;

	TextView first_text, second_text, three_text;
	ImageView first_img, second_img, three_img;
	/**
	 * Singleton fetched once in onCreate; getView reads the binding count and each account from
	 * it.
	 */
	StatusData data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_loggedin);
		StatusBarCompat.compat(this);
		appMsg = new AppMessage();
		data = StatusData.getInstance();
		initView();
	}

	private void initView() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		TextView title_txt = (TextView) findViewById(R.id.title_txt);
		title_txt.setText(R.string.str_accountName);
		line1 = (RelativeLayout) findViewById(R.id.line1);
		// Only line1 gets a click listener; line2 and line3 are display-only.
		line1.setOnClickListener(this);
		line2 = (RelativeLayout) findViewById(R.id.line2);
		line3 = (RelativeLayout) findViewById(R.id.line3);
		login_userid = (TextView) findViewById(R.id.login_userid);
		// Concatenating with "" turns the user id into text whatever type the cache returns.
		login_userid.setText("" + Cache.getInstance().getUserId(this));
		first_text = (TextView) findViewById(R.id.first_text);
		second_text = (TextView) findViewById(R.id.second_text);
		three_text = (TextView) findViewById(R.id.three_text);
		first_img = (ImageView) findViewById(R.id.first_img);
		second_img = (ImageView) findViewById(R.id.second_img);
		three_img = (ImageView) findViewById(R.id.three_img);
		first_field = (TextView) findViewById(R.id.first_field);
		second_field = (TextView) findViewById(R.id.second_field);
		three_field = (TextView) findViewById(R.id.three_field);
		
		btn_increase_bind = (RelativeLayout) findViewById(R.id.btn_increase_bind);
		btn_increase_bind.setOnClickListener(this);
		line4 = (Button) findViewById(R.id.line4);
		line4.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Utils.saveBoolean(this, "user_loggedin", true);// 记住是登录状态
		// Rebuilt on every resume so that bindings changed on another screen show up when the user
		// returns.
		getView();
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(getApplicationContext());
	}

	private void getView() {
		Log.e(tag,
				"data.getCount():" + data.getCount(getApplicationContext())
						+ "  data.getPHONE()："
						+ data.getPHONE(getApplicationContext())
						+ "   data.getQQ():" + data.getQQ()
						+ "   data.getSINA_WEIBO()" + data.getSINA_WEIBO());
		// The rows and the add-binding entry start again as the layout has them, so bindings gone
		// since the previous resume are no longer shown.
		line2.setVisibility(View.GONE);
		line3.setVisibility(View.GONE);
		btn_increase_bind.setVisibility(View.VISIBLE);
		btn_increase_bind.setClickable(true);
		// The number of bound accounts, 0 to 3. There is no default case, so any other value
		// leaves line1 as the layout or the previous resume left it.
		switch (data.getCount(getApplicationContext())) {
		case 0:
			// INVISIBLE keeps the row's space in the layout. The add-binding entry stays visible
			// but stops responding to clicks.
			line1.setVisibility(View.INVISIBLE);
			btn_increase_bind.setClickable(false);
			break;
		case 1:
			line1.setVisibility(View.VISIBLE);
			// The first non-null account in the order phone, QQ, Weibo fills row 1. If all three
			// are null, the row keeps its old text.
			if (data.getPHONE(getApplicationContext()) != null) {
				line1.setClickable(true);
				first_field.setText(strPhone);
				first_img.setBackgroundResource(R.drawable.phone_img1);
				first_text.setText(data.getPHONE(getApplicationContext()));
			} else if (data.getQQ() != null) {
				line1.setClickable(false);// 第三方登录没有密码改变，禁止点下
				first_field.setText(strQq);
				first_img.setBackgroundResource(R.drawable.qq_img1);
				first_text.setText(data.getQQ());
			} else if (data.getSINA_WEIBO() != null) {
				line1.setClickable(false);// 第三方登录没有密码改变，禁止点下
				first_field.setText(strSina);
				first_img.setBackgroundResource(R.drawable.weibo_img1);
				first_text.setText(data.getSINA_WEIBO());
			}
			break;
		case 2:
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			Log.i(tag, "case 2:" + data.getPHONE(getApplicationContext()));
			// The missing account decides the pair. No phone means QQ then Weibo, no QQ means
			// phone then Weibo, and no Weibo means phone then QQ. If none is null, no text is set.
			if (data.getPHONE(getApplicationContext()) == null) {
				line1.setClickable(false);// 判断是哪个第三方登录
				first_field.setText(strQq);
				first_img.setBackgroundResource(R.drawable.qq_img1);
				first_text.setText(data.getQQ());
				second_field.setText(strSina);
				second_img.setBackgroundResource(R.drawable.weibo_img1);
				second_text.setText(data.getSINA_WEIBO());
			} else if (data.getQQ() == null) {// 判断是哪个第三方登录
				line1.setClickable(true);
				first_field.setText(strPhone);
				first_img.setBackgroundResource(R.drawable.phone_img1);
				first_text.setText(data.getPHONE(getApplicationContext()));
				second_field.setText(strSina);
				second_img.setBackgroundResource(R.drawable.weibo_img1);
				second_text.setText(data.getSINA_WEIBO());
			} else if (data.getSINA_WEIBO() == null) {
				Log.i(tag, "getSINA_WEIBO() is null!");
				line1.setClickable(true);
				first_field.setText(strPhone);
				first_img.setBackgroundResource(R.drawable.phone_img1);
				first_text.setText(data.getPHONE(getApplicationContext()));
				second_field.setText(strQq);
				second_img.setBackgroundResource(R.drawable.qq_img1);
				second_text.setText(data.getQQ());
			}
			break;
		case 3:
			// With all three bound, the rows are in a fixed phone, QQ, Weibo order and the
			// add-binding entry is hidden.
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			line3.setVisibility(View.VISIBLE);
			btn_increase_bind.setVisibility(View.GONE);
			btn_increase_bind.setClickable(false);
			first_field.setText(strPhone);
			first_text.setText(data.getPHONE(getApplicationContext()));
			first_img.setBackgroundResource(R.drawable.phone_img1);
			second_field.setText(strQq);
			second_text.setText(data.getQQ());
			second_img.setBackgroundResource(R.drawable.qq_img1);
			three_field.setText(strSina);
			three_text.setText(data.getSINA_WEIBO());
			three_img.setBackgroundResource(R.drawable.weibo_img1);
			break;
		}
		// This runs after the switch and overrides any line1 clickability set there. Login type 3
		// (phone login) always makes it clickable. Otherwise it is clickable only when a non-empty
		// phone number is bound.
		if (Utils.queryInt(this, "KEY_LOGINTYPE") == 3) {
			line1.setClickable(true);
		} else {
			if (data.getPHONE(getApplicationContext()) == null
					|| "".equals(data.getPHONE(getApplicationContext())))
				line1.setClickable(false);
			else
				line1.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/***
	 * 重新启动Activity
	 */
	protected void startAndExit() {
		// Scans up to 10 running tasks for one whose base activity is the login screen. Only then
		// does it restart that screen with CLEAR_TOP and the isExit extra; otherwise nothing is
		// started.
		Intent intent = new Intent(this, UserLogINActivity.class);
		ComponentName cn = intent.resolveActivity(getPackageManager());
		boolean isExecuted = false;
		// 如果当前程序的任务中
		if (cn != null) {
			ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> taskList = am
					.getRunningTasks(10);
			for (ActivityManager.RunningTaskInfo rti : taskList) {
				if (rti.baseActivity.equals(cn)) {
					isExecuted = true;
					break;
				}
			}
		}
		// 已存在
		if (isExecuted) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("isExit", true);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
			// Back always opens the main screen rather than returning to whatever was below this
			// one.
			startActivity(new Intent(this, EiyoMainActivity.class));
			finish();
			break;
		case R.id.line1:
			// The menu items come from the phoneUnbind array, and phoneOnClickListener handles the
			// choice.
			appMsg.createDialog(UserLoggedINActivity.this,
					getResources().getStringArray(R.array.phoneUnbind),
					phoneOnClickListener).show();

			break;
		case R.id.btn_increase_bind:
			startActivity(new Intent(this, UserBindActivity.class));
			finish();
			break;
		case R.id.line4:
			logout();
			break;
		}
	}

	// 退出登录

	private void logout() {
		// The progress dialog goes up first; the user id, token and time are then sent from a new
		// thread by LogoutTask.
		appMsg.showProgress(UserLoggedINActivity.this,
				getString(R.string.str_logout_ing));
		Map<String, Object> args = new HashMap<String, Object>();
		args.put("userId", Cache.getInstance().getUserId(this));
		args.put("token", Cache.getInstance().getToken(this));
		args.put("time", DeviceInfoUtils.getSystemTime());
		new Thread(new LogoutTask(this, args)).start();
	}

	// 弹框里退出
	DialogInterface.OnClickListener phoneOnClickListener = new LoggedInMenuClickListener(
			this);

	// 注销向后台发送，返回handler
	final Handler logoutHandler = new LogoutResultHandler(this);

}
