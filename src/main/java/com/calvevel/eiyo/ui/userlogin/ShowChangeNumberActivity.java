/*
 * Shows the phone number currently bound in StatusData and opens ChangeNumberActivity from its
 * button. The number is read again on every resume.
 */
package com.calvevel.eiyo.ui.userlogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvevel.eiyo.R;
import com.calvevel.eiyo.common.util.Log;
import com.calvevel.eiyo.common.util.StatusBarCompat;
import com.calvevel.eiyo.entity.StatusData;
import com.umeng.analytics.MobclickAgent;

public class ShowChangeNumberActivity extends Activity implements View.OnClickListener {
	private String tag = "ShowChangeNumberActivity";
	private TextView phoneNumberView = null;
	private StatusData data = null;


	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.layout_show_change_number_activity);

		StatusBarCompat.compat(this);
		TextView titleView = (TextView) findViewById(R.id.title_txt);
		titleView.setText(R.string.str_change_bind);
		View leftBtn = findViewById(R.id.back_btn);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.to_change_number_btn).setOnClickListener(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read in onResume rather than onCreate, so the shown number is current after coming back
		// from the change screen.
		data = StatusData.getInstance();
		initViewComponent();
		// The same getPHONE value is logged right after it is shown.
		Log.i(tag, "phoneNumber:" + data.getPHONE(getApplicationContext()));

		MobclickAgent.onResume(this.getApplicationContext());
	}

	/**
	 * View components
	 */
	public void initViewComponent() {
		phoneNumberView = (TextView)findViewById(R.id.phoneNumberView);
		phoneNumberView.setText(data.getPHONE(getApplicationContext()));

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();

			break;
		case R.id.to_change_number_btn:
			startActivity(new Intent(this, ChangeNumberActivity.class));

			break;

		}

	}



	@Override
	protected void onPause() {
		super.onPause();
		// Ends the analytics page session that onResume started.
		MobclickAgent.onPause(this.getApplicationContext());
	}
}
